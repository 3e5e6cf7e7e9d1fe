/*
 * Shows a full-screen unlock screen that asks for either a four-digit PIN or a drawn pattern,
 * chosen by the IS_PIN_LOCK setting, and checks the entry against the stored "pin_lock" string.
 * onCreate picks the mode, wires the pattern callback, sets up vibration and sound feedback, and
 * starts an interstitial ad load. Keypad clicks arrive through dialPadClicked, which builds the
 * entry in mDialedText and keeps the four dot images in step through changePasscodeImage. A
 * correct entry on either path stores is_locked as false and finishes, while wrong entries raise
 * the shared tryCount and every third one triggers takeSnapShots. A popup menu can open a
 * forgot-password dialog that starts RecoveryEmailActivity, and its result resets the dots.
 */
package com.zalsaria.applock;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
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

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.Lock9View;
import com.zalsaria.applock.support.SupportedClass;

import java.io.File;

/**
 * Fields annotated with Bind are filled by ThemeViewActivity$$ViewBinder during ButterKnife.bind
 * in onCreate, so they are null before that call and must stay non-private for the binder to write
 * them.
 */
public class ThemeViewActivity extends BaseActivity {

    @Bind(R.id.ic_background)
    ImageView mIcBackground;
    @Bind(R.id.iv_passcode1)
    ImageView mPasscode1;
    @Bind(R.id.iv_passcode2)
    ImageView mPasscode2;
    @Bind(R.id.iv_passcode3)
    ImageView mPasscode3;
    @Bind(R.id.iv_passcode4)
    ImageView mPasscode4;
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
    @Bind(R.id.enter_pincode)
    CustomTextView mTextEnterPin;
    @Bind(R.id.dial_text)
    CustomTextView mDialedText;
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
    @Bind(R.id.bannerCustomSize)
    LinearLayout mbannerlayout;
    @Bind(R.id.main_layout)
    RelativeLayout mMainLayout;
    @Bind(R.id.layout_passcode)
    LinearLayout mlayoutDots;

    boolean authenticated = false;
    /**
     * Dot images for filled and empty positions; only initPinLockData decodes them, so on the
     * pattern path they stay null.
     */
    Bitmap selectDrawable, unSelectDrawable;
    ImageView mAppIcon;
    CustomTextView mAppNameText;
    String oldPatternValue = "";
    String pinCode = "";

    //Interstitial ad
    InterstitialAd interstitialAd;

    /**
     * soundPool and musicId are set only when the sound setting was on in onCreate, and isSound
     * guards the play call that uses them.
     */
    private SoundPool soundPool;
    private int musicId;
    /**
     * vibrator is obtained only when the vibrate setting is on, and isVibrator records that so
     * dialPadClicked skips it otherwise.
     */
    private Vibrator vibrator;
    boolean isVibrator = false, isSound = false;
    /**
     * Counts wrong entries from both the PIN pad and the pattern grid and is only ever incremented
     * in this class; a snapshot is taken whenever it reaches a multiple of 3, e.g. on the 3rd and
     * 6th miss.
     */
    int tryCount = 0;
    /**
     * Passed to takeSnapShots with each dot replaced by an underscore, e.g. "a.b.c" becomes
     * "a_b_c".
     */
    String curpackageName = "";
    boolean isServiceEnable = false;

    PopupMenu popup = null;
    /**
     * Assigned by DialogForgotPassword through builder.create() before the dialog is shown; both
     * button listeners read this field to dismiss it.
     */
    AlertDialog alert;

    SurfaceView mCameraView;

    Intent intent;


    /**
     * Restyles the keypad for the saved lockType, falling back to ROUND_PIN when the stored value
     * is empty. STAR_PIN hides all letter labels, and any other type shows them, though outside
     * HEART_PIN the label under 0 is hidden again. Label text is blank for STAR_PIN and HEART_PIN
     * and otherwise follows a phone keypad. For example, ROUND_PIN shows ABC under 2 and nothing
     * under 0 or 1.
     */
    public void changeLockStyle() {
        String lockType = SupportedClass.getString("lockType");
        if (lockType.isEmpty()) {
            lockType = "ROUND_PIN";
        }

        boolean showLetters = true;
        if ("STAR_PIN".equals(lockType)) {
            showLetters = false;
        }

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
        if (showLetters && !"HEART_PIN".equals(lockType)) {
            mLatter0.setVisibility(View.GONE);
        }

        mLatter0.setText("");
        mLatter1.setText("");
        mLatter2.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "ABC");
        mLatter3.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "DEF");
        mLatter4.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "GHI");
        mLatter5.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "JKL");
        mLatter6.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "MNO");
        mLatter7.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "PQRS");
        mLatter8.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "TUV");
        mLatter9.setText((!showLetters || "HEART_PIN".equals(lockType)) ? "" : "WXYZ");
        // A result of 0 means no drawable, and each digit key then gets the rounded-border
        // selector instead; pad_x keeps its layout background.
        int backgroundResource = getResourceForLockTypePin(lockType);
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


    /**
     * Read from preferences on every call, so both the PIN and pattern checks see a code changed
     * through the recovery flow without reopening the screen.
     */
    public String getPinCode() {
        return SupportedClass.getString("pin_lock");
    }

    /**
     * Request code 1 comes only from the Yes button in DialogForgotPassword. Any exception from
     * setDefaultDots is swallowed, so the stored code is still reloaded into pinCode afterwards.
     */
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
    }


    /**
     * With isChange false the built-in background is always used. When true, the saved BG path is
     * used only if that file exists, decoded through decodeSampledBitmapFromFile with imageSize as
     * both width and height; otherwise the built-in image is used again.
     */
    public void changeTheme(boolean isChange) {
        File file = new File(SupportedClass.getString("BG"));
        if (!isChange) {
            mIcBackground.setImageResource(R.drawable.ic_background);
        } else if (file.exists()) {
            mIcBackground.setImageBitmap(SupportedClass.decodeSampledBitmapFromFile(file.getAbsolutePath(), imageSize, imageSize));
        } else {
            mIcBackground.setImageResource(R.drawable.ic_background);
        }
    }

    /**
     * Creates the interstitial only on the first call and reuses it afterwards, replacing its
     * listener each time. The listener shows the ad as soon as it loads unless the activity is
     * already finishing. Any exception during setup or the request is printed and ignored, so a
     * failure here does not abort onCreate.
     */
    public void loadAdmobInside() {
        try {
            if (interstitialAd == null) {
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.adunit_full_page));
            }

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded() && !isFinishing())
                        interstitialAd.show();

                    super.onAdLoaded();
                }

            });

            // The builder registers one device id as a test device, so requests from that device
            // receive test ads.
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("8C13DF0DB6C670C4611D807362B1D2FE")
                    .build();
            interstitialAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the PIN pad, hides the pattern grid and picks the background from the is_theme_changed
     * flag before the dot bitmaps and keypad style are set up.
     */
    private void initPinLockData() {
        pinLockView.setVisibility(View.VISIBLE);
        patternLockView.setVisibility(View.GONE);
        changeTheme(SupportedClass.getBoolean("is_theme_changed"));

        // These bitmaps must be decoded before setDefaultDots and changePasscodeImage run, or the
        // dots get null images.
        selectDrawable = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_o);
        unSelectDrawable = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_o1);
        setDefaultDots();
        changeLockStyle();
    }

    /**
     * Marks all four dots empty and clears the typed digits. It runs after a wrong PIN and after
     * returning from recovery, and it leaves mTextEnterPin as it is.
     */
    private void setDefaultDots() {
        mPasscode1.setImageBitmap(unSelectDrawable);
        mPasscode2.setImageBitmap(unSelectDrawable);
        mPasscode3.setImageBitmap(unSelectDrawable);
        mPasscode4.setImageBitmap(unSelectDrawable);
        mDialedText.setText("");
    }

    /**
     * As on the PIN path, the custom background is decoded down toward imageSize.
     */
    private void initPatternData() {
        // Runs first so lock9View has its width set before the grid is made visible.
        SupportedClass.setLockPadWidth(this, lock9View);
        pinLockView.setVisibility(View.GONE);
        patternLockView.setVisibility(View.VISIBLE);
        // Unlike changeTheme, this path falls back to the pattern background drawable, both when
        // no theme is set and when the saved BG file is missing.
        if (!SupportedClass.getBoolean("is_theme_changed")) {
            Bitmap bmpBack = BitmapFactory.decodeResource(getResources(), R.drawable.ic_background_pattern);
            mIcBackground.setImageBitmap(bmpBack);
        } else {
            File file = new File(SupportedClass.getString("BG"));
            Bitmap bmpBack;
            if (file.exists()) {
                bmpBack = SupportedClass.decodeSampledBitmapFromFile(file.getAbsolutePath(), imageSize, imageSize);

            } else {
                bmpBack = BitmapFactory.decodeResource(getResources(), R.drawable.ic_background_pattern);
            }
            mIcBackground.setImageBitmap(bmpBack);
        }
        lock9View.defineCustomtheme(ContextCompat.getColor(getApplicationContext(), R.color.color_green_strock));
    }

    /**
     * Builds a popup anchored to v, with the YourActionBarWidget style applied through a
     * ContextThemeWrapper. Only menu_keyword is handled: it opens the forgot-password dialog and
     * returns true, and any other item returns false.
     */
    private void showFilterPopup(View v) {
        Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            popup = new PopupMenu(wrapper, v);
        }
        popup.getMenuInflater().inflate(R.menu.menu_popup_pattern, popup.getMenu());

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                boolean menuIsTrue = false;
                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        DialogForgotPassword();
                        menuIsTrue = true;
                        break;
                    default:
                        break;
                }
                return menuIsTrue;
            }
        });
        // Showing is posted to mMainLayout's message queue so it runs after the current click
        // handling. It is skipped if the activity has started finishing by then.
        mMainLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    popup.show();
            }
        });
    }

    /**
     * Inflates a custom two-button dialog. No only dismisses it. Yes dismisses it and starts
     * RecoveryEmailActivity with isRecoverModeEnabled set and request code 1, which
     * onActivityResult matches to reset the dots and reload the code.
     */
    private void DialogForgotPassword() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ThemeViewActivity.this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_forgot_password, null);

        // No Button
        CustomTextView btnNo = (CustomTextView) dialogView.findViewById(R.id.btnNo);
        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isFinishing())
                    alert.dismiss();
            }
        });

        CustomTextView btnYes = (CustomTextView) dialogView.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ThemeViewActivity.this, RecoveryEmailActivity.class);
                intent.putExtra("isRecoverModeEnabled", true);
                if (!isFinishing())
                    alert.dismiss();
                startActivityForResult(intent, 1);
            }
        });

        builder.setView(dialogView);
        alert = builder.create();
        if (!isFinishing())
            alert.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android throws if requestWindowFeature runs after content is set, so the no-title and
        // full-screen setup comes before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lock_pad);
        // Binding must follow setContentView because the binder looks views up in the inflated
        // layout, and every bound field used below depends on it.
        ButterKnife.bind(this);

        // Counts how many times this screen has been opened, stored under themeViewCount; a stored
        // 4 becomes 5.
        int count = SupportedClass.getPrefInt("themeViewCount");
        count++;

        SupportedClass.setPrefInt("themeViewCount",count);

        ivpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });

        // app_icon and app_name are not handled by the binder, so they are looked up here and
        // shown, while the popup trigger is hidden.
        mAppIcon = (ImageView) findViewById(R.id.app_icon);
        mAppNameText = (CustomTextView) findViewById(R.id.app_name);
        mAppIcon.setVisibility(View.VISIBLE);
        mAppNameText.setVisibility(View.VISIBLE);
        ivpopup.setVisibility(View.GONE);

        mTextEnterPin.setText(R.string.enter_code);
        patternLockMsg.setText(R.string.draw_pattern);


        // true selects the PIN pad and false the pattern grid; only one of the two init paths
        // runs.
        boolean currentLockStyle = SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK);
        if (currentLockStyle) {
            initPinLockData();
        } else {
            initPatternData();
        }

        mCameraView = (SurfaceView) findViewById(R.id.preview_view);
        // The drawn pattern string is compared with the same stored code as the PIN pad, so one
        // stored value serves whichever mode is active. On a miss the shared tryCount rises, a
        // snapshot is taken on every third miss, and the message shakes and shows the
        // wrong-pattern text.
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                Log.e("TAG", "Pattern drawn");
                if (getPinCode().equals(password)) {
                    SupportedClass.saveBoolean(false, "is_locked");
                    finish();
                } else {
                    tryCount++;
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(getApplicationContext(), mCameraView, curpackageName.replace(".", "_"));
                    }
                    Animation shake = AnimationUtils.loadAnimation(
                            getApplicationContext(), R.anim.anim_shake);
                    patternLockMsg.startAnimation(shake);

                    patternLockMsg.setText(getString(R.string.txt_wrong_pattern));
                }
            }
        });

        // On the pattern path unSelectDrawable is still null here, since only initPinLockData
        // decodes it.
        mPasscode1.setImageBitmap(unSelectDrawable);
        mPasscode2.setImageBitmap(unSelectDrawable);
        mPasscode3.setImageBitmap(unSelectDrawable);
        mPasscode4.setImageBitmap(unSelectDrawable);

        loadAdmobInside();


        Log.e("TAG", "ChangePasswordLockActivity Vibrate Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE));
        // The vibrator and sound pool are created only when their settings are on, and the
        // isVibrator and isSound flags let dialPadClicked skip them when they are null.
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE)) {
            isVibrator = true;
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }

        Log.e("TAG", "ChangePasswordLockActivity Sound Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE));
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE)) {
            isSound = true;
            soundPool = SupportedClass.buildSoundPool();
            musicId = soundPool.load(this, R.raw.beep_tune, 1);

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
        Log.e("TAGBlue", "Call onPause()");
        super.onStop();
    }

    /**
     * The body is empty and does not call super, so the back key neither finishes nor closes this
     * screen; this class calls finish() only after a correct entry.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * When a running instance receives a new intent, the fade animations replace the default
     * transition.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Handles all eleven keys wired by the binder: it gives feedback first, then appends digits 0
     * to 9 to mDialedText, while pad_x deletes the last one. At four digits the entry is checked
     * against getPinCode: a match stores is_locked false and finishes with a fade. A miss raises
     * tryCount, clears the entry and dots, takes a snapshot on every third miss, shakes the dots
     * and shows the wrong-code text. With stored 1234, pressing 1, 2, 3, 5 gives 1235 at length 4,
     * which fails and empties the entry.
     */
    @OnClick({R.id.pad_x, R.id.pad_1, R.id.pad_2, R.id.pad_3, R.id.pad_4, R.id.pad_5, R.id.pad_6, R.id.pad_7, R.id.pad_8, R.id.pad_9, R.id.pad_0})
    public void dialPadClicked(View v) {

        if (isVibrator)
            vibrator.vibrate(20);
        if (isSound) {
            // Plays at full volume on both channels with priority 0, no loop and normal rate.
            soundPool.play(musicId, 1, 1, 0, 0, 1);
        }

        String value = "";
        switch (v.getId()) {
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
            case R.id.pad_x:
                // Deleting from an empty entry changes nothing. Once the entry is empty the prompt
                // returns to enter_code, which also replaces a wrong-code message.
                String text = mDialedText.getText().toString();
                if (text.length() >= 1) {
                    mDialedText.setText(text.substring(0, text.length() - 1));
                    changePasscodeImage();
                }
                if (mDialedText.getText().toString().equals("")) {
                    mTextEnterPin.setText(R.string.enter_code);
                }
                value = "";
                break;
        }
        // value stays empty for pad_x and for any unlisted id, so only digit keys reach the append
        // and the check below.
        if (!value.isEmpty()) {
            v.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_alpha));
            String text = mDialedText.getText().toString();
            mDialedText.setText(text + value);

            changePasscodeImage();

            // A wrong four-digit entry is cleared at once and a right one finishes the activity,
            // so the entry never grows beyond four characters.
            if (mDialedText.getText().toString().length() == 4) {
                if (getPinCode().equals(mDialedText.getText().toString())) {
                    SupportedClass.saveBoolean(false, "is_locked");
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    tryCount++;
                    mDialedText.setText("");
                    setDefaultDots();
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(getApplicationContext(), mCameraView, curpackageName.replace(".", "_"));
                    }
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                    mlayoutDots.startAnimation(shake);
                    mTextEnterPin.setText(getString(R.string.txt_wrong_pass));
                }
            }
        }
    }

    /**
     * Updates only the dot at the new length and the one after it, so it depends on being called
     * after each one-character change. Going from 2 to 3 digits marks dot 3 filled and dot 4
     * empty. Deleting from 3 to 2 re-marks dot 2 filled and empties dot 3, and length 0 empties
     * dot 1. Any other length changes nothing.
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
