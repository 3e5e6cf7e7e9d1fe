/*
 * Shows a PIN or pattern lock screen whose outcome decides the device's Wi-Fi state. onCreate
 * binds the views, optionally starts a fingerprint check, and calls setupLockView, which picks
 * initPinLockData or initPatternData from a stored setting. PIN digits flow through dialPadClicked
 * and changePasscodeImage, and patterns through the Lock9View callback; both compare the entry
 * with getPinCode. A match calls successWifi, which saves the current Wi-Fi state, sets
 * authenticated and finishes the activity. Leaving without a match, by back press or onStop, sets
 * Wi-Fi to the launching intent's prevState extra. tryCount is shared by all three unlock methods,
 * and every third failure calls SupportedClass.takeSnapShots.
 */
package com.zalsaria.applock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.Lock9View;
import com.zalsaria.applock.support.SupportedClass;

import java.io.File;

public class WifiLockActivity extends BaseActivity {

    @Bind(R.id.ivgift)
    ImageView mGiftIcon;
    @Bind(R.id.nativeadviewlayout)
    RelativeLayout mNativeAdLayout;
    @Bind(R.id.nativead)
    NativeExpressAdView nativeExpressAdView;
    @Bind(R.id.dial_text)
    CustomTextView mDialedText;
    @Bind(R.id.iv_passcode1)
    ImageView mPasscode1;
    @Bind(R.id.pad_x)
    RelativeLayout mDeleteButtonPinLock;
    @Bind(R.id.iv_passcode2)
    ImageView mPasscode2;
    @Bind(R.id.iv_passcode3)
    ImageView mPasscode3;
    @Bind(R.id.iv_passcode4)
    ImageView mPasscode4;
    @Bind(R.id.ic_background)
    ImageView mIcBackground;
    @Bind(R.id.ivpopup)
    ImageView ivpopup;
    @Bind(R.id.patternLockMsg)
    CustomTextView patternLockMsg;

    @Bind(R.id.lock_9_view)
    Lock9View lock9View;
    @Bind(R.id.patternLockView)
    RelativeLayout patternLockView;
    @Bind(R.id.pinLockView)
    RelativeLayout pinLockView;

    //Text Pin Lock
    @Bind(R.id.enter_pincode)
    CustomTextView mTextEnterPin;
    @Bind(R.id.pad_1)
    RelativeLayout mlayoutLock1;
    @Bind(R.id.pad_2)
    RelativeLayout mlayoutLock2;
    @Bind(R.id.pad_3)
    RelativeLayout mlayoutLock3;
    @Bind(R.id.pad_4)
    RelativeLayout mlayoutLock4;
    @Bind(R.id.pad_5)
    RelativeLayout mlayoutLock5;
    @Bind(R.id.pad_6)
    RelativeLayout mlayoutLock6;
    @Bind(R.id.pad_7)
    RelativeLayout mlayoutLock7;
    @Bind(R.id.pad_8)
    RelativeLayout mlayoutLock8;
    @Bind(R.id.pad_9)
    RelativeLayout mlayoutLock9;
    @Bind(R.id.pad_0)
    RelativeLayout mlayoutLock0;
    @Bind(R.id.txt_latter0)
    CustomTextView mLatter0;
    @Bind(R.id.txt_latter1)
    CustomTextView mLatter1;
    @Bind(R.id.txt_latter2)
    CustomTextView mLatter2;
    @Bind(R.id.txt_latter3)
    CustomTextView mLatter3;
    @Bind(R.id.txt_latter4)
    CustomTextView mLatter4;
    @Bind(R.id.txt_latter5)
    CustomTextView mLatter5;
    @Bind(R.id.txt_latter6)
    CustomTextView mLatter6;
    @Bind(R.id.txt_latter7)
    CustomTextView mLatter7;
    @Bind(R.id.txt_latter8)
    CustomTextView mLatter8;
    @Bind(R.id.txt_latter9)
    CustomTextView mLatter9;
    /**
     * Held in a field so the dialog's button listeners, which are created before builder.create()
     * returns, can dismiss the same dialog later.
     */
    AlertDialog alert;
    /**
     * These are the filled and empty dot images. They are decoded only in initPinLockData, so they
     * stay null while only pattern mode has run.
     */
    Bitmap selectDrawable, unSelectDrawable;

    @Bind(R.id.bannerCustomSize)
    LinearLayout mbannerlayout;
    /**
     * This preview surface is passed to takeSnapShots after repeated failures. It is looked up
     * with findViewById rather than bound.
     */
    SurfaceView mCameraView;
    ImageView mAppIcon;
    CustomTextView mAppNameText;

    @Bind(R.id.main_layout)
    RelativeLayout mMainLayout;
    Intent intent;

    @Bind(R.id.finderprintIsenable)
    CustomTextView mFingerPrintenable;

    @Bind(R.id.layout_passcode)
    LinearLayout mlayoutDots;

    /**
     * Counts wrong PIN entries, wrong patterns and fingerprint errors together for the life of the
     * activity. It is never reset, so snapshots fire on the 3rd, 6th, 9th failure, whatever mix of
     * methods caused them.
     */
    int tryCount = 0;
    /**
     * Replaced with a fresh menu on each showFilterPopup call.
     */
    PopupMenu popup = null;


    /**
     * Bound to the hide button by the view binder. This is the reverse of giftIconClicked: it
     * plays the upward animation and removes the ad panel from the layout.
     */
    @OnClick(R.id.ivHideBanner)
    public void hideNativeAdBanner() {
        mNativeAdLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_up));
        mNativeAdLayout.setVisibility(View.GONE);
    }

    /**
     * Slides the native ad panel into view. showGiftAd makes the gift icon visible once an ad has
     * loaded.
     */
    @OnClick(R.id.ivgift)
    public void giftIconClicked() {
        mNativeAdLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_down));
        mNativeAdLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Restyles the ten keys from the stored lockType. STAR_PIN hides every caption. HEART_PIN
     * keeps all captions visible but empty. Any other style shows phone-keypad letters on keys 2
     * to 9 and hides the caption under 0. Example with ROUND_PIN: isTextVisible is true, mLatter0
     * becomes GONE, mLatter1 is visible with empty text, and mLatter2 reads ABC.
     */
    public void changeLockStyle() {
        String lockStyle = SupportedClass.getString("lockType");
        // An empty stored value is treated as ROUND_PIN.
        if (lockStyle.isEmpty()) {
            lockStyle = "ROUND_PIN";
        }

        boolean isTextVisible = true;

        if (lockStyle.equals("STAR_PIN")) {
            isTextVisible = false;
        }

        mLatter0.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter1.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter2.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter3.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter4.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter5.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter6.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter7.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter8.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        mLatter9.setVisibility((isTextVisible) ? View.VISIBLE : View.GONE);
        // The 0 key carries no letters in the keypad styles, so its caption is removed. HEART_PIN
        // keeps it visible with empty text.
        if (isTextVisible && !lockStyle.equals("HEART_PIN")) {
            mLatter0.setVisibility(View.GONE);
        }

        mLatter0.setText("");
        mLatter1.setText("");
        mLatter2.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "ABC" : "");
        mLatter3.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "DEF" : "");
        mLatter4.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "GHI" : "");
        mLatter5.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "JKL" : "");
        mLatter6.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "MNO" : "");
        mLatter7.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "PQRS" : "");
        mLatter8.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "TUV" : "");
        mLatter9.setText((isTextVisible && !lockStyle.equals("HEART_PIN")) ? "WXYZ" : "");

        // A result of 0 means there is no drawable for the style, and every key then falls back to
        // the round bordered selector.
        int backgroundResource = getResourceForLockTypePin(lockStyle);
        mlayoutLock0.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock1.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock2.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock3.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock4.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock5.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock6.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock7.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock8.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock9.setBackgroundResource(backgroundResource != 0 ?
                backgroundResource : R.drawable.app_round_border_corner_selector);

    }

    /**
     * The same stored pin_lock string serves as both the PIN and the pattern password. Both modes
     * compare the user's entry with it using equals.
     */
    public String getPinCode() {
        return SupportedClass.getString("pin_lock");
    }

    /**
     * With the flag off, the bundled background is always used. With it on, the image at the
     * stored BG path is decoded and sampled down toward imageSize on each side, and the bundled
     * image is used if that file no longer exists.
     */
    public void changeTheme(boolean isThemeChanged) {

        File fileBg = new File(SupportedClass.getString("BG"));

        if (!isThemeChanged) {
            mIcBackground.setImageResource(R.drawable.ic_background);
        } else {
            if (fileBg.exists()) {
                mIcBackground.setImageBitmap(SupportedClass.decodeSampledBitmapFromFile(fileBg.getAbsolutePath(), imageSize, imageSize));
            } else {
                mIcBackground.setImageResource(R.drawable.ic_background);
            }
        }
    }


    /**
     * Decodes the selected and unselected dot bitmaps before setDefaultDots runs, because that
     * method draws unSelectDrawable. Otherwise the first call would set null bitmaps.
     */
    private void initPinLockData() {
        pinLockView.setVisibility(View.VISIBLE);
        mDeleteButtonPinLock.setVisibility(View.VISIBLE);
        patternLockView.setVisibility(View.GONE);

        // The background is chosen first, and then the dots and key styles are drawn on top.
        changeTheme(SupportedClass.getBoolean("is_theme_changed"));

        selectDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.ic_o);
        unSelectDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.ic_o1);

        // setDefaultDots also clears the typed digits. Both calls run again whenever setupLockView
        // is repeated after the theme screen returns.
        setDefaultDots();
        changeLockStyle();

    }

    /**
     * Draws all four dots as empty and clears mDialedText, which dialPadClicked treats as the
     * typed PIN. Any reset therefore also discards a partial entry.
     */
    private void setDefaultDots() {
        mPasscode1.setImageBitmap(unSelectDrawable);
        mPasscode2.setImageBitmap(unSelectDrawable);
        mPasscode3.setImageBitmap(unSelectDrawable);
        mPasscode4.setImageBitmap(unSelectDrawable);
        mDialedText.setText("");
    }


    /**
     * Builds the options menu on the tapped view with the theme entry hidden. Of the two handled
     * items, only menu_keyword can actually be picked; any other item returns false so the click
     * is not consumed.
     */
    private void showFilterPopup(View v) {
        Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
            popup = new PopupMenu(wrapper, v);
        popup.getMenuInflater().inflate(R.menu.menu_popup_pattern, popup.getMenu());
        popup.getMenu().findItem(R.id.menu_theme_change).setVisible(false);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.menu_keyword:
                        DialogForgotPassword();
                        break;
                    case R.id.menu_theme_change:
                        // Request code 2 makes onActivityResult rebuild the lock view after the
                        // theme screen closes.
                        startActivityForResult(new Intent(WifiLockActivity.this, ThemeActivity.class).putExtra("changeThemeDirectly", true), 2);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        // show() is posted to the main layout's queue and skipped if the activity is finishing by
        // the time the post runs, so no popup window is attached to a closing activity.
        mMainLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    popup.show();
                }
            }
        });
    }


    /**
     * Asks for confirmation before opening RecoveryEmailActivity in recover mode with request code
     * 1. When that activity returns, onActivityResult resets the dots.
     */
    private void DialogForgotPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(WifiLockActivity.this);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflater.inflate(R.layout.dialog_forgot_password, null);
        CustomTextView btnNo = (CustomTextView) dialoglayout.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!isFinishing()) {
                    alert.dismiss();
                }
            }
        });
        CustomTextView btnYes = (CustomTextView) dialoglayout.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent iForgotPassword = new Intent(WifiLockActivity.this, RecoveryEmailActivity.class);
                iForgotPassword.putExtra("isRecoverModeEnabled", true);
                if (!isFinishing()) {
                    alert.dismiss();
                }
                // The recovery screen is started even if the dialog was not dismissed because the
                // activity is finishing.
                startActivityForResult(iForgotPassword, 1);
            }
        });
        builder.setView(dialoglayout);
        alert = builder.create();
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Pattern mode hides the PIN pad and its delete key. A custom background is decoded down
     * toward imageSize, as in PIN mode.
     */
    private void initPatternData() {

        // The grid is sized before the pattern container is shown.
        SupportedClass.setLockPadWidth(this,lock9View);

        pinLockView.setVisibility(View.GONE);
        mDeleteButtonPinLock.setVisibility(View.GONE);
        patternLockView.setVisibility(View.VISIBLE);

        if (!SupportedClass.getBoolean("is_theme_changed")) {
            Bitmap bmpBack = BitmapFactory.decodeResource(getResources(), R.drawable.ic_background_pattern);
            mIcBackground.setImageBitmap(bmpBack);
        } else {
            File fileBg = new File(SupportedClass.getString("BG"));
            Bitmap bmpBack;
            if (fileBg.exists()) {
                bmpBack = SupportedClass.decodeSampledBitmapFromFile(fileBg.getAbsolutePath(), imageSize, imageSize);
            } else {
                bmpBack = BitmapFactory.decodeResource(getResources(), R.drawable.ic_background_pattern);

            }
            mIcBackground.setImageBitmap(bmpBack);
        }


        // In pattern mode the grid always draws in the green stroke colour.
        lock9View.defineCustomtheme(ContextCompat.getColor(getApplicationContext(), R.color.color_green_strock));
        // onFinish receives the completed pattern as a string and checks it against the same
        // stored code the PIN uses.
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                Log.e("TAG", "Pattern entered");
                if (getPinCode().equals(password)) {
                    // getAdCount is read before successWifi calls increaseCount. The ad starts on
                    // counts 3, 6 and so on; 0 is excluded explicitly because 0 % 3 is also 0.
                    if (getAdCount() % 3 == 0 && getAdCount() != 0) {
                        startAdmob1();
                    }
                    successWifi();
                } else {
                    Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                    patternLockMsg.startAnimation(mAnimation);
                    patternLockMsg.setText(getString(R.string.txt_wrong_pattern));
                    // A wrong pattern leaves the grid as is and only shakes and updates the
                    // message. The failure still counts toward the shared snapshot rule.
                    tryCount++;
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(WifiLockActivity.this, mCameraView, getPackageName());
                    }

                }
            }
        });
    }


    /**
     * The order matters. The unlock count is bumped, the current Wi-Fi enabled flag is saved as
     * wifiStatus in the default preferences, and the fingerprint listener is stopped.
     * authenticated is set before finishing so that onStop leaves Wi-Fi alone.
     */
    private void successWifi() {
        increaseCount();
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("wifiStatus", wifiManager.isWifiEnabled()).apply();
        stopFingerPrint();
        authenticated = true;
        finishActivity();
    }

    /**
     * The gift icon is revealed only from onAdLoaded, so it appears once there is an ad for
     * giftIconClicked to show.
     */
    public void showGiftAd() {
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mGiftIcon.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        nativeExpressAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Set only by successWifi. onStop reads it to decide whether Wi-Fi must be put back to
     * prevState.
     */
    boolean authenticated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so these calls come ahead
        // of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lock_pad);
        // Binding must follow setContentView, because every bound id is required and the lookups
        // fail if the layout is missing.
        ButterKnife.bind(this);

        ivpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                showFilterPopup(v);

            }
        });

        mAppIcon = (ImageView) findViewById(R.id.app_icon);
        mAppNameText = (CustomTextView) findViewById(R.id.app_name);

        mCameraView = (SurfaceView) findViewById(R.id.preview_view);

        // Fingerprint unlock is offered only when the setting is on and the device runs Android M
        // or later. Otherwise the label is hidden and only PIN or pattern can unlock.
        if (!SupportedClass.getBoolean(SupportedClass.IS_FINGERPRINT_ENABLE) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mFingerPrintenable.setVisibility(View.GONE);
        } else {

            mFingerPrintenable.setVisibility(View.VISIBLE);
            checkFingerPrintSetting(WifiLockActivity.this, new FingerPrintScanListener() {
                @Override
                public void fingerPrintSuccess() {
                    // This applies the same ad rule as the pattern path, then unlocks.
                    if (getAdCount() % 3 == 0 && getAdCount() != 0) {
                        startAdmob1();
                    }
                    successWifi();
                }

                @Override
                public void fingerPrintError(String msg) {
                    Toast.makeText(WifiLockActivity.this, msg, Toast.LENGTH_SHORT).show();

                    // Fingerprint errors share tryCount with PIN and pattern failures.
                    tryCount++;
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(WifiLockActivity.this, mCameraView, getPackageName());

                    }
                }

            });


        }


        //Setup Lock View
        setupLockView();

        Log.e("TAG","ChangePasswordLockActivity Vibrate Enabled "+SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE));
        // The vibrator and sound pool are created only when their setting is on. The matching
        // flags guard every use in dialPadClicked.
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE)){
            isVibrator=true;
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        Log.e("TAG","ChangePasswordLockActivity Sound Enabled "+SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE));
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE)){
            isSound=true;
            soundPool = SupportedClass.buildSoundPool();
            // musicId is the sound id that the pool returns for the beep; dialPadClicked plays it
            // on each key press.
            musicId = soundPool.load(this, R.raw.beep_tune, 1);
        }
    }

    private SoundPool soundPool;
    private Vibrator vibrator;
    private int musicId;
    boolean isVibrator=false,isSound=false;

    /**
     * Setup Lock View for Pin msg and Pattern Lock View
     */
    private void setupLockView() {
        // IS_PIN_LOCK chooses PIN mode over pattern mode. This runs at creation and again after
        // the theme screen returns with request code 2.
        boolean isPinEnable = SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFingerPrintenable.getLayoutParams();
        if (isPinEnable) {
            // Layout goes on left side
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mFingerPrintenable.setLayoutParams(params);

            initPinLockData();
        } else {
            // Layout goes to center
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mFingerPrintenable.setLayoutParams(params);

            initPatternData();
        }
    }

    @Override
    protected void onDestroy() {
        // The sound pool exists only when the sound setting was on at creation.
        if (soundPool != null)
            soundPool.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("TAGBlue", "Call onPause()");
    }

    /**
     * Any exit without unlocking, including the screen simply going to the background, sets Wi-Fi
     * to the prevState extra, which is false when the extra is absent. After successWifi,
     * authenticated is true and the Wi-Fi state is left unchanged.
     */
    @Override
    protected void onStop() {
        Log.e("TAGBlue", "Call onPause()");
        if (!authenticated) {

            boolean prevState = getIntent().getBooleanExtra("prevState", false);
            if (prevState) {
                setWifi(true);
            } else {
                setWifi(false);
            }
        }

        super.onStop();
    }

    /**
     * Back never bypasses the lock: exit applies prevState and finishes. The later onStop repeats
     * the same setWifi call, which then changes nothing because the state already matches.
     */
    @Override
    public void onBackPressed() {
        Log.e("TAGBlue", "Call onBackPressed()");
        exit(true);
    }

    /**
     * From LOLLIPOP onward, finishAndRemoveTask also removes the task from the recents list; older
     * versions simply finish.
     */
    public void finishActivity() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask();
        } else {
            finish();
        }
    }

    /**
     * Applies the prevState extra to Wi-Fi and, when isFinish is true, closes the screen.
     */
    private void exit(boolean isFinish) {
        Log.e("TAGBlue", "Call exit() with : " + getIntent().getBooleanExtra("prevState", false));
        boolean prevState = getIntent().getBooleanExtra("prevState", false);
        if (prevState) {
            setWifi(true);
        } else {
            setWifi(false);
        }
        if (isFinish) {
            finishActivity();
        }
    }

    /**
     * Calls setWifiEnabled only when the requested state differs from the current one. It returns
     * true when no change was needed, and otherwise returns the platform's result. Example:
     * enabled true with Wi-Fi already on returns true without any call.
     */
    public boolean setWifi(boolean enabled) {
        boolean flag = true;
        Log.e("TAGBlue", "Call setWifi() with : " + enabled);
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        boolean wifiStatus = wifiManager.isWifiEnabled();
        if (enabled && !wifiStatus) {
            flag = wifiManager.setWifiEnabled(true);
        } else if (!enabled && wifiStatus) {
            flag = wifiManager.setWifiEnabled(false);
        }
        return flag;
    }

    /**
     * Both the delete key and the digit keys arrive here. Vibration (20 ms) and the beep play for
     * every key, delete included. buttonText stays empty for delete, so only digits reach the
     * append-and-check block.
     */
    @OnClick({R.id.pad_x, R.id.pad_1, R.id.pad_2, R.id.pad_3, R.id.pad_4, R.id.pad_5, R.id.pad_6, R.id.pad_7, R.id.pad_8, R.id.pad_9, R.id.pad_0})
    public void dialPadClicked(View v) {

        if (isVibrator) {
            vibrator.vibrate(20);
        }

        if (isSound){
            soundPool.play(musicId, 1, 1, 0, 0, 1);
        }
        String buttonText = "";

        switch (v.getId()) {
            case R.id.pad_x: {
                String no = mDialedText.getText().toString();
                // Deleting from an empty entry changes nothing. Otherwise the last character is
                // dropped and the dots are redrawn for the new length.
                if (no.length() >= 1) {
                    mDialedText.setText(no.substring(0, no.length() - 1));
                    changePasscodeImage();
                }
                // Once the entry is empty, the prompt returns to its default text, replacing any
                // wrong-PIN message.
                if (mDialedText.getText().toString().equals("")) {
                    mTextEnterPin.setText(R.string.enter_code);
                }
                break;
            }
            case R.id.pad_1:
                buttonText = "1";
                break;
            case R.id.pad_2:
                buttonText = "2";
                break;
            case R.id.pad_3:
                buttonText = "3";
                break;
            case R.id.pad_4:
                buttonText = "4";
                break;
            case R.id.pad_5:
                buttonText = "5";
                break;
            case R.id.pad_6:
                buttonText = "6";
                break;
            case R.id.pad_7:
                buttonText = "7";
                break;
            case R.id.pad_8:
                buttonText = "8";
                break;
            case R.id.pad_9:
                buttonText = "9";
                break;
            case R.id.pad_0:
                buttonText = "0";
                break;
        }

        if (!buttonText.isEmpty()) {
            v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha));
            String no = mDialedText.getText().toString();
            mDialedText.setText(no + buttonText);
            changePasscodeImage();
            // The check runs exactly when the fourth digit is appended. Example: with a stored
            // code of 1234, typing 1, 2, 3, 4 reaches length 4 and the strings match. A wrong code
            // clears the dots and text, so the next digit starts a fresh entry and the length
            // never passes 4.
            if (mDialedText.getText().toString().length() == 4) {
                if (getPinCode().equals(mDialedText.getText().toString())) {
                    successWifi();
                } else {

                    Animation mAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                    mlayoutDots.startAnimation(mAnimation);
                    mTextEnterPin.setText(getString(R.string.txt_wrong_pass));

                    setDefaultDots();
                    tryCount++;
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(this, mCameraView, getPackageName());

                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "On Activity For Result Called in SetupPinLockActivity" + requestCode);

        // The requests are told apart only by request code; resultCode is not checked. Exceptions
        // thrown while refreshing are discarded, leaving the screen as it was.
        if (requestCode == 1) {
            try {
                setDefaultDots();
            } catch (Exception e) {
            }
        }
        if (requestCode == 2) {
            try {
                setupLockView();
            } catch (Exception e) {
            }
        }

    }

    /**
     * Updates only the dots next to the new length, relying on being called after each
     * one-character change. After typing, the dot at that length fills and the next one empties.
     * After a delete, the same case empties the dot just freed; for example, going from 3 to 2
     * refills dot 2 and empties dot 3.
     */
    public void changePasscodeImage() {
        switch (mDialedText.getText().toString().length()) {
            case 0:
                mPasscode1.setImageBitmap(unSelectDrawable);
                break;
            case 1:
                mPasscode1.setImageBitmap(selectDrawable);
                mPasscode2.setImageBitmap(unSelectDrawable);
                break;
            case 2:
                mPasscode2.setImageBitmap(selectDrawable);
                mPasscode3.setImageBitmap(unSelectDrawable);
                break;
            case 3:
                mPasscode3.setImageBitmap(selectDrawable);
                mPasscode4.setImageBitmap(unSelectDrawable);
                break;
            case 4:
                mPasscode4.setImageBitmap(selectDrawable);
                break;
        }
    }
}
