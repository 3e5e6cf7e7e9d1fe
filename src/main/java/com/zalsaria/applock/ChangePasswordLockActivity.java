package com.zalsaria.applock;

import android.os.Bundle;

import com.zalsaria.applock.support.SupportedClass;

/**
 * Asks for the current code in the current style, then sets a new one as
 * RecoverSetupLockActivity does; a wrong current code is refused.
 */
public class ChangePasswordLockActivity extends RecoverSetupLockActivity {
    boolean currentCodeChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPrompt(pinStyle ? R.string.enter_code : R.string.draw_pattern);
    }

    @Override
    protected void onCodeEntered(String code) {
        if (currentCodeChecked) {
            super.onCodeEntered(code);
        } else if (code.equals(SupportedClass.getString("pin_lock"))) {
            currentCodeChecked = true;
            showPrompt(pinStyle ? R.string.txt_enter_new_code : R.string.txt_draw_new_pattern);
        } else {
            showPrompt(pinStyle ? R.string.txt_wrong_pass : R.string.txt_wrong_pattern);
        }
    }
}
