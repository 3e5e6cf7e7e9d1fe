package com.zalsaria.applock;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.Lock9View;
import com.zalsaria.applock.support.SupportedClass;

/**
 * Sets a new lock in the current style (IS_PIN_LOCK): a 4-digit PIN or a pattern, entered twice.
 * On a match it stores "pin_lock" and the style, and finishes with RESULT_OK.
 */
public class RecoverSetupLockActivity extends BaseActivity {

    @Bind(R.id.dial_text) CustomTextView mDialedText;
    @Bind(R.id.enter_pincode) CustomTextView mTextEnterPin;
    @Bind(R.id.ic_background) ImageView mIcBackground;
    @Bind(R.id.iv_passcode1) ImageView mPasscode1;
    @Bind(R.id.iv_passcode2) ImageView mPasscode2;
    @Bind(R.id.iv_passcode3) ImageView mPasscode3;
    @Bind(R.id.iv_passcode4) ImageView mPasscode4;
    @Bind(R.id.ivpopup) ImageView ivpopup;
    @Bind(R.id.lock_9_view) Lock9View lock9View;
    @Bind(R.id.pad_0) RelativeLayout mlayoutLock0;
    @Bind(R.id.pad_1) RelativeLayout mlayoutLock1;
    @Bind(R.id.pad_2) RelativeLayout mlayoutLock2;
    @Bind(R.id.pad_3) RelativeLayout mlayoutLock3;
    @Bind(R.id.pad_4) RelativeLayout mlayoutLock4;
    @Bind(R.id.pad_5) RelativeLayout mlayoutLock5;
    @Bind(R.id.pad_6) RelativeLayout mlayoutLock6;
    @Bind(R.id.pad_7) RelativeLayout mlayoutLock7;
    @Bind(R.id.pad_8) RelativeLayout mlayoutLock8;
    @Bind(R.id.pad_9) RelativeLayout mlayoutLock9;
    RelativeLayout mDeleteButtonPinLock;
    @Bind(R.id.patternLockMsg) CustomTextView patternLockMsg;
    @Bind(R.id.patternLockView) RelativeLayout patternLockView;
    @Bind(R.id.pinLockView) RelativeLayout pinLockView;
    @Bind(R.id.txt_latter0) CustomTextView mLatter0;
    @Bind(R.id.txt_latter1) CustomTextView mLatter1;
    @Bind(R.id.txt_latter2) CustomTextView mLatter2;
    @Bind(R.id.txt_latter3) CustomTextView mLatter3;
    @Bind(R.id.txt_latter4) CustomTextView mLatter4;
    @Bind(R.id.txt_latter5) CustomTextView mLatter5;
    @Bind(R.id.txt_latter6) CustomTextView mLatter6;
    @Bind(R.id.txt_latter7) CustomTextView mLatter7;
    @Bind(R.id.txt_latter8) CustomTextView mLatter8;
    @Bind(R.id.txt_latter9) CustomTextView mLatter9;

    /**
     * The style the new code is set in: PIN when true, pattern when false.
     */
    boolean pinStyle;
    String firstCode = null;
    Bitmap selectDrawable, unSelectDrawable;
    private Vibrator vibrator;
    private SoundPool soundPool;
    private int musicId;

    /**
     * The style of the new code; a subclass that switches styles gives the other one.
     */
    protected boolean newCodeIsPin() {
        return SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_lock_pad);
        ButterKnife.bind(this);
        mDeleteButtonPinLock = (RelativeLayout) findViewById(R.id.pad_x);
        mDeleteButtonPinLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPadClicked(v);
            }
        });
        ivpopup.setVisibility(View.GONE);
        pinStyle = newCodeIsPin();
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE)) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        if (SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE)) {
            soundPool = SupportedClass.buildSoundPool();
            musicId = soundPool.load(this, R.raw.beep_tune, 1);
        }
        if (pinStyle) {
            pinLockView.setVisibility(View.VISIBLE);
            mDeleteButtonPinLock.setVisibility(View.VISIBLE);
            patternLockView.setVisibility(View.GONE);
            mIcBackground.setImageResource(R.drawable.ic_background);
            selectDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.ic_o);
            unSelectDrawable = BitmapFactory.decodeResource(getResources(), R.drawable.ic_o1);
            showDots();
            changeLockStyle();
        } else {
            SupportedClass.setLockPadWidth(this, lock9View);
            pinLockView.setVisibility(View.GONE);
            mDeleteButtonPinLock.setVisibility(View.GONE);
            patternLockView.setVisibility(View.VISIBLE);
            mIcBackground.setImageResource(R.drawable.ic_background_pattern);
            lock9View.defineCustomtheme(ContextCompat.getColor(this, R.color.color_green_strock));
            lock9View.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String password) {
                    onCodeEntered(password);
                }
            });
        }
        showPrompt(pinStyle ? R.string.txt_enter_new_code : R.string.txt_draw_new_pattern);
    }

    /**
     * The key style stored under "lockType", as the lock screens show it: STAR_PIN has no letters,
     * HEART_PIN empty ones, and the other styles letters under 2 to 9.
     */
    private void changeLockStyle() {
        String lockType = SupportedClass.getString("lockType");
        int resource = getResourceForLockTypePin(lockType);
        boolean letters = !"STAR_PIN".equals(lockType);
        boolean heart = "HEART_PIN".equals(lockType);
        String[] texts = {"", "", "ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
        CustomTextView[] latters = {mLatter0, mLatter1, mLatter2, mLatter3, mLatter4, mLatter5, mLatter6, mLatter7, mLatter8, mLatter9};
        RelativeLayout[] keys = keys();
        for (int i = 0; i < 10; i++) {
            latters[i].setVisibility(letters && (i != 0 || heart) ? View.VISIBLE : View.GONE);
            latters[i].setText(heart ? "" : texts[i]);
            keys[i].setBackgroundResource(resource != 0 ? resource : R.drawable.app_round_border_corner_selector);
        }
    }

    /**
     * The digit keys, each at its digit's index.
     */
    private RelativeLayout[] keys() {
        return new RelativeLayout[]{mlayoutLock0, mlayoutLock1, mlayoutLock2, mlayoutLock3, mlayoutLock4, mlayoutLock5, mlayoutLock6, mlayoutLock7, mlayoutLock8, mlayoutLock9};
    }

    void showPrompt(int textId) {
        mTextEnterPin.setText(textId);
        patternLockMsg.setText(textId);
    }

    private void showDots() {
        int length = mDialedText.getText().length();
        ImageView[] dots = {mPasscode1, mPasscode2, mPasscode3, mPasscode4};
        for (int i = 0; i < dots.length; i++) {
            dots[i].setImageBitmap(i < length ? selectDrawable : unSelectDrawable);
        }
    }

    public void dialPadClicked(View v) {
        if (vibrator != null) {
            vibrator.vibrate(20);
        }
        if (soundPool != null) {
            soundPool.play(musicId, 1, 1, 0, 0, 1);
        }
        String text = mDialedText.getText().toString();
        if (v.getId() == R.id.pad_x) {
            if (!text.isEmpty()) {
                mDialedText.setText(text.substring(0, text.length() - 1));
            }
        } else {
            RelativeLayout[] keys = keys();
            for (int digit = 0; digit < keys.length; digit++) {
                if (keys[digit] == v) {
                    mDialedText.setText(text + digit);
                }
            }
        }
        showDots();
        if (mDialedText.getText().length() == 4) {
            String code = mDialedText.getText().toString();
            mDialedText.setText("");
            showDots();
            onCodeEntered(code);
        }
    }

    /**
     * The first entry is kept; a second that matches is stored, one that differs starts over.
     */
    protected void onCodeEntered(String code) {
        if (firstCode == null) {
            firstCode = code;
            showPrompt(pinStyle ? R.string.txt_confirm_code : R.string.txt_confirm_pattern);
        } else if (firstCode.equals(code)) {
            SupportedClass.saveString(code, "pin_lock");
            SupportedClass.setSettingsInfo(SupportedClass.IS_PIN_LOCK, pinStyle);
            setResult(RESULT_OK);
            finish();
        } else {
            firstCode = null;
            showPrompt(R.string.txt_code_mismatch);
            (pinStyle ? mTextEnterPin : patternLockMsg).startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_shake));
        }
    }
}
