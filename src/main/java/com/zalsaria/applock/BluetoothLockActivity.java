/*
 * Shows a lock screen that must be passed before Bluetooth is switched on. onCreate picks the PIN
 * pad or the pattern grid from the IS_PIN_LOCK setting. When fingerprint is enabled and the device
 * runs M or later, it also listens for a fingerprint. Every path that matches the code stored
 * under "pin_lock" goes through successBlueTooth, which records the adapter state, sets
 * authenticated, turns Bluetooth on and finishes. Stopping without authenticated set, or pressing
 * back, puts Bluetooth back to the "prevState" extra of the launching intent. tryCount is shared
 * by all three input paths, and every third failure calls SupportedClass.takeSnapShots with the
 * camera preview surface.
 */
package com.zalsaria.applock;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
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

/**
 * imageSize, getAdCount, increaseCount, startAdmob1, getResourceForLockTypePin,
 * checkFingerPrintSetting and stopFingerPrint are inherited through BaseActivity.
 */
public class BluetoothLockActivity extends BaseActivity {

    @Bind(R.id.ivgift)
    ImageView mGiftIcon;
    @Bind(R.id.nativeadviewlayout)
    RelativeLayout mNativeAdLayout;
    @Bind(R.id.nativead)
    NativeExpressAdView nativeExpressAdView;
    @Bind(R.id.pad_x)
    RelativeLayout mDeleteButtonPinLock;
    @Bind(R.id.dial_text)
    CustomTextView mDialedText;
    @Bind(R.id.iv_passcode1)
    ImageView mPasscode1;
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

    @Bind(R.id.enter_pincode)
    CustomTextView mTextEnterPin;

    @Bind(R.id.bannerCustomSize)
    LinearLayout mbannerlayout;

    @Bind(R.id.main_layout)
    RelativeLayout mMainLayout;
    @Bind(R.id.finderprintIsenable)
    CustomTextView mFingerPrintenable;


    @Bind(R.id.layout_passcode)
    LinearLayout mlayoutDots;


    /**
     * Set only in successBlueTooth. onStop reads it to decide whether to restore the previous
     * Bluetooth state, so it must be true before finish leads to onStop.
     */
    boolean authenticated = false;

    /**
     * These are looked up with plain findViewById in onCreate rather than bound, so the binder's
     * unbind does not clear them.
     */
    ImageView mAppIcon;
    CustomTextView mAppNameText;
    /**
     * The preview surface handed to takeSnapShots on every third failed attempt.
     */
    SurfaceView mCameraView;


    /**
     * Filled and empty dot bitmaps, decoded in initPinLockData. They are null until then, so dot
     * updates depend on the PIN pad having been set up.
     */
    Bitmap selectDrawable;
    Bitmap unSelectDrawable;

    /**
     * Refreshed from storage in onActivityResult. The checks call getPinCode directly, so they
     * always compare against the latest stored code.
     */
    String pinCode = "";
    /**
     * Both flags start false and are set in onCreate only when the matching setting is on.
     * dialPadClicked checks them before touching vibrator or soundPool, which stay null otherwise.
     */
    boolean isVibrator = false;
    boolean isSound = false;
    Intent intent;

    private Vibrator vibrator;
    private SoundPool soundPool;
    /**
     * Sound id returned by soundPool.load and replayed on each key press.
     */
    private int musicId;
    /**
     * Failed attempts in this activity instance, counted across PIN, pattern and fingerprint and
     * never reset. Snapshots fire at counts 3, 6, 9 and so on.
     */
    int tryCount = 0;
    PopupMenu popup = null;
    /**
     * The current forgot-code dialog. The button listeners dismiss it through this field, so they
     * act on whichever dialog was created last.
     */
    AlertDialog alert;

    @OnClick(R.id.ivHideBanner)
    public void hideNativeAdBanner() {
        mNativeAdLayout.startAnimation(AnimationUtils.loadAnimation(BluetoothLockActivity.this, R.anim.up_up));
        mNativeAdLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivgift)
    public void giftIconClicked() {
        mNativeAdLayout.startAnimation(AnimationUtils.loadAnimation(BluetoothLockActivity.this, R.anim.up_down));
        mNativeAdLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Styles the ten keys from the stored lockType and defaults to ROUND_PIN when nothing is
     * saved. It relies on getString returning a non-null string. Example: STAR_PIN hides every
     * letter label. HEART_PIN shows all ten labels with empty text. ROUND_PIN hides the label
     * under 0, leaves label 1 empty and letters keys 2 to 9 as on a phone keypad.
     */
    public void changeLockStyle() {

        String lockType = SupportedClass.getString("lockType");
        if (lockType.isEmpty()) {
            lockType = "ROUND_PIN";
        }
        // Every type other than STAR_PIN, including unknown ones, counts as showing letters.
        boolean showLetters = !"STAR_PIN".equals(lockType);


        mLatter0.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter1.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter2.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter3.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter4.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter5.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter6.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter7.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter8.setVisibility(showLetters ? View.VISIBLE : View.GONE);
        mLatter9.setVisibility(showLetters ? View.VISIBLE : View.GONE);

        // Runs after the calls above so that key 0's label is hidden again for letter-showing types
        // other than "HEART_PIN".
        if (showLetters && !"HEART_PIN".equals(lockType)) {
            mLatter0.setVisibility(View.GONE);
        }

        mLatter0.setText("");
        mLatter1.setText("");
        // The same test that hides key 0's label decides the letters. Types with a hidden label
        // under 0 therefore get phone letters, while HEART_PIN and STAR_PIN get empty text.
        mLatter2.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "ABC" : "");
        mLatter3.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "DEF" : "");
        mLatter4.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "GHI" : "");
        mLatter5.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "JKL" : "");
        mLatter6.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "MNO" : "");
        mLatter7.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "PQRS" : "");
        mLatter8.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "TUV" : "");
        mLatter9.setText((showLetters && !"HEART_PIN".equals(lockType)) ? "WXYZ" : "");

        // A result of 0 is treated as no match for the type. In that case every key falls back to
        // app_round_border_corner_selector.
        int backgroundResource = getResourceForLockTypePin(lockType);


        // Only the ten digit keys are restyled; the delete key keeps its layout background.
        mlayoutLock0.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock1.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock2.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock3.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock4.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock5.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock6.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock7.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock8.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
        mlayoutLock9.setBackgroundResource(backgroundResource != 0 ? backgroundResource : R.drawable.app_round_border_corner_selector);
    }

    public String getPinCode() {
        // Read from storage on each call, and used by both the PIN and pattern checks. A code
        // changed through recovery therefore applies on the next attempt.
        String pinCode = SupportedClass.getString("pin_lock");
        return pinCode;
    }

    public void changeTheme(boolean is_theme_changed) {
        // With the flag off, the bundled ic_background is used. With it on, the file at the path
        // stored under "BG" is decoded down toward imageSize by imageSize if it exists; otherwise
        // the bundled image is used.
        File fileBG = new File(SupportedClass.getString("BG"));
        if (!is_theme_changed) {
            mIcBackground.setImageResource(R.drawable.ic_background);
        } else {
            if (fileBG.exists()) {
                mIcBackground.setImageBitmap(SupportedClass.decodeSampledBitmapFromFile(fileBG.getAbsolutePath(), imageSize, imageSize));
            } else {
                mIcBackground.setImageResource(R.drawable.ic_background);
            }
        }
    }

    /**
     * Initialize pinLock activity data
     */
    private void initPinLockData() {
        // Puts the screen in PIN mode: pad and delete key visible, pattern area gone.
        // setupLockView calls either this method or initPatternData, and the two set the same
        // three views to opposite states.
        pinLockView.setVisibility(View.VISIBLE);
        mDeleteButtonPinLock.setVisibility(View.VISIBLE);
        patternLockView.setVisibility(View.GONE);
        // The background follows the same is_theme_changed flag as the pattern screen, but falls
        // back to ic_background instead of ic_background_pattern.
        changeTheme(SupportedClass.getBoolean("is_theme_changed"));

        // Both dot bitmaps must exist before setDefaultDots and changePasscodeImage run. Those
        // methods set them directly on the four dot views.
        selectDrawable = BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_o);
        unSelectDrawable = BitmapFactory.decodeResource(
                getResources(), R.drawable.ic_o1);
        setDefaultDots();
        changeLockStyle();
    }

    /**
     * Empties all four dots and clears the entered digits, so the next digit starts a fresh
     * four-digit entry. It runs at setup, after a wrong PIN and after returning from recovery.
     */
    private void setDefaultDots() {
        mPasscode1.setImageBitmap(unSelectDrawable);
        mPasscode2.setImageBitmap(unSelectDrawable);
        mPasscode3.setImageBitmap(unSelectDrawable);
        mPasscode4.setImageBitmap(unSelectDrawable);
        mDialedText.setText("");
    }

    /**
     * Builds the overflow menu anchored at the tapped view, with the theme item hidden, and
     * handles its item clicks. The menu is shown in a post on mMainLayout and is skipped if the
     * activity is finishing by then.
     */
    private void showFilterPopup(View v) {

        Context contextThemeWrapper;
        // The application context is wrapped with the YourActionBarWidget style, so the menu takes
        // that style.
        contextThemeWrapper = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            popup = new PopupMenu(contextThemeWrapper, v);
        }
        popup.getMenuInflater().inflate(R.menu.menu_popup_pattern, popup.getMenu());
        popup.getMenu().findItem(R.id.menu_theme_change).setVisible(false);


        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        // Opens the confirmation dialog that leads to the recovery screen.
                        DialogForgotPassword();
                        return true;

                    case R.id.menu_theme_change:
                        // Request code 2 makes onActivityResult rebuild the lock view and reread
                        // the code on return.
                        startActivityForResult(new Intent(BluetoothLockActivity.this, ThemeActivity.class).putExtra("changeThemeDirectly", true), 2);
                        return true;
                    default:
                        return false;
                }
            }
        });

        // Posting runs show on a later pass of the main thread. The isFinishing check inside
        // avoids showing a menu for an activity that is closing.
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
     * Inflates dialog_forgot_password. No closes it; Yes closes it and opens RecoveryEmailActivity
     * with isRecoverModeEnabled set, under request code 1. alert is assigned before show, and the
     * listeners read it only when clicked, so the field is set by then.
     */
    private void DialogForgotPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BluetoothLockActivity.this);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(R.layout.dialog_forgot_password, null);
        CustomTextView btnNo = (CustomTextView) dialogView.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) {
                    alert.dismiss();
                }
            }
        });
        CustomTextView btnYes = (CustomTextView) dialogView.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BluetoothLockActivity.this, RecoveryEmailActivity.class);
                intent.putExtra("isRecoverModeEnabled", true);
                if (!isFinishing()) {
                    alert.dismiss();
                }
                // Request code 1 makes onActivityResult clear the dots and reread the stored code
                // when recovery returns.
                startActivityForResult(intent, 1);
            }
        });
        builder.setView(dialogView);
        alert = builder.create();
        // This guard and the one around each dismiss keep the dialog from being shown or dismissed
        // on an activity that is finishing.
        if (!isFinishing()) {
            alert.show();
        }
    }

    /**
     * Initialize pattern lock activity data
     */
    private void initPatternData() {
        // Puts the screen in pattern mode. setLockPadWidth sizes the grid before the theme and
        // callback are applied.
        pinLockView.setVisibility(View.GONE);
        mDeleteButtonPinLock.setVisibility(View.GONE);
        patternLockView.setVisibility(View.VISIBLE);
        SupportedClass.setLockPadWidth(BluetoothLockActivity.this, lock9View);

        // The background mirrors changeTheme, but falls back to ic_background_pattern.
        if (!SupportedClass.getBoolean("is_theme_changed")) {
            Bitmap bmpBack = BitmapFactory.decodeResource(getResources(), R.drawable.ic_background_pattern);
            mIcBackground.setImageBitmap(bmpBack);
        } else {
            Bitmap bmpBack;
            File fileBG = new File(SupportedClass.getString("BG"));
            if (fileBG.exists()) {
                // The custom background is decoded down toward imageSize, as for the PIN
                // background.
                bmpBack = SupportedClass.decodeSampledBitmapFromFile(fileBG.getAbsolutePath(), imageSize, imageSize);
            } else {
                bmpBack = BitmapFactory.decodeResource(getResources(), R.drawable.ic_background_pattern);
            }
            mIcBackground.setImageBitmap(bmpBack);
        }

        lock9View.defineCustomtheme(ContextCompat.getColor(getApplicationContext(), R.color.color_green_strock));

        // onFinish receives the drawn pattern as a string and compares it with the same stored
        // code the PIN pad uses.
        lock9View.setCallBack(new Lock9View.CallBack() {

            @Override
            public void onFinish(String password) {
                Log.e("TAG", "Pattern entered");
                if (getPinCode().equals(password)) {
                    // Example: with getAdCount at 3 or 6, startAdmob1 runs before the unlock. At 0
                    // the second test fails, so the first unlock shows no ad. The count is read
                    // before successBlueTooth increases it.
                    if (getAdCount() % 3 == 0 && getAdCount() != 0) {
                        startAdmob1();
                    }
                    successBlueTooth();
                } else {
                    // Wrong pattern: the message shakes and shows the wrong-pattern text, and
                    // tryCount rises. At counts 3, 6 and 9 a snapshot is taken through
                    // mCameraView.
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                    patternLockMsg.startAnimation(shake);
                    patternLockMsg.setText(getString(R.string.txt_wrong_pattern));
                    tryCount++;
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(BluetoothLockActivity.this, mCameraView, getPackageName());
                    }
                }
            }
        });
    }

    /**
     * Common end point for PIN, pattern and fingerprint success. It saves under bluetoothStatus
     * whether the adapter was on at unlock time, before setBluetooth(true) changes it.
     */
    private void successBlueTooth() {
        increaseCount();

        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefs.edit().putBoolean("bluetoothStatus", mBluetoothAdapter.isEnabled()).apply();

        // Must be true before finish, so that onStop skips the restore and leaves Bluetooth on.
        authenticated = true;

        // Fingerprint listening is stopped before the screen closes.
        stopFingerPrint();
        setBluetooth(true);
        finish();
    }

    /**
     * Loads a native ad and makes the gift icon visible only once it has loaded. Tapping the icon
     * then shows the panel through giftIconClicked.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is set, so these calls come ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//will hide the title
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lock_pad);
        // Binds the @Bind fields and @OnClick handlers through BluetoothLockActivity$$ViewBinder.
        // It has to follow setContentView, and every later use of those fields depends on it.
        ButterKnife.bind(this);

        // The menu icon is wired by hand here rather than through @OnClick.
        ivpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });
        mAppIcon = (ImageView) findViewById(R.id.app_icon);
        mAppNameText = (CustomTextView) findViewById(R.id.app_name);
        mCameraView = (SurfaceView) findViewById(R.id.preview_view);

        // Fingerprint is offered only when the setting is on and the device runs M or later;
        // otherwise the hint is hidden. Its success and error callbacks share the ad check and
        // tryCount with the PIN and pattern paths.
        if (SupportedClass.getBoolean(SupportedClass.IS_FINGERPRINT_ENABLE)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mFingerPrintenable.setVisibility(View.VISIBLE);
                checkFingerPrintSetting(BluetoothLockActivity.this, new FingerPrintScanListener() {
                    @Override
                    public void fingerPrintSuccess() {
                        if (getAdCount() % 3 == 0 && getAdCount() != 0) {
                            startAdmob1();
                        }
                        successBlueTooth();
                    }

                    @Override
                    public void fingerPrintError(String msg) {
                        Toast.makeText(BluetoothLockActivity.this, msg, Toast.LENGTH_SHORT).show();
                        tryCount++;
                        if (tryCount % 3 == 0) {
                            SupportedClass.takeSnapShots(BluetoothLockActivity.this, mCameraView, getPackageName());
                        }
                    }
                });
            } else {
                mFingerPrintenable.setVisibility(View.GONE);
            }
        } else {
            mFingerPrintenable.setVisibility(View.GONE);
        }
        // Runs after the hint's visibility is set, and then positions that hint for the chosen
        // mode.
        setupLockView();

        Log.e("TAG", "ChangePasswordLockActivity Vibrate Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE));
        // The vibrator and the sound pool are created only when their settings are on at creation.
        // A later change to the settings has no effect on this screen until it is created again.
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE)) {
            isVibrator = true;
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        Log.e("TAG", "ChangePasswordLockActivity Sound Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE));
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE)) {
            isSound = true;
            soundPool = SupportedClass.buildSoundPool();
            // SoundPool.load works asynchronously, so a key pressed before loading finishes may
            // play nothing.
            musicId = soundPool.load(this, R.raw.beep_tune, 1);
        }
    }

    /**
     * IS_PIN_LOCK true selects the PIN pad with the fingerprint hint aligned left; false selects
     * the pattern grid with the hint centered. onActivityResult calls it again when the theme
     * screen returns. The rules are added to the hint's existing layout params.
     */
    private void setupLockView() {

        boolean currentLockStyle = SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFingerPrintenable.getLayoutParams();
        if (currentLockStyle) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            mFingerPrintenable.setLayoutParams(layoutParams);
            initPinLockData();
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            mFingerPrintenable.setLayoutParams(layoutParams);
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

    @Override
    protected void onStop() {
        // Leaving without unlocking puts Bluetooth back to the state in the prevState extra, which
        // is false when the extra is missing. This covers the screen going to the background as
        // well as closing.
        Log.e("TAGBlue", "Call onPause()");
        if (!authenticated) {
            boolean previousBluetoothStatus = getIntent().getBooleanExtra("prevState", false);
            if (previousBluetoothStatus) {
                setBluetooth(true);
            } else {
                setBluetooth(false);
            }
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back restores prevState and finishes. onStop then runs while authenticated is still
        // false and asks for the same state again.
        Log.e("TAGBlue", "Call onBackPressed()");
        exit(true);
    }

    /**
     * isFinish false would restore the state without closing the screen. The one call shown passes
     * true.
     */
    private void exit(boolean isFinish) {
        Log.e("TAGBlue", "Call exit() with : " + getIntent().getBooleanExtra("prevState", false));
        boolean previousBluetoothStatus = getIntent().getBooleanExtra("prevState", false);
        if (previousBluetoothStatus) {
            setBluetooth(true);
        } else {
            setBluetooth(false);
        }
        if (isFinish) {
            finish();
        }
    }
    /**
     * Static; it reads the default adapter's current state and calls enable or disable only when
     * that state differs from the request. Example: enable true with Bluetooth already on returns
     * true with no call; enable false with it on returns what disable() returns. A true from
     * enable or disable means the change was started, not that it has finished.
     */
    public static boolean setBluetooth(boolean enable) {
        Log.e("TAGBlue", "Call setBluetooth() with : " + enable);
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        boolean isEnabled = bluetoothAdapter.isEnabled();
        if (enable && !isEnabled) {
            return bluetoothAdapter.enable();
        } else if (!enable && isEnabled) {
            return bluetoothAdapter.disable();
        }
        // No need to change bluetooth state
        return true;
    }

    @OnClick({R.id.pad_x, R.id.pad_1, R.id.pad_2, R.id.pad_3, R.id.pad_4, R.id.pad_5, R.id.pad_6,
            R.id.pad_7, R.id.pad_8, R.id.pad_9, R.id.pad_0})
    public void dialPadClicked(View v) {
        if (isVibrator) {
            vibrator.vibrate(20);
        }
        if (isSound) {
            // Plays at full volume on both channels, with no loop and at normal rate.
            soundPool.play(musicId, 1, 1, 0, 0, 1);
        }
        String value = "";
        switch (v.getId()) {
            case R.id.pad_x:
                String digits = mDialedText.getText().toString();
                // Deleting from an empty entry changes nothing, but the prompt below is still
                // reset.
                if (digits.length() >= 1) {
                    mDialedText.setText(digits.substring(0, digits.length() - 1));
                    changePasscodeImage();
                }
                // Once the entry is empty, the prompt goes back to enter_code, replacing any
                // wrong-code message.
                if (mDialedText.getText().toString().equals("")) {
                    mTextEnterPin.setText(R.string.enter_code);
                }
                break;
            case R.id.pad_1:
                value = "1";
                break;
            case R.id.pad_2:
                value = "2";
                break;
            case R.id.pad_3:
                value = "3";
                break;
            case R.id.pad_4:
                value = "4";
                break;
            case R.id.pad_5:
                value = "5";
                break;
            case R.id.pad_6:
                value = "6";
                break;
            case R.id.pad_7:
                value = "7";
                break;
            case R.id.pad_8:
                value = "8";
                break;
            case R.id.pad_9:
                value = "9";
                break;
            case R.id.pad_0:
                value = "0";
                break;
        }
        // value stays empty for pad_x, so a delete skips the append and the code check.
        if (!value.isEmpty()) {
            v.startAnimation(AnimationUtils.loadAnimation(
                    getApplicationContext(), R.anim.anim_alpha));
            String dialNumber = mDialedText.getText().toString();
            mDialedText.setText(dialNumber + value);

            changePasscodeImage();

            // Only a length of exactly 4 triggers a check, so on the PIN pad only a four-character
            // stored code can match.
            if (mDialedText.getText().toString().length() == 4) {
                if (getPinCode().equals(mDialedText.getText().toString())) {
                    if (getAdCount() % 3 == 0 && getAdCount() != 0) {
                        startAdmob1();
                    }
                    successBlueTooth();
                } else {
                    final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                    mlayoutDots.startAnimation(animation);
                    mTextEnterPin.setText(getString(R.string.txt_wrong_pass));
                    // The entry text is emptied, so the next digit starts a new attempt.
                    setDefaultDots();
                    tryCount++;
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(BluetoothLockActivity.this, mCameraView, getPackageName());
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("TAG", "On Activity For Result Called in SetupPinLockActivity" + requestCode);
        if (requestCode == 1) {
            try {
                setDefaultDots();
            } catch (Exception e) {
            }
            pinCode = getPinCode();
        }
        if (requestCode == 2) {
            try {
                // Rebuilds whichever mode IS_PIN_LOCK now selects, with fresh background and
                // styling.
                setupLockView();
            } catch (Exception e) {
            }
            pinCode = getPinCode();
        }

    }

    /**
     * Updates only the dots next to the current length. For example, length 2 fills dot 2 and
     * clears dot 3. A full redraw happens only through setDefaultDots.
     */
    public void changePasscodeImage() {
        // Example: typing a third digit gives length 3, which fills dot 3 and clears dot 4.
        // Deleting back to 2 fills dot 2 and clears dot 3. Lengths above 4 match no case and leave
        // the dots as they are.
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
                // Length 4 fills the last dot, and dialPadClicked checks the code right after, in
                // the same call.
                mPasscode4.setImageBitmap(selectDrawable);
                break;
        }
    }
}
