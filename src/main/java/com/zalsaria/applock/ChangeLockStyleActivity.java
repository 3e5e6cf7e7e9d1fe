package com.zalsaria.applock;

import com.zalsaria.applock.support.SupportedClass;

/**
 * Switches between PIN and pattern: a new code in the other style, entered twice, replaces the
 * stored one. Back finishes with RESULT_CANCELED and changes nothing.
 */
public class ChangeLockStyleActivity extends RecoverSetupLockActivity {

    @Override
    protected boolean newCodeIsPin() {
        return !SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK);
    }
}
