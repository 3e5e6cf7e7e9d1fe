/*
 * Wires a SettingFragment to its inflated layout. bind looks up nine views by id, casts each one
 * to the type of its field and stores it there. It then hooks three more views to the fragment's
 * lock style, lock background and password methods through debounced click listeners. unbind
 * clears only the nine fields and leaves the click listeners on the views. bind must run on an
 * already inflated hierarchy, because every lookup is required.
 */
package com.zalsaria.applock.fragment;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;

/**
 * Generic over T, so the same binder also serves subclasses of SettingFragment. It writes the
 * fields directly, which means those fields cannot be private.
 */
public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted description when the id is absent from source.
        // castView then converts the view to the field's declared type, for example RelativeLayout
        // here and SwitchCompat for the switches.
        view = finder.findRequiredView(source, R.id.makeFinderEnableLayout, "field 'makeFinderEnableLayout'");
        target.makeFinderEnableLayout = finder.castView(view, R.id.makeFinderEnableLayout, "field 'makeFinderEnableLayout'");
        view = finder.findRequiredView(source, R.id.switchFinderprintEnable, "field 'switchFinderprintEnable'");
        target.switchFinderprintEnable = finder.castView(view, R.id.switchFinderprintEnable, "field 'switchFinderprintEnable'");
        view = finder.findRequiredView(source, R.id.tvLockStyle, "field 'tvLockStyle'");
        target.tvLockStyle = finder.castView(view, R.id.tvLockStyle, "field 'tvLockStyle'");
        view = finder.findRequiredView(source, R.id.switchVibrate, "field 'switchVibrate'");
        target.switchVibrate = finder.castView(view, R.id.switchVibrate, "field 'switchVibrate'");
        view = finder.findRequiredView(source, R.id.switchSound, "field 'switchSound'");
        target.switchSound = finder.castView(view, R.id.switchSound, "field 'switchSound'");
        view = finder.findRequiredView(source, R.id.switchpattenInvisible, "field 'switchpattenInvisible'");
        target.switchpattenInvisible = finder.castView(view, R.id.switchpattenInvisible, "field 'switchpattenInvisible'");
        view = finder.findRequiredView(source, R.id.switchNotifyNewAppLock, "field 'switchNotifyNewAppLock'");
        target.switchNotifyNewAppLock = finder.castView(view, R.id.switchNotifyNewAppLock, "field 'switchNotifyNewAppLock'");
        view = finder.findRequiredView(source, R.id.switchAppLock, "field 'switchAppLock'");
        target.switchAppLock = finder.castView(view, R.id.switchAppLock, "field 'switchAppLock'");
        view = finder.findRequiredView(source, R.id.switchSecretEye, "field 'switchSecretEye'");
        target.switchSecretEye = finder.castView(view, R.id.switchSecretEye, "field 'switchSecretEye'");
        // These three views only get listeners and are not kept in fields, so unbind has nothing
        // to clear for them.
        view = finder.findRequiredView(source, R.id.relLockStyle, "method 'ChangeLockStyle'");
        // The debouncing listener drops repeat clicks that arrive before the earlier one has been
        // handled, so a quick double tap reaches the fragment method once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ChangeLockStyle();
            }
        });
        view = finder.findRequiredView(source, R.id.relChangeLockBack, "method 'changeLockBackground'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changeLockBackground();
            }
        });
        view = finder.findRequiredView(source, R.id.tvChangePassword, "method 'changePassword'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.changePassword();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Drops the fragment's references to views of the destroyed hierarchy so they are not held
        // afterwards. A later bind call sets them again.
        target.makeFinderEnableLayout = null;
        target.switchFinderprintEnable = null;
        target.tvLockStyle = null;
        target.switchVibrate = null;
        target.switchSound = null;
        target.switchpattenInvisible = null;
        target.switchNotifyNewAppLock = null;
        target.switchAppLock = null;
        target.switchSecretEye = null;
    }
}
