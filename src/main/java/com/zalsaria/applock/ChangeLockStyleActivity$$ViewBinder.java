/*
 * Connects an activity's layout to its fields. bind looks up 33 views by resource id, casts each
 * one to its field's type and stores it on the target. It also puts a debounced click listener on
 * eleven keypad views (pad_0 to pad_9 and pad_x), and each listener passes every tap to
 * target.dialPadClicked. unbind sets the same 33 fields back to null. Binding must run after the
 * layout exists in source, because every lookup is required and fails otherwise.
 */
package com.zalsaria.applock;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.Lock9View;

/**
 * The type parameter lets one binder serve ChangeLockStyleActivity and any subclass, but only
 * fields inherited from ChangeLockStyleActivity are filled here. Those fields are written
 * directly, so they must be visible to this class.
 */
public class ChangeLockStyleActivity$$ViewBinder<T extends ChangeLockStyleActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object that finder searches for each id. Each step finds a view, casts it and
     * sometimes adds a listener. The first missing or wrongly typed view stops binding with an
     * exception whose message includes the quoted description, and fields set before it keep their
     * values.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each value is only needed until its cast and
        // listener setup finish.
        View view;
        // The description string is used only in the error message. Where a view backs both a
        // field and a click method, as pad_x does below, the string names both.
        view = finder.findRequiredView(source, R.id.dial_text, "field 'mDialedText'");
        // castView takes its result type from the assignment, so changing a field's declared type
        // changes which view class the layout element must be.
        target.mDialedText = finder.castView(view, R.id.dial_text, "field 'mDialedText'");
        view = finder.findRequiredView(source, R.id.iv_passcode1, "field 'mPasscode1'");
        target.mPasscode1 = finder.castView(view, R.id.iv_passcode1, "field 'mPasscode1'");
        view = finder.findRequiredView(source, R.id.iv_passcode2, "field 'mPasscode2'");
        target.mPasscode2 = finder.castView(view, R.id.iv_passcode2, "field 'mPasscode2'");
        view = finder.findRequiredView(source, R.id.iv_passcode3, "field 'mPasscode3'");
        target.mPasscode3 = finder.castView(view, R.id.iv_passcode3, "field 'mPasscode3'");
        // pad_x fills mDeleteButtonPinLock and also gets the shared dialPadClicked handler. All
        // eleven keys call that same method, so the handler can tell them apart only from the View
        // argument it receives.
        view = finder.findRequiredView(source, R.id.pad_x, "field 'mDeleteButtonPinLock' and method 'dialPadClicked'");
        target.mDeleteButtonPinLock = finder.castView(view, R.id.pad_x, "field 'mDeleteButtonPinLock'");
        // The listener goes on the found view rather than on the cast field value, but both are
        // the same object.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    // DebouncingOnClickListener calls doClick only while a flag shared by all its
                    // instances is set. It clears the flag on a click and sets it again through a
                    // message posted to the view, so a second tap on any key before that message
                    // runs is dropped.
                    @Override public void doClick(
                            View p0
                    ) {
                        // target is final in bind's signature so that the anonymous listener can
                        // capture it. p0 is the tapped view.
                        target.dialPadClicked(p0);
                    }
                });
        // The order of lookups here matters only for which missing view gets reported first. It
        // does not change the binding result.
        view = finder.findRequiredView(source, R.id.iv_passcode4, "field 'mPasscode4'");
        target.mPasscode4 = finder.castView(view, R.id.iv_passcode4, "field 'mPasscode4'");
        view = finder.findRequiredView(source, R.id.ic_background, "field 'mIcBackground'");
        target.mIcBackground = finder.castView(view, R.id.ic_background, "field 'mIcBackground'");
        view = finder.findRequiredView(source, R.id.ivpopup, "field 'ivpopup'");
        target.ivpopup = finder.castView(view, R.id.ivpopup, "field 'ivpopup'");
        view = finder.findRequiredView(source, R.id.enter_pincode, "field 'mTextEnterPin'");
        target.mTextEnterPin = finder.castView(view, R.id.enter_pincode, "field 'mTextEnterPin'");
        view = finder.findRequiredView(source, R.id.patternLockMsg, "field 'patternLockMsg'");
        target.patternLockMsg = finder.castView(view, R.id.patternLockMsg, "field 'patternLockMsg'");
        // lock9View, patternLockView and pinLockView are all required from the same source, so the
        // pattern views and the PIN views must both exist in the layout at the same time.
        view = finder.findRequiredView(source, R.id.lock_9_view, "field 'lock9View'");
        target.lock9View = finder.castView(view, R.id.lock_9_view, "field 'lock9View'");
        view = finder.findRequiredView(source, R.id.patternLockView, "field 'patternLockView'");
        target.patternLockView = finder.castView(view, R.id.patternLockView, "field 'patternLockView'");
        view = finder.findRequiredView(source, R.id.pinLockView, "field 'pinLockView'");
        target.pinLockView = finder.castView(view, R.id.pinLockView, "field 'pinLockView'");
        // Keys 1 to 9 and then 0 each repeat the pad_x pattern: bind the field, then attach a
        // separate listener instance that calls the same dialPadClicked.
        view = finder.findRequiredView(source, R.id.pad_1, "field 'mlayoutLock1' and method 'dialPadClicked'");
        target.mlayoutLock1 = finder.castView(view, R.id.pad_1, "field 'mlayoutLock1'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_2, "field 'mlayoutLock2' and method 'dialPadClicked'");
        target.mlayoutLock2 = finder.castView(view, R.id.pad_2, "field 'mlayoutLock2'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_3, "field 'mlayoutLock3' and method 'dialPadClicked'");
        target.mlayoutLock3 = finder.castView(view, R.id.pad_3, "field 'mlayoutLock3'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_4, "field 'mlayoutLock4' and method 'dialPadClicked'");
        target.mlayoutLock4 = finder.castView(view, R.id.pad_4, "field 'mlayoutLock4'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_5, "field 'mlayoutLock5' and method 'dialPadClicked'");
        target.mlayoutLock5 = finder.castView(view, R.id.pad_5, "field 'mlayoutLock5'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_6, "field 'mlayoutLock6' and method 'dialPadClicked'");
        target.mlayoutLock6 = finder.castView(view, R.id.pad_6, "field 'mlayoutLock6'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_7, "field 'mlayoutLock7' and method 'dialPadClicked'");
        target.mlayoutLock7 = finder.castView(view, R.id.pad_7, "field 'mlayoutLock7'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_8, "field 'mlayoutLock8' and method 'dialPadClicked'");
        target.mlayoutLock8 = finder.castView(view, R.id.pad_8, "field 'mlayoutLock8'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.pad_9, "field 'mlayoutLock9' and method 'dialPadClicked'");
        target.mlayoutLock9 = finder.castView(view, R.id.pad_9, "field 'mlayoutLock9'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        // pad_0 is bound last among the keys. Its field is mlayoutLock0, so the field suffix
        // matches the id suffix for every digit key.
        view = finder.findRequiredView(source, R.id.pad_0, "field 'mlayoutLock0' and method 'dialPadClicked'");
        target.mlayoutLock0 = finder.castView(view, R.id.pad_0, "field 'mlayoutLock0'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                            View p0
                    ) {
                        target.dialPadClicked(p0);
                    }
                });
        // The ten mLatter fields are only stored, with no listener, so taps on them reach no
        // handler set in this method.
        view = finder.findRequiredView(source, R.id.txt_latter0, "field 'mLatter0'");
        target.mLatter0 = finder.castView(view, R.id.txt_latter0, "field 'mLatter0'");
        view = finder.findRequiredView(source, R.id.txt_latter1, "field 'mLatter1'");
        target.mLatter1 = finder.castView(view, R.id.txt_latter1, "field 'mLatter1'");
        view = finder.findRequiredView(source, R.id.txt_latter2, "field 'mLatter2'");
        target.mLatter2 = finder.castView(view, R.id.txt_latter2, "field 'mLatter2'");
        view = finder.findRequiredView(source, R.id.txt_latter3, "field 'mLatter3'");
        target.mLatter3 = finder.castView(view, R.id.txt_latter3, "field 'mLatter3'");
        view = finder.findRequiredView(source, R.id.txt_latter4, "field 'mLatter4'");
        target.mLatter4 = finder.castView(view, R.id.txt_latter4, "field 'mLatter4'");
        view = finder.findRequiredView(source, R.id.txt_latter5, "field 'mLatter5'");
        target.mLatter5 = finder.castView(view, R.id.txt_latter5, "field 'mLatter5'");
        view = finder.findRequiredView(source, R.id.txt_latter6, "field 'mLatter6'");
        target.mLatter6 = finder.castView(view, R.id.txt_latter6, "field 'mLatter6'");
        view = finder.findRequiredView(source, R.id.txt_latter7, "field 'mLatter7'");
        target.mLatter7 = finder.castView(view, R.id.txt_latter7, "field 'mLatter7'");
        view = finder.findRequiredView(source, R.id.txt_latter8, "field 'mLatter8'");
        target.mLatter8 = finder.castView(view, R.id.txt_latter8, "field 'mLatter8'");
        view = finder.findRequiredView(source, R.id.txt_latter9, "field 'mLatter9'");
        target.mLatter9 = finder.castView(view, R.id.txt_latter9, "field 'mLatter9'");
    }

    /**
     * Clears every field that bind set, so the target stops holding references to these views. The
     * click listeners attached in bind are not removed here.
     */
    @Override public void unbind(T target) {
        target.mDialedText = null;
        target.mPasscode1 = null;
        target.mPasscode2 = null;
        target.mPasscode3 = null;
        target.mDeleteButtonPinLock = null;
        target.mPasscode4 = null;
        target.mIcBackground = null;
        target.ivpopup = null;
        target.mTextEnterPin = null;
        target.patternLockMsg = null;
        // lock9View and the two container fields are nulled like the rest, so any target code that
        // reads them after unbind must handle null.
        target.lock9View = null;
        target.patternLockView = null;
        target.pinLockView = null;
        target.mlayoutLock1 = null;
        target.mlayoutLock2 = null;
        target.mlayoutLock3 = null;
        target.mlayoutLock4 = null;
        target.mlayoutLock5 = null;
        target.mlayoutLock6 = null;
        target.mlayoutLock7 = null;
        target.mlayoutLock8 = null;
        target.mlayoutLock9 = null;
        target.mlayoutLock0 = null;
        target.mLatter0 = null;
        target.mLatter1 = null;
        target.mLatter2 = null;
        target.mLatter3 = null;
        target.mLatter4 = null;
        target.mLatter5 = null;
        target.mLatter6 = null;
        target.mLatter7 = null;
        target.mLatter8 = null;
        // The last field cleared is the last one bound, so bind and unbind cover the same 33
        // fields. A field added to one method must be added to the other.
        target.mLatter9 = null;
    }
}
