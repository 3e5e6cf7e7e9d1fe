/*
 * Screen for the notification lock feature, switching between two layouts depending on whether
 * SupportedClass.isEnabled() reports notification access. Without access, one layout offers a
 * button that starts AppGrantService and opens the system notification listener settings. With
 * access, the other layout shows an enable or disable toggle backed by the IS_NOTI_ENABLE saved
 * flag. While that flag is on, the fragment makes sure ScreenLockNotificationMonitor is running.
 * The state is re-read when the view is created, on every resume and after each toggle, so
 * returning from the settings screen refreshes it.
 */
package com.zalsaria.applock.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.service.AppGrantService;
import com.zalsaria.applock.service.ScreenLockNotificationMonitor;
import com.zalsaria.applock.support.SupportedClass;

public class NotificationFragment extends BaseFragment {


    @Bind(R.id.allow_notificatio_layout)
    RelativeLayout mAllowNotificationLayout;

    @Bind(R.id.already_allow_notification)
    RelativeLayout mAlreadyAllowNotificationLayout;

    @Bind(R.id.btn_switch_on)
    CustomTextView mEnableNow;

    @Bind(R.id.btnEnableSettingNow)
    CustomTextView mAllowNotificationPermission;

    @Bind(R.id.text3)
    CustomTextView mNotificationtextChange;

    /**
     * Request code for the settings screen; this fragment does not override onActivityResult, so
     * the refresh comes from onResume instead.
     */
    public static final int OPEN_NOTIFICATION_ACCESS_PERMISSION = 500;

    /**
     * Mirrors the saved IS_NOTI_ENABLE flag as last read by checkNotificationEnableOrNot.
     */
    public boolean isNotificationEnable;


    public static final String ACTION = "action";
    public static final String COMMAND = "command";
    public static final String NOTIFICATION_KEY = "notificationKey";
    /**
     * Intent action string for the system notification listener settings screen.
     */
    public static final String ACTION_NOTIFICATION_LISTENER_SETTINGS = "android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS";

    // Outcoming action types:
    // Update single/latest notification
    public static final String UPDATE_LATEST_NOTIFICATION = "one_update";
    // Cancel notification
    public static final String REMOVE_NOTIFICATION_BY_KEY = "remove_by_key";
    // Cancel all notification
    public static final String REMOVE_ALL_NOTIFICATION = "cancel_all";
    // Cancel last notification
    public static final String REMOVE_LAST_NOTIFICATION = "cancel_last";
    // List all notification
    public static final String LIST_ALL_NOTIFICATIONS = "list_all";

    // Incoming action type
    // List all notification
    public static final String LIST_ALL_NOTIFICATION = "list_all";
    // Show the layout again
    public static final String SHOW_LAYOUT_AGAIN = "show_layout_again";

    /**
     * Decides the whole visible state; it is safe to call repeatedly, since each call sets both
     * layouts and both texts from current values.
     */
    public void checkNotificationEnableOrNot() {

        if (SupportedClass.isEnabled()) {

            mAlreadyAllowNotificationLayout.setVisibility(View.VISIBLE);
            mAllowNotificationLayout.setVisibility(View.GONE);
            // The saved flag picks the wording: off shows the enable text, and on shows the
            // disable text and ensures the monitor service.
            isNotificationEnable = SupportedClass.getBoolean(SupportedClass.IS_NOTI_ENABLE);

            if (!isNotificationEnable) {
                mNotificationtextChange.setText(R.string.txt_trun_on_notification_access2);
                mEnableNow.setText(R.string.txt_enable_now);
            } else {
                // Runs on every refresh while enabled, so a stopped monitor is restarted the next
                // time this screen resumes.
                checkNotificationServiceRunning();
                mNotificationtextChange.setText(R.string.txt_trun_on_notification_access1);
                mEnableNow.setText(R.string.txt_disable_now);
            }
        } else {
            mAlreadyAllowNotificationLayout.setVisibility(View.GONE);
            mAllowNotificationLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Starts ScreenLockNotificationMonitor only when SupportedClass.isMyServiceRunning says it is
     * not already running.
     */
    public void checkNotificationServiceRunning() {
        boolean isServiceRunning = SupportedClass.isMyServiceRunning(ScreenLockNotificationMonitor.class, mActivity);

        if (!isServiceRunning) {
            Intent restartIntent = new Intent(mActivity, ScreenLockNotificationMonitor.class);
            mActivity.startService(restartIntent);
        }
    }


    /**
     * Any exception from starting the service or the settings activity is logged, and the screen
     * stays as it is.
     */
    private void openNotificationAccess() {

        try {
            mActivity.startService(new Intent(mActivity, AppGrantService.class));
            startActivityForResult(new Intent(
                    ACTION_NOTIFICATION_LISTENER_SETTINGS), OPEN_NOTIFICATION_ACCESS_PERMISSION);

        } catch (Exception excep) {
            Log.e("TAG", "Error in opening Notification Listener Permission getting time" + excep.toString());
        }

    }

    /**
     * The toggle direction comes from the button's current label, so the labels set in
     * checkNotificationEnableOrNot must match these strings.
     */
    @OnClick(R.id.btn_switch_on)
    public void enableNotificationLock() {
        if (mEnableNow.getText().toString().equalsIgnoreCase(getString(R.string.txt_enable_now))) {
            SupportedClass.saveBoolean(true, SupportedClass.IS_NOTI_ENABLE);
        } else {

            SupportedClass.saveBoolean(false, SupportedClass.IS_NOTI_ENABLE);
        }

        // Refreshes the layout at once so the label flips; for example "enable now" saves true,
        // and the refresh then shows the disable text.
        checkNotificationEnableOrNot();
    }

    @OnClick(R.id.btnEnableSettingNow)
    public void getPermission() {
        boolean isEnabledNLS = SupportedClass.isEnabled();

        // Only acts when access is not yet reported and the device runs Jelly Bean MR2 or later;
        // otherwise the click does nothing.
        if (!isEnabledNLS && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2)
            openNotificationAccess();


    }

    @Override
    public void onResume() {

        // Runs before super.onResume so the views reflect any change made in the settings screen.
        checkNotificationEnableOrNot();
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_allow, container, false);

        ButterKnife.bind(this, view);

        // The bound views must exist before this call, hence it follows ButterKnife.bind.
        checkNotificationEnableOrNot();
        return view;
    }
}
