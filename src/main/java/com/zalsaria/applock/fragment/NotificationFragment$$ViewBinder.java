/*
 * Binds NotificationFragment's five views by id and attaches its two click handlers when bound,
 * and nulls all five field references when unbound. btn_switch_on calls enableNotificationLock and
 * btnEnableSettingNow calls getPermission. Both go through DebouncingOnClickListener, so rapid
 * repeat taps do not call the fragment methods twice in a row.
 */
package com.zalsaria.applock.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;

public class NotificationFragment$$ViewBinder<T extends com.zalsaria.applock.fragment.NotificationFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails at bind time if the layout lacks that id, naming the field in
    // the error.
    view = finder.findRequiredView(source, R.id.allow_notificatio_layout, "field 'mAllowNotificationLayout'");
    target.mAllowNotificationLayout = finder.castView(view, R.id.allow_notificatio_layout, "field 'mAllowNotificationLayout'");
    view = finder.findRequiredView(source, R.id.already_allow_notification, "field 'mAlreadyAllowNotificationLayout'");
    target.mAlreadyAllowNotificationLayout = finder.castView(view, R.id.already_allow_notification, "field 'mAlreadyAllowNotificationLayout'");
    // The same view is stored as the field and given the click handler, so both rely on this one
    // lookup.
    view = finder.findRequiredView(source, R.id.btn_switch_on, "field 'mEnableNow' and method 'enableNotificationLock'");
    target.mEnableNow = finder.castView(view, R.id.btn_switch_on, "field 'mEnableNow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.enableNotificationLock();
      }
    });
    // Clicking this view calls getPermission.
    view = finder.findRequiredView(source, R.id.btnEnableSettingNow, "field 'mAllowNotificationPermission' and method 'getPermission'");
    target.mAllowNotificationPermission = finder.castView(view, R.id.btnEnableSettingNow, "field 'mAllowNotificationPermission'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getPermission();
      }
    });
    view = finder.findRequiredView(source, R.id.text3, "field 'mNotificationtextChange'");
    target.mNotificationtextChange = finder.castView(view, R.id.text3, "field 'mNotificationtextChange'");
  }

  /**
   * Unbinding clears the fields but not the listeners, which stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mAllowNotificationLayout = null;
    target.mAlreadyAllowNotificationLayout = null;
    target.mEnableNow = null;
    target.mAllowNotificationPermission = null;
    target.mNotificationtextChange = null;
  }
}
