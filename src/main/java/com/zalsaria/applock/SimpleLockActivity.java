/*
 * Shows a lock screen in front of another app and unlocks only after a matching four-digit PIN, a
 * matching pattern or a fingerprint success. onCreate binds the views and reads the guarded
 * package name from the launching intent. setupLockView then chooses PIN or pattern mode from
 * settings. Digits flow through dialPadClicked and changePasscodeImage, patterns through the
 * Lock9View callback, and both compare against the stored pin_lock value. Every success path ends
 * in successUnlockFunction, which clears is_locked and finishes. Every failure raises the shared
 * tryCount, and each third one calls takeSnapShots with the preview view.
 */
package com.zalsaria.applock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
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

public class SimpleLockActivity extends BaseActivity {

    @Bind(R.id.ivgift)    ImageView   mGiftIcon;
    @Bind(R.id.finderprintIsenable)   CustomTextView   mFingerPrintenable;
    @Bind(R.id.pad_1)   RelativeLayout   mlayoutLock1;
    @Bind(R.id.pad_2)   RelativeLayout   mlayoutLock2;
    @Bind(R.id.pad_3)   RelativeLayout   mlayoutLock3;
    @Bind(R.id.pad_4)   RelativeLayout   mlayoutLock4;
    @Bind(R.id.pad_5)   RelativeLayout   mlayoutLock5;
    @Bind(R.id.pad_6)   RelativeLayout   mlayoutLock6;
    @Bind(R.id.pad_7)   RelativeLayout   mlayoutLock7;
    @Bind(R.id.pad_8)   RelativeLayout   mlayoutLock8;
    @Bind(R.id.pad_9)   RelativeLayout   mlayoutLock9;
    @Bind(R.id.pad_0)   RelativeLayout   mlayoutLock0;
    @Bind(R.id.txt_latter0)   CustomTextView   mLatter0;
    @Bind(R.id.txt_latter1)   CustomTextView   mLatter1;
    @Bind(R.id.txt_latter2)   CustomTextView   mLatter2;
    @Bind(R.id.txt_latter3)   CustomTextView   mLatter3;
    @Bind(R.id.txt_latter4)   CustomTextView   mLatter4;
    @Bind(R.id.txt_latter5)   CustomTextView   mLatter5;
    @Bind(R.id.txt_latter6)   CustomTextView   mLatter6;
    @Bind(R.id.txt_latter7)   CustomTextView   mLatter7;
    @Bind(R.id.txt_latter8)   CustomTextView   mLatter8;
    @Bind(R.id.txt_latter9)   CustomTextView   mLatter9;
    @Bind(R.id.pad_x)   RelativeLayout mDeleteButtonPinLock;
    @Bind(R.id.nativeadviewlayout)   RelativeLayout   mNativeAdLayout;
    @Bind(R.id.nativead)    NativeExpressAdView nativeExpressAdView;
    @Bind(R.id.dial_text)    CustomTextView mDialedText;
    @Bind(R.id.iv_passcode1)    ImageView mPasscode1;
    @Bind(R.id.iv_passcode2)    ImageView mPasscode2;
    @Bind(R.id.iv_passcode3)    ImageView mPasscode3;
    @Bind(R.id.iv_passcode4)    ImageView mPasscode4;
    @Bind(R.id.ic_background)    ImageView   mIcBackground;
    @Bind(R.id.ivpopup)     ImageView ivpopup;
    @Bind(R.id.patternLockMsg)    CustomTextView patternLockMsg;
    @Bind(R.id.lock_9_view)    Lock9View     lock9View;
    @Bind(R.id.patternLockView)    RelativeLayout patternLockView;
    @Bind(R.id.pinLockView)    RelativeLayout pinLockView;
    @Bind(R.id.enter_pincode)    CustomTextView mTextEnterPin;
    @Bind(R.id.bannerCustomSize)   LinearLayout   mbannerlayout;
    @Bind(R.id.main_layout)   RelativeLayout   mMainLayout;
    boolean authenticated = false;
    ActivityManager activityManager;
    ImageView mAppIcon;
    CustomTextView mAppNameText;
    SurfaceView mCameraView;
    String oldPatternValue = "";
    @Bind(R.id.layout_passcode)    LinearLayout   mlayoutDots;



    AlertDialog alert;
    Intent intent;
    /**
     * These are the filled and empty dot images. They are decoded in initPinLockData, and
     * setDefaultDots and changePasscodeImage draw them, so they must be set before either of those
     * runs.
     */
    Bitmap selectDrawable, unSelectDrawable;
    /**
     * isVibrator and vibrator are set together in onCreate, and only when the vibrate setting is
     * on, so isVibrator guards every use of vibrator.
     */
    boolean isVibrator = false;
    private Vibrator vibrator;
    /**
     * soundPool and musicId exist only when the sound setting was on at creation. isSound guards
     * play, and the null check in onDestroy guards release.
     */
    private SoundPool soundPool;
    private int musicId;
    boolean isSound = false;
    /**
     * Counts failed attempts from the PIN, pattern and fingerprint paths together. It is only ever
     * incremented, so the third, sixth and ninth failures, in any mix of paths, reach the snapshot
     * branch.
     */
    int tryCount = 0;

    /**
     * Package of the guarded app, read from the intent extra, and empty when the activity starts
     * without extras. Its dots become underscores in the snapshot name, so a.b.c becomes a_b_c.
     */
    String curpackageName = "";
    boolean isServiceEnable = false;


    /**
     * Pairs with giftIconClicked. This one plays up_up and hides the ad panel, and that one plays
     * up_down and shows it. Each starts its animation before it switches visibility.
     */
    @OnClick(R.id.ivHideBanner)
    public void hideNativeAdBanner() {
        mNativeAdLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_up));
        mNativeAdLayout.setVisibility(View.GONE);
    }

    @OnClick(R.id.ivgift)
    public void giftIconClicked() {
        mNativeAdLayout.startAnimation(AnimationUtils.loadAnimation(this, R.anim.up_down));
        mNativeAdLayout.setVisibility(View.VISIBLE);
    }


    /**
     * An empty stored lockType falls back to ROUND_PIN. STAR_PIN hides all letter labels.
     * HEART_PIN shows them with empty text. Any other style shows keypad letters, so under
     * ROUND_PIN key 2 reads ABC and key 0's label is hidden. Keys 0 to 9 get the drawable from
     * getResourceForLockTypePin, or the round border selector when it returns 0.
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
        // This runs after the calls above so it overrides the VISIBLE set on mLatter0 for the
        // non-heart styles that show letters.
        if (showLetters && !"HEART_PIN".equals(lockType)) {
            mLatter0.setVisibility(View.GONE);
        }
        mLatter0.setText("");
        mLatter1.setText("");
        mLatter2.setText(showLetters && !"HEART_PIN".equals(lockType) ? "ABC" : "");
        mLatter3.setText(showLetters && !"HEART_PIN".equals(lockType) ? "DEF" : "");
        mLatter4.setText(showLetters && !"HEART_PIN".equals(lockType) ? "GHI" : "");
        mLatter5.setText(showLetters && !"HEART_PIN".equals(lockType) ? "JKL" : "");
        mLatter6.setText(showLetters && !"HEART_PIN".equals(lockType) ? "MNO" : "");
        mLatter7.setText(showLetters && !"HEART_PIN".equals(lockType) ? "PQRS" : "");
        mLatter8.setText(showLetters && !"HEART_PIN".equals(lockType) ? "TUV" : "");
        mLatter9.setText(showLetters && !"HEART_PIN".equals(lockType) ? "WXYZ" : "");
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
     * Both PIN and pattern modes compare against this one stored string. A pattern's string from
     * Lock9View must therefore equal pin_lock exactly.
     */
    public String getPinCode() {
        return SupportedClass.getString("pin_lock");
    }


    /**
     * Request 1 comes from the recovery screen opened in DialogForgotPassword and only clears the
     * dots and typed text. Request 2 comes from the theme screen opened by the popup and rebuilds
     * the whole lock view, so a new background and style take effect. Neither checks resultCode,
     * and any exception is caught and ignored.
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
        }

        if (requestCode == 2) {
            try {
                setupLockView();
            } catch (Exception e) {

            }
        }
    }


    /**
     * When isChange is false, or the file at the stored BG path is missing, the default background
     * resource is used. Otherwise that file is decoded scaled toward imageSize on each side, so a
     * large photo is not loaded at full size.
     */
    public void changeTheme(boolean isChange) {
        File file = new File(SupportedClass.getString("BG"));
        if (!isChange) {
            mIcBackground.setImageResource(R.drawable.ic_background);
        } else {
            if (file.exists()) {
                mIcBackground.setImageBitmap(SupportedClass.decodeSampledBitmapFromFile(file.getAbsolutePath(), imageSize, imageSize));
            } else {
                mIcBackground.setImageResource(R.drawable.ic_background);
            }
        }

    }


    /**
     * PIN mode shows the keypad and delete key and hides the pattern view. The dot bitmaps are
     * decoded before setDefaultDots, because that method draws unSelectDrawable.
     */
    private void initPinLockData() {
        pinLockView.setVisibility(View.VISIBLE);
        mDeleteButtonPinLock.setVisibility(View.VISIBLE);
        patternLockView.setVisibility(View.GONE);

        changeTheme(SupportedClass.getBoolean("is_theme_changed"));

        selectDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.ic_o);
        unSelectDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.ic_o1);
        setDefaultDots();
        changeLockStyle();
    }


    /**
     * Resets all four dots and the typed text in one step. This is the bulk clear that
     * changePasscodeImage depends on, because that method only repaints dots next to the current
     * length.
     */
    private void setDefaultDots() {
        mPasscode1.setImageBitmap(unSelectDrawable);
        mPasscode2.setImageBitmap(unSelectDrawable);
        mPasscode3.setImageBitmap(unSelectDrawable);
        mPasscode4.setImageBitmap(unSelectDrawable);
        mDialedText.setText("");
    }

    /**
     * Pattern mode reverses the visibility of initPinLockData and draws its own background. A
     * custom background is decoded down toward imageSize, as in PIN mode.
     */
    private void initPatternData() {
        SupportedClass.setLockPadWidth(this, lock9View);
        pinLockView.setVisibility(View.GONE);
        mDeleteButtonPinLock.setVisibility(View.GONE);
        patternLockView.setVisibility(View.VISIBLE);

        // This mirrors changeTheme but uses the pattern background, both as the default and as the
        // fallback when the stored BG file is missing.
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
        // onFinish receives the drawn pattern as a string. A match unlocks; a miss counts toward
        // tryCount, shakes the message and shows the wrong-pattern text.
        lock9View.setCallBack(new Lock9View.CallBack() {

            @Override
            public void onFinish(String password) {
                Log.e("TAG", "Pattern entered");
                if (getPinCode().equals(password)) {
                    successUnlockFunction();

                } else {
                    tryCount++;
                    // every third failed attempt takes a snapshot of the intruder
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(getApplicationContext(), mCameraView, curpackageName.replace(".", "_"));
                    }
                    Animation shake = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_shake);
                    patternLockMsg.startAnimation(shake);
                    patternLockMsg.setText(getString(R.string.txt_wrong_pattern));
                }

            }
        });
    }

    /**
     * getAdCount is read before increaseCount runs, so an ad starts when the count is 3, 6, 9 and
     * so on, while 0 is excluded. Clearing is_locked, stopping the fingerprint scan and cancelling
     * the notification for curpackageName all happen before finish.
     */
    private void successUnlockFunction() {
        if (getAdCount() % 3 == 0 && getAdCount() != 0) {
            startAdmob1();
        }
        SupportedClass.saveBoolean(false, "is_locked");
        increaseCount();
        stopFingerPrint();
        SupportedClass.cancelNotification(this, curpackageName);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }


    PopupMenu popup = null;

    /**
     * The ContextThemeWrapper applies the YourActionBarWidget style to the menu. The show call is
     * posted to mMainLayout, so the popup opens after the current click finishes and is skipped if
     * the activity is finishing by then. The listener returns true for the two handled items and
     * false for any other item.
     */
    private void showFilterPopup(View v) {
        Context wrapper = new ContextThemeWrapper(getApplicationContext(), R.style.YourActionBarWidget);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            popup = new PopupMenu(wrapper, v);
        }
        popup.getMenuInflater().inflate(R.menu.menu_popup_pattern, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_keyword:
                        DialogForgotPassword();
                        break;
                    case R.id.menu_theme_change:
                        Intent intent = new Intent(SimpleLockActivity.this, ThemeActivity.class);
                        intent.putExtra("changeThemeDirectly", true);
                        // Request code 2 makes onActivityResult rebuild the lock view when the
                        // theme screen returns.
                        startActivityForResult(intent, 2);
                        break;
                    default:
                        return false;

                }
                return true;
            }
        });
        mMainLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing())
                    popup.show();
            }
        });
    }


    /**
     * alert is assigned after the button listeners are created but before either can fire, so both
     * can dismiss it. The isFinishing checks keep a closing activity from showing or dismissing a
     * dialog. Yes dismisses first, then opens RecoveryEmailActivity in recovery mode with request
     * code 1.
     */
    private void DialogForgotPassword() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View dialogView = inflater.inflate(R.layout.dialog_forgot_password, null);

        CustomTextView btnNo = (CustomTextView) dialogView.findViewById(R.id.btnNo);

        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!isFinishing())
                    alert.dismiss();

            }
        });
        CustomTextView btnYes = (CustomTextView) dialogView.findViewById(R.id.btnYes);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SimpleLockActivity.this, RecoveryEmailActivity.class);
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

    /**
     * The gift icon is made visible only from onAdLoaded here, so once an ad has loaded, tapping
     * the icon reveals a panel that holds it.
     */
    public void showGiftAd() {
        nativeExpressAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mGiftIcon.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        });
        nativeExpressAdView.loadAd(new AdRequest.Builder()
                .build());
    }

    /**
     * The title-less fullscreen window is requested before super.onCreate and setContentView,
     * because window features cannot be added once content is set. ButterKnife.bind must follow
     * setContentView so every required view exists.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lock_pad);

        ButterKnife.bind(this);

        // The fingerprint path is used only on API 23 or later with the setting on. Success shares
        // successUnlockFunction, and an error counts as a failed try just like a wrong PIN,
        // including the every-third snapshot.
        if (SupportedClass.getBoolean(SupportedClass.IS_FINGERPRINT_ENABLE) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mFingerPrintenable.setVisibility(View.VISIBLE);
            checkFingerPrintSetting(this, new FingerPrintScanListener() {
                @Override
                public void fingerPrintSuccess() {
                    successUnlockFunction();
                }

                @Override
                public void fingerPrintError(String message) {
                    tryCount++;
                    if (tryCount % 3 == 0) {
                        SupportedClass.takeSnapShots(getApplicationContext(), mCameraView, curpackageName.replace(".", "_"));
                    }
                    Toast.makeText(SimpleLockActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            mFingerPrintenable.setVisibility(View.GONE);
        }

        activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

        ivpopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterPopup(v);
            }
        });

        // These three views are looked up by hand instead of through the binder. mCameraView must
        // be set here before any failure path passes it to takeSnapShots.
        mAppIcon = (ImageView) findViewById(R.id.app_icon);
        mAppNameText = (CustomTextView) findViewById(R.id.app_name);
        mAppIcon.setVisibility(View.VISIBLE);
        mAppNameText.setVisibility(View.VISIBLE);
        mCameraView = (SurfaceView) findViewById(R.id.preview_view);
        // Extras mark a launch that guards another app. The package name supplies that app's icon
        // and label, and any failure in that lookup hides both instead of ending onCreate. Without
        // extras the popup menu button is hidden, so recovery and theme change are not offered.
        if (getIntent().getExtras() != null) {
            try {
                curpackageName = getIntent().getStringExtra("app_package_name_pass");
                PackageManager packageManager = getPackageManager();
                Drawable icon = packageManager.getApplicationIcon(curpackageName);
                String appName = (String) packageManager
                        .getApplicationLabel(packageManager.getApplicationInfo(curpackageName,
                                PackageManager.GET_META_DATA));
                mAppNameText.setText(appName);
                mAppIcon.setImageDrawable(icon);
                mAppNameText.setVisibility(View.VISIBLE);
                mAppIcon.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                Log.e("show_error", "" + e);
                mAppNameText.setVisibility(View.GONE);
                mAppIcon.setVisibility(View.GONE);
            }
            ivpopup.setVisibility(View.VISIBLE);
        } else {
            ivpopup.setVisibility(View.GONE);
        }
        setupLockView();

        Log.e("TAG", "ChangePasswordLockActivity Vibrate Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE));
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE)) {
            isVibrator = true;
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }

        Log.e("TAG", "ChangePasswordLockActivity Sound Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE));
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE)) {
            isSound = true;
            soundPool = SupportedClass.buildSoundPool();
            musicId = soundPool.load(this, R.raw.beep_tune, 1);
        }
    }

    /**
     * Resets both prompt texts first, so a rebuild after the theme screen starts clean. The
     * IS_PIN_LOCK setting then picks the mode. When true, the fingerprint label aligns to the
     * parent's left and the keypad is built. When false, the label is centred horizontally and the
     * pattern pad is built.
     */
    private void setupLockView() {
        mTextEnterPin.setText(R.string.enter_code);
        patternLockMsg.setText(R.string.draw_pattern);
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
        Log.e("TAGBlue", "Call onPause()");

        super.onStop();
    }

    /**
     * super is not called, so back never just closes the lock screen. With extras, it clears
     * is_locked and opens the home screen in a new task, leaving the guarded app. Without extras,
     * back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getExtras() != null) {
            SupportedClass.saveBoolean(false, "is_locked");
            Intent backtoHome = new Intent(Intent.ACTION_MAIN);
            backtoHome.addCategory(Intent.CATEGORY_HOME);
            backtoHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(backtoHome);
        }
    }

    /**
     * Reusing the running instance only replays the fade transition. setIntent is not called, so
     * getIntent still returns the first intent and its package name.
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
     * Vibration and sound play first for every key, delete included. pad_x removes the last
     * character; digits leave value non-empty and are appended. At length 4 the input is compared
     * with getPinCode. With a stored 1234, typing 1,2,3,4 unlocks, while 1,2,3,5 increments
     * tryCount, clears the entry, shakes the dots and shows the wrong-code text.
     */
    @OnClick({R.id.pad_x, R.id.pad_1, R.id.pad_2, R.id.pad_3, R.id.pad_4, R.id.pad_5, R.id.pad_6, R.id.pad_7, R.id.pad_8, R.id.pad_9, R.id.pad_0})
    public void dialPadClicked(View v) {
        if (isVibrator) {
            vibrator.vibrate(20);
        }
        if (isSound) {
            soundPool.play(musicId, 1, 1, 0, 0, 1);
        }
        String value = "";
        switch (v.getId()) {
            case R.id.pad_x:
                String text = mDialedText.getText().toString();
                // This guard makes delete on an empty entry a no-op. changePasscodeImage is then
                // called only after a real removal, which keeps its one-step-at-a-time assumption.
                if (text.length() >= 1) {
                    mDialedText.setText(text.substring(0, text.length() - 1));
                    changePasscodeImage();
                }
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
        if (!value.isEmpty()) {
            String text = mDialedText.getText().toString();
            mDialedText.setText(text + value);
            changePasscodeImage();
            // The check runs exactly on the fourth digit, and the wrong-code branch empties the
            // text, so every retry starts again from zero dots.
            if (mDialedText.getText().toString().length() == 4) {
                if (getPinCode().equals(mDialedText.getText().toString())) {
                    successUnlockFunction();
                } else {
                    tryCount++;
                    // Clearing the text before setDefaultDots matters because changePasscodeImage
                    // reads the text length. A stale four-character value would leave the fourth
                    // dot selected.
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
     * Each case updates only the dot for the current length and the dot after it, which assumes
     * input grows or shrinks by one character at a time. A jump, such as 4 to 0, leaves old dots,
     * so bulk clears must go through setDefaultDots.
     */
    public void changePasscodeImage() {

        // Typing a second digit gives length 2, which fills dot 2 and empties dot 3. Deleting from
        // 3 to 2 lands in the same case and clears dot 3, so one case serves both directions.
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
            default:
                break;
        }

    }
}
