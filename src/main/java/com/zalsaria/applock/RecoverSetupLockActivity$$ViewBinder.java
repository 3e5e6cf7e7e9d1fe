/*
 * Connects a RecoverSetupLockActivity to its inflated layout. bind looks up each view by resource
 * id, casts it into the matching activity field, and routes clicks from the ten digit pads plus
 * pad_x to the activity's dialPadClicked. unbind clears those same fields so the activity stops
 * holding view references. bind must run once the layout exists and before the activity reads any
 * bound field. The click listeners set in bind stay on the views, because unbind only nulls
 * fields.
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
 * The type parameter T lets one binder serve RecoverSetupLockActivity or any subclass, since every
 * field and method it touches is reached through target.
 */
public class RecoverSetupLockActivity$$ViewBinder<T extends RecoverSetupLockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is passed to finder unchanged, and the finder decides how to search it. Each required
   * lookup or cast fails with an exception whose message includes the quoted description. A layout
   * missing one of these ids, or holding a view of another type there, stops binding at that id
   * and leaves every later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dial_text, "field 'mDialedText'");
    target.mDialedText = finder.castView(view, R.id.dial_text, "field 'mDialedText'");
    // The view variable is reused. It must still hold the pad after the cast, because the next
    // step attaches the listener to this same view.
    view = finder.findRequiredView(source, R.id.pad_1, "field 'mlayoutLock1' and method 'dialPadClicked'");
    target.mlayoutLock1 = finder.castView(view, R.id.pad_1, "field 'mlayoutLock1'");
    // DebouncingOnClickListener drops a click that comes in while an earlier debounced click is
    // still pending, so a rapid double tap on one or several pads reaches dialPadClicked once.
    // Every pad passes the clicked view itself, so dialPadClicked can tell the digits apart only
    // through that view, for example by its id R.id.pad_1.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_2, "field 'mlayoutLock2' and method 'dialPadClicked'");
    target.mlayoutLock2 = finder.castView(view, R.id.pad_2, "field 'mlayoutLock2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_3, "field 'mlayoutLock3' and method 'dialPadClicked'");
    target.mlayoutLock3 = finder.castView(view, R.id.pad_3, "field 'mlayoutLock3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_4, "field 'mlayoutLock4' and method 'dialPadClicked'");
    target.mlayoutLock4 = finder.castView(view, R.id.pad_4, "field 'mlayoutLock4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_5, "field 'mlayoutLock5' and method 'dialPadClicked'");
    target.mlayoutLock5 = finder.castView(view, R.id.pad_5, "field 'mlayoutLock5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_6, "field 'mlayoutLock6' and method 'dialPadClicked'");
    target.mlayoutLock6 = finder.castView(view, R.id.pad_6, "field 'mlayoutLock6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_7, "field 'mlayoutLock7' and method 'dialPadClicked'");
    target.mlayoutLock7 = finder.castView(view, R.id.pad_7, "field 'mlayoutLock7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_8, "field 'mlayoutLock8' and method 'dialPadClicked'");
    target.mlayoutLock8 = finder.castView(view, R.id.pad_8, "field 'mlayoutLock8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_9, "field 'mlayoutLock9' and method 'dialPadClicked'");
    target.mlayoutLock9 = finder.castView(view, R.id.pad_9, "field 'mlayoutLock9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    // pad_0 is bound after pad_9 but uses the same handler. The binding order has no effect on
    // which digit a click reports, because the handler gets the clicked view.
    view = finder.findRequiredView(source, R.id.pad_0, "field 'mlayoutLock0' and method 'dialPadClicked'");
    target.mlayoutLock0 = finder.castView(view, R.id.pad_0, "field 'mlayoutLock0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
    // The mLatter fields and the passcode images below are only found and cast, with no listener
    // attached. For this binder they are display-only.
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
    view = finder.findRequiredView(source, R.id.iv_passcode1, "field 'mPasscode1'");
    target.mPasscode1 = finder.castView(view, R.id.iv_passcode1, "field 'mPasscode1'");
    view = finder.findRequiredView(source, R.id.iv_passcode2, "field 'mPasscode2'");
    target.mPasscode2 = finder.castView(view, R.id.iv_passcode2, "field 'mPasscode2'");
    view = finder.findRequiredView(source, R.id.iv_passcode3, "field 'mPasscode3'");
    target.mPasscode3 = finder.castView(view, R.id.iv_passcode3, "field 'mPasscode3'");
    view = finder.findRequiredView(source, R.id.iv_passcode4, "field 'mPasscode4'");
    target.mPasscode4 = finder.castView(view, R.id.iv_passcode4, "field 'mPasscode4'");
    view = finder.findRequiredView(source, R.id.ic_background, "field 'mIcBackground'");
    target.mIcBackground = finder.castView(view, R.id.ic_background, "field 'mIcBackground'");
    view = finder.findRequiredView(source, R.id.ivpopup, "field 'ivpopup'");
    target.ivpopup = finder.castView(view, R.id.ivpopup, "field 'ivpopup'");
    view = finder.findRequiredView(source, R.id.patternLockMsg, "field 'patternLockMsg'");
    target.patternLockMsg = finder.castView(view, R.id.patternLockMsg, "field 'patternLockMsg'");
    // patternLockView and pinLockView are both required lookups, so the layout must contain both
    // ids at once. A layout with only one of them fails here.
    view = finder.findRequiredView(source, R.id.lock_9_view, "field 'lock9View'");
    target.lock9View = finder.castView(view, R.id.lock_9_view, "field 'lock9View'");
    view = finder.findRequiredView(source, R.id.patternLockView, "field 'patternLockView'");
    target.patternLockView = finder.castView(view, R.id.patternLockView, "field 'patternLockView'");
    view = finder.findRequiredView(source, R.id.pinLockView, "field 'pinLockView'");
    target.pinLockView = finder.castView(view, R.id.pinLockView, "field 'pinLockView'");
    view = finder.findRequiredView(source, R.id.enter_pincode, "field 'mTextEnterPin'");
    target.mTextEnterPin = finder.castView(view, R.id.enter_pincode, "field 'mTextEnterPin'");
    // pad_x is looked up only to receive the click handler and is stored in no field. unbind has
    // nothing to clear for it, and the activity cannot reach it through a field.
    view = finder.findRequiredView(source, R.id.pad_x, "method 'dialPadClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.dialPadClicked(p0);
      }
    });
  }

  /**
   * Clears the fields bind assigned, in the same order, and leaves out pad_x because it has no
   * field. After this call those fields read as null in the activity, so code that runs later must
   * check them before use.
   */
  @Override public void unbind(T target) {
    target.mDialedText = null;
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
    target.mLatter9 = null;
    target.mPasscode1 = null;
    target.mPasscode2 = null;
    target.mPasscode3 = null;
    target.mPasscode4 = null;
    target.mIcBackground = null;
    target.ivpopup = null;
    target.patternLockMsg = null;
    target.lock9View = null;
    target.patternLockView = null;
    target.pinLockView = null;
    // The listeners are still attached to the views at this point. A click arriving after unbind
    // still calls dialPadClicked on target, where the fields cleared above are now null.
    target.mTextEnterPin = null;
  }
}
