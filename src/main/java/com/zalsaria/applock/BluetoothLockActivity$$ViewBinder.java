/*
 * Connects BluetoothLockActivity to its inflated layout. bind looks up each view by resource id
 * through the ButterKnife Finder and casts it into the matching field of the target. Where an id
 * also has a click method, it attaches a DebouncingOnClickListener that forwards to
 * giftIconClicked, dialPadClicked or hideNativeAdBanner. unbind undoes the field half by setting
 * those fields back to null. bind depends on the layout already being in source, which is why the
 * activity calls ButterKnife.bind(this) only after setContentView.
 */
package com.zalsaria.applock;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.gms.ads.NativeExpressAdView;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.custom.Lock9View;

/**
 * Typed to T extends BluetoothLockActivity so the fields of the activity, and of any subclass, can
 * be written directly. Those fields therefore need at least package access and cannot be private.
 */
public class BluetoothLockActivity$$ViewBinder<T extends BluetoothLockActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view is reused for every lookup. For ids that also carry a click method, the
   * listener goes onto that same view right after the cast and before view is reassigned, so the
   * order inside each block matters. findRequiredView fails when the id is absent, and its
   * description string names the field and method in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // ivgift both fills mGiftIcon and, when clicked, brings the ad panel back into view.
    view = finder.findRequiredView(source, R.id.ivgift, "field 'mGiftIcon' and method 'giftIconClicked'");
    target.mGiftIcon = finder.castView(view, R.id.ivgift, "field 'mGiftIcon'");
    // The debouncing listener filters out clicks that arrive in quick succession, so a fast double
    // tap on one view reaches the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.giftIconClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.nativeadviewlayout, "field 'mNativeAdLayout'");
    target.mNativeAdLayout = finder.castView(view, R.id.nativeadviewlayout, "field 'mNativeAdLayout'");
    view = finder.findRequiredView(source, R.id.nativead, "field 'nativeExpressAdView'");
    target.nativeExpressAdView = finder.castView(view, R.id.nativead, "field 'nativeExpressAdView'");
    // The delete key pad_x shares dialPadClicked with the digit keys. The handler tells them apart
    // by the id of the view it receives.
    view = finder.findRequiredView(source, R.id.pad_x, "field 'mDeleteButtonPinLock' and method 'dialPadClicked'");
    target.mDeleteButtonPinLock = finder.castView(view, R.id.pad_x, "field 'mDeleteButtonPinLock'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // p0 is the clicked view, passed on so dialPadClicked can switch on its id.
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.dial_text, "field 'mDialedText'");
    target.mDialedText = finder.castView(view, R.id.dial_text, "field 'mDialedText'");
    // The four dot images that show how many digits have been entered so far.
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
    // The pattern grid. Its callback is attached later by the activity, not here.
    view = finder.findRequiredView(source, R.id.lock_9_view, "field 'lock9View'");
    target.lock9View = finder.castView(view, R.id.lock_9_view, "field 'lock9View'");
    view = finder.findRequiredView(source, R.id.patternLockView, "field 'patternLockView'");
    target.patternLockView = finder.castView(view, R.id.patternLockView, "field 'patternLockView'");
    view = finder.findRequiredView(source, R.id.pinLockView, "field 'pinLockView'");
    target.pinLockView = finder.castView(view, R.id.pinLockView, "field 'pinLockView'");
    // Each digit key pad_1 to pad_0 gets its own field, but all of them route to the same handler.
    view = finder.findRequiredView(source, R.id.pad_1, "field 'mlayoutLock1' and method 'dialPadClicked'");
    target.mlayoutLock1 = finder.castView(view, R.id.pad_1, "field 'mlayoutLock1'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_2, "field 'mlayoutLock2' and method 'dialPadClicked'");
    target.mlayoutLock2 = finder.castView(view, R.id.pad_2, "field 'mlayoutLock2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_3, "field 'mlayoutLock3' and method 'dialPadClicked'");
    target.mlayoutLock3 = finder.castView(view, R.id.pad_3, "field 'mlayoutLock3'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_4, "field 'mlayoutLock4' and method 'dialPadClicked'");
    target.mlayoutLock4 = finder.castView(view, R.id.pad_4, "field 'mlayoutLock4'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_5, "field 'mlayoutLock5' and method 'dialPadClicked'");
    target.mlayoutLock5 = finder.castView(view, R.id.pad_5, "field 'mlayoutLock5'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_6, "field 'mlayoutLock6' and method 'dialPadClicked'");
    target.mlayoutLock6 = finder.castView(view, R.id.pad_6, "field 'mlayoutLock6'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_7, "field 'mlayoutLock7' and method 'dialPadClicked'");
    target.mlayoutLock7 = finder.castView(view, R.id.pad_7, "field 'mlayoutLock7'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_8, "field 'mlayoutLock8' and method 'dialPadClicked'");
    target.mlayoutLock8 = finder.castView(view, R.id.pad_8, "field 'mlayoutLock8'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_9, "field 'mlayoutLock9' and method 'dialPadClicked'");
    target.mlayoutLock9 = finder.castView(view, R.id.pad_9, "field 'mlayoutLock9'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pad_0, "field 'mlayoutLock0' and method 'dialPadClicked'");
    target.mlayoutLock0 = finder.castView(view, R.id.pad_0, "field 'mlayoutLock0'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.dialPadClicked(p0);
      }
    });
    // Letter labels under the keys. The activity shows, hides and fills them according to the lock
    // style.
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
    view = finder.findRequiredView(source, R.id.enter_pincode, "field 'mTextEnterPin'");
    target.mTextEnterPin = finder.castView(view, R.id.enter_pincode, "field 'mTextEnterPin'");
    view = finder.findRequiredView(source, R.id.bannerCustomSize, "field 'mbannerlayout'");
    target.mbannerlayout = finder.castView(view, R.id.bannerCustomSize, "field 'mbannerlayout'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
    // Fingerprint hint text. The activity sets its visibility and its alignment.
    view = finder.findRequiredView(source, R.id.finderprintIsenable, "field 'mFingerPrintenable'");
    target.mFingerPrintenable = finder.castView(view, R.id.finderprintIsenable, "field 'mFingerPrintenable'");
    view = finder.findRequiredView(source, R.id.layout_passcode, "field 'mlayoutDots'");
    target.mlayoutDots = finder.castView(view, R.id.layout_passcode, "field 'mlayoutDots'");
    // ivHideBanner has a click method but no field, so nothing is stored for it and unbind has
    // nothing to clear.
    view = finder.findRequiredView(source, R.id.ivHideBanner, "method 'hideNativeAdBanner'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.hideNativeAdBanner();
      }
    });
  }

  /**
   * Clears every field that bind assigned, in the same order. The listeners set in bind stay on
   * the views; only the activity's references are dropped. Any handler that reads these fields
   * after unbind gets null, so unbind must come after their last use.
   */
  @Override public void unbind(T target) {
    target.mGiftIcon = null;
    target.mNativeAdLayout = null;
    target.nativeExpressAdView = null;
    target.mDeleteButtonPinLock = null;
    target.mDialedText = null;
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
    target.mTextEnterPin = null;
    target.mbannerlayout = null;
    target.mMainLayout = null;
    target.mFingerPrintenable = null;
    target.mlayoutDots = null;
  }
}
