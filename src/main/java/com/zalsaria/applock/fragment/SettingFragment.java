/*
 * Settings screen for the lock features. onCreateView reads each stored flag through
 * SupportedClass into its switch, then registers this fragment as the one listener for all seven
 * switches, so onCheckedChanged dispatches by view id. Flags that need a system grant follow a
 * chain. App lock needs overlay permission on API 23+ and then usage access, and each is checked
 * again when its settings screen returns in onActivityResult. Secret eye waits for camera and
 * storage grants, re-checked in onRequestPermissionsResult. Fingerprint needs hardware, enrolled
 * prints and a secure keyguard. The lock style label in currentLockStyle is changed before
 * ChangeLockStyleActivity runs and flipped back if that activity does not return RESULT_OK.
 */
package com.zalsaria.applock.fragment;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalsaria.applock.ChangeLockStyleActivity;
import com.zalsaria.applock.ChangePasswordLockActivity;
import com.zalsaria.applock.MainDrawerActivity1;
import com.zalsaria.applock.PhoneLockMenuActivity;
import com.zalsaria.applock.R;
import com.zalsaria.applock.custom.CustomTextView;
import com.zalsaria.applock.service.AppGrantService;
import com.zalsaria.applock.support.SupportedClass;
import com.zalsaria.applock.utils.PermissionUtility;

import java.security.KeyStore;

import javax.crypto.Cipher;

public class SettingFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener {
    /**
     * Request code for the overlay settings screen. onActivityResult matches it and reads the
     * grant again.
     */
    public static final int OVERLAY_PERMISSION_REQ_CODE = 4545;
    /**
     * Request code for ChangeLockStyleActivity results. onRequestPermissionsResult also switches
     * on the literal 111, but that is a permission callback and a separate channel from activity
     * results.
     */
    public static final int CHANGE_LOCK_STYLE_REQ_CODE = 111;
    /**
     * Secret eye value, read at view creation and recorded on each switch change. It is passed on
     * once camera and storage are granted, so a result that comes later stores the last value.
     */
    public boolean isSecretLockEnableVal = false;
    @Bind(R.id.switchFinderprintEnable)
    SwitchCompat switchFinderprintEnable;
    @Bind(R.id.switchVibrate)
    SwitchCompat switchVibrate;
    @Bind(R.id.tvLockStyle)
    CustomTextView tvLockStyle;
    @Bind(R.id.switchSound)
    SwitchCompat switchSound;
    /**
     * Built anew in each onCreateView and released in onDestroyView. musicId is the id that load
     * returned for the beep, and play needs it.
     */
    private SoundPool soundPool;
    private int musicId;
    @Bind(R.id.switchpattenInvisible)
    SwitchCompat switchpattenInvisible;
    @Bind(R.id.switchNotifyNewAppLock)
    SwitchCompat switchNotifyNewAppLock;
    @Bind(R.id.switchAppLock)
    SwitchCompat switchAppLock;
    @Bind(R.id.makeFinderEnableLayout)
    RelativeLayout makeFinderEnableLayout;
    @Bind(R.id.switchSecretEye)
    SwitchCompat switchSecretEye;

    /**
     * Holds the displayed label text for pin or pattern lock, not a flag. It is compared with
     * getString results, so its values follow the current string resources.
     */
    String currentLockStyle;

    /**
     * Set in onCreateView. fingerprintManager is assigned only on API 23+ and stays null below
     * that, and checkFingerPrintAvailable reads it only inside its API 23 branch.
     */
    KeyguardManager keyguardManager;
    private Cipher cipher;
    private KeyStore keyStore;
    FingerprintManager fingerprintManager;

    /**
     * Decides whether fingerprint unlock may be on. With no hardware the row is hidden and the
     * flag cleared. With hardware and the permission granted, the flag is saved true only if
     * prints are enrolled and the keyguard is secure; otherwise the switch goes back off and a
     * dialog says what to set up. If the permission is not granted, nothing is saved and the
     * switch stays as the user left it.
     */
    public void checkFingerPrintAvailable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!fingerprintManager.isHardwareDetected()) {
                makeFinderEnableLayout.setVisibility(View.GONE);
                // Calling setChecked(false) from within the listener fires onCheckedChanged again.
                // That second call finds the flag off and the switch off, and does nothing.
                switchFinderprintEnable.setChecked(false);
                SupportedClass.saveBoolean(false, SupportedClass.IS_FINGERPRINT_ENABLE);
            } else {
                makeFinderEnableLayout.setVisibility(View.VISIBLE);
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED) {
                    if (!fingerprintManager.hasEnrolledFingerprints()) {
                        switchFinderprintEnable.setChecked(false);
                        openAlertDialogWithInfo(true);
                    } else if (!keyguardManager.isKeyguardSecure()) {
                        switchFinderprintEnable.setChecked(false);
                        openAlertDialogWithInfo(false);
                    } else {
                        // This is the only place that stores true for fingerprint, reached when
                        // hardware, permission, enrolled prints and a secure keyguard are all
                        // present.
                        SupportedClass.saveBoolean(true, SupportedClass.IS_FINGERPRINT_ENABLE);
                    }
                }
            }
        } else {
            // Below API 23 the row is hidden, and the stored flag is left untouched.
            makeFinderEnableLayout.setVisibility(View.GONE);
        }
    }

    /**
     * isSecurityEnable picks the message: true means no fingerprint is enrolled, false means the
     * keyguard is not secure. Cancel only closes the dialog.
     */
    private void openAlertDialogWithInfo(boolean isSecurityEnable) {
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity).create();
        alertDialog.setTitle(mActivity.getString(R.string.txt_action_required));
        if (isSecurityEnable) {
            alertDialog.setMessage(mActivity.getString(R.string.txt_setup_fingerprint));
        } else {
            alertDialog.setMessage(mActivity.getString(R.string.txt_setup_security));
        }
        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mActivity.getString(R.string.txt_enable_now), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent;
                // When the manufacturer string contains the literal, the general settings screen
                // opens instead of the security screen. The test is a case-sensitive substring
                // match.
                if (!Build.MANUFACTURER.contains("Xiaomi")) {
                    intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
                } else {
                    intent = new Intent(Settings.ACTION_SETTINGS);
                }
                startActivity(intent);
            }
        });
        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mActivity.getString(R.string.txt_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        // Showing a dialog on a finishing activity can fail for lack of a valid window, so it is
        // skipped in that case.
        if (!mActivity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Marks the settings item in the drawer and rereads the stored lock style, so a change saved
     * elsewhere shows on return. The cast requires the host to be MainDrawerActivity1.
     */
    @Override
    public void onResume() {
        ((MainDrawerActivity1) mActivity).assignCurrentCheckItem(MainDrawerActivity1.ITEM_SETTINGS);
        refreshLockStyle();
        super.onResume();
    }

    public void hidePattern(boolean value) {
        // The label is built from value, so true logs "Pattern visible Enable". Both branches
        // below amount to saveBoolean(value, HIDE_PATTERN_LINES).
        analyticsTrackerSetAction("Pattern visible " + ((value) ? "Enable" : "Diable"));
        if (value)
            SupportedClass.saveBoolean(true, SupportedClass.HIDE_PATTERN_LINES);
        else
            SupportedClass.saveBoolean(false, SupportedClass.HIDE_PATTERN_LINES);

    }

    @OnClick(R.id.relLockStyle)
    public void ChangeLockStyle() {


        // Two rows: row 0 is the style not currently in use and row 1 is cancel. For example, with
        // currentLockStyle equal to the pattern label, the rows are pin lock and cancel.
        final String[] items = new String[2];
        if (currentLockStyle.equalsIgnoreCase(getResources().getString(R.string.txt_pattern_lock)))
            items[0] = getString(R.string.txt_pin_lock);
        else {

            items[0] = getString(R.string.txt_pattern_lock);

        }
        items[1] = getString(R.string.txt_cancel);


        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(getString(R.string.txt_change_lock_style));
        ListAdapter itemlist = new ArrayAdapter<>(mActivity, R.layout.row_dialog_textview,
                items);

        builder.setAdapter(itemlist, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Choosing a style sets currentLockStyle before the activity starts.
                        // onActivityResult later keeps it or flips it back depending on the result
                        // code.
                        if (items[item].equals(getResources().getString(R.string.txt_pin_lock))) {

                            if (!currentLockStyle.equals(items[item])) {
                                Log.e("TAG", "You Change " + currentLockStyle + " to " + items[item] + " lock");
                                currentLockStyle = items[item];

                                Intent intent = new Intent(mActivity, ChangeLockStyleActivity.class);
                                // This is started through the activity, not the fragment, so the
                                // result first reaches the host activity's onActivityResult. Code
                                // 111 reaches this fragment's onActivityResult only if the host
                                // passes it on.
                                mActivity.startActivityForResult(intent, CHANGE_LOCK_STYLE_REQ_CODE);
                            }
                        } else if (items[item].equals(getResources().getString(R.string.txt_pattern_lock))) {
                            if (!currentLockStyle.equals(items[item])) {
                                Log.e("TAG", "You Change " + currentLockStyle + " to " + items[item] + " lock");
                                currentLockStyle = items[item];
                                Intent intent = new Intent(mActivity, ChangeLockStyleActivity.class);
                                mActivity.startActivityForResult(intent, CHANGE_LOCK_STYLE_REQ_CODE);
                            }

                        } else if (items[item].equals(getString(R.string.txt_cancel))) {
                            if (!mActivity.isFinishing() && mActivity != null) {
                                dialog.dismiss();
                            }
                            dialog.dismiss();
                        }
                    }
                }
        );

        if (mActivity != null && !mActivity.isFinishing()) {
            builder.show();
        }

    }

    @OnClick(R.id.relChangeLockBack)
    public void changeLockBackground() {

        startActivity(new Intent(mActivity, PhoneLockMenuActivity.class));


    }

    @OnClick(R.id.tvChangePassword)
    public void changePassword() {
        startActivity(new Intent(mActivity, ChangePasswordLockActivity.class));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters here. Views are bound before use, and all setChecked calls below run
        // before any listener is attached, so restoring stored values triggers no analytics,
        // sound, vibration or permission flow.
        View view = inflater.inflate(R.layout.activity_settings, container, false);
        ButterKnife.bind(this, view);
        keyguardManager = (KeyguardManager) mActivity.getSystemService(Context.KEYGUARD_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            fingerprintManager = (FingerprintManager) mActivity.getSystemService(Context.FINGERPRINT_SERVICE);
        }
        analyticsTrackerSetScreenName("Settings");

        // Same pin or pattern choice as refreshLockStyle, which repeats it in onResume.
        boolean isPinlock = SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK);


        if (isPinlock) {
            currentLockStyle = getResources().getString(R.string.txt_pin_lock);

            tvLockStyle.setText(getResources().getString(R.string.txt_pin_lock));

        } else {
            currentLockStyle = getResources().getString(R.string.txt_pattern_lock);
            tvLockStyle.setText(getResources().getString(R.string.txt_pattern_lock));

        }

        switchVibrate.setChecked(SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE));
        switchSound.setChecked(SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE));
        switchpattenInvisible.setChecked(SupportedClass.getSettingsInfo(SupportedClass.HIDE_PATTERN_LINES));
        switchNotifyNewAppLock.setChecked(SupportedClass.getSettingsInfo(SupportedClass.IS_NOTIFY_NEW_APP_LOCK));
        switchAppLock.setChecked(SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE));
        switchFinderprintEnable.setChecked(SupportedClass.getSettingsInfo(SupportedClass.IS_FINGERPRINT_ENABLE));
        switchSecretEye.setChecked(SupportedClass.getSettingsInfo(SupportedClass.IS_SECRET_EYE));
        isSecretLockEnableVal = SupportedClass.getSettingsInfo(SupportedClass.IS_SECRET_EYE);


        // One listener for all seven switches. From here on, every setChecked call, including the
        // ones in result callbacks, goes through onCheckedChanged.
        switchFinderprintEnable.setOnCheckedChangeListener(this);
        switchVibrate.setOnCheckedChangeListener(this);
        switchSound.setOnCheckedChangeListener(this);
        switchpattenInvisible.setOnCheckedChangeListener(this);
        switchNotifyNewAppLock.setOnCheckedChangeListener(this);
        switchAppLock.setOnCheckedChangeListener(this);
        switchSecretEye.setOnCheckedChangeListener(this);

        soundPool = SupportedClass.buildSoundPool();

        // Priority 1. The returned id is the handle that play uses when sound is switched on.
        musicId = soundPool.load(mActivity, R.raw.beep_tune, 1);

        // On API 23+ the row shows whatever the hardware is. checkFingerPrintAvailable hides it
        // later, but only after the user turns the switch on and no hardware is found.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            makeFinderEnableLayout.setVisibility(View.VISIBLE);
        } else {
            makeFinderEnableLayout.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // onCreateView builds a new pool for each view.
        soundPool.release();
        super.onDestroyView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        switch (buttonView.getId()) {

            case R.id.switchFinderprintEnable:
                // If the stored flag is set, this turns it off; otherwise turning the switch on runs
                // the availability checks that may turn it on. Their own setChecked(false) does
                // nothing more here.
                if (SupportedClass.getBoolean(SupportedClass.IS_FINGERPRINT_ENABLE)) {
                    SupportedClass.saveBoolean(false, SupportedClass.IS_FINGERPRINT_ENABLE);
                } else if (isChecked) {
                    checkFingerPrintAvailable();
                }
                break;

            case R.id.switchVibrate:
                // The flag is written before the 20 ms buzz, so the stored value is already true
                // when the feedback plays.
                if (isChecked) {
                    analyticsTrackerSetAction("Vibrate Enabled");

                    SupportedClass.setSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE, true);

                    Vibrator v = (Vibrator) mActivity.getSystemService(Context.VIBRATOR_SERVICE);
                    v.vibrate(20);

                } else {
                    analyticsTrackerSetAction("Vibrate Disabled");
                    SupportedClass.setSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE, false);

                }
                Log.e("TAG", "Vibrate Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_VIBRATE_ENABLE));
                break;
            case R.id.switchSound:

                if (isChecked) {
                    analyticsTrackerSetAction("Sound Enabled");
                    SupportedClass.setSettingsInfo(SupportedClass.IS_SOUND_ENABLE, true);

                    // Plays the beep once at full left and right volume, with priority 0, no loop
                    // and normal rate.
                    soundPool.play(musicId, 1, 1, 0, 0, 1);

                } else {
                    analyticsTrackerSetAction("Sound Disabled");
                    SupportedClass.setSettingsInfo(SupportedClass.IS_SOUND_ENABLE, false);
                }

                Log.e("TAG", "Sound Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_SOUND_ENABLE));
                break;

            case R.id.switchpattenInvisible:
                hidePattern(isChecked);
                break;

            case R.id.switchNotifyNewAppLock:

                if (isChecked) {
                    analyticsTrackerSetAction("New Application Lock Notify Enabled");
                    SupportedClass.setSettingsInfo(SupportedClass.IS_NOTIFY_NEW_APP_LOCK, true);
                } else {
                    analyticsTrackerSetAction("New Application Lock Notify Disabled");
                    SupportedClass.setSettingsInfo(SupportedClass.IS_NOTIFY_NEW_APP_LOCK, false);
                }
                Log.e("TAG", "Low Power Notification Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_LOW_POWER_NOTI_ENABLE));
                break;
            case R.id.switchAppLock:

                // Turning on stores nothing here; checkOverlaySetting stores true only once the
                // grants are present, possibly after a trip to settings. Turning off stores false
                // at once.
                if (isChecked) {
                    analyticsTrackerSetAction("APP Lock Enabled");
                    checkOverlaySetting();
                } else {
                    analyticsTrackerSetAction("App Lock Disabled");
                    SupportedClass.setSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE, false);
                }
                Log.e("TAG", "App Lock Enabled " + SupportedClass.getSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE));
                break;
            case R.id.switchSecretEye:
                isSecretLockEnableVal = isChecked;
                // The stored value changes only when both permission checks pass. Otherwise the
                // old flag stays until onRequestPermissionsResult runs the check again.
                checkCameraSdCardPermission(isChecked);
                break;

        }

    }

    /**
     * Walks the app lock grant chain. On API 23+ without overlay permission it opens the overlay
     * screen for this package and stops, and the chain resumes in onActivityResult. With overlay
     * permission, or below API 23, usage access decides: granted stores true, missing opens usage
     * access settings.
     */
    public void checkOverlaySetting() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mActivity)) {
                Toast.makeText(mActivity, getString(R.string.txt_plz_give_permission), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + mActivity.getPackageName()));
                startActivityForResult(intent, OVERLAY_PERMISSION_REQ_CODE);
            } else {
                if (hasPermissionDataAccess()) {
                    SupportedClass.setSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE, true);
                } else {
                    settingAccessPermission();
                }
            }
        } else {
            if (hasPermissionDataAccess()) {
                SupportedClass.setSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE, true);
            } else {
                settingAccessPermission();
            }
        }
    }

    /**
     * Asks AppOpsManager whether this uid and package may read usage stats. checkOpNoThrow returns
     * a mode instead of throwing, and only MODE_ALLOWED counts, so MODE_DEFAULT reads as false.
     * Below API 21 the answer is always true.
     */
    private boolean hasPermissionDataAccess() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppOpsManager appOps = (AppOpsManager) mActivity.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), mActivity.getPackageName());
            return mode == AppOpsManager.MODE_ALLOWED;
        } else {
            return true;
        }
    }

    /**
     * Resets currentLockStyle and the label from the stored IS_PIN_LOCK flag. Because it runs in
     * onResume, this replaces any value set before ChangeLockStyleActivity with what was actually
     * saved.
     */
    public void refreshLockStyle() {
        boolean isPinlock = SupportedClass.getSettingsInfo(SupportedClass.IS_PIN_LOCK);

        if (isPinlock) {
            currentLockStyle = getResources().getString(R.string.txt_pin_lock);

            tvLockStyle.setText(getResources().getString(R.string.txt_pin_lock));

        } else {
            currentLockStyle = getResources().getString(R.string.txt_pattern_lock);
            tvLockStyle.setText(getResources().getString(R.string.txt_pattern_lock));

        }
    }

    /**
     * Starts AppGrantService together with the usage access screen. Request code 2 brings control
     * back to onActivityResult, which checks access again.
     */
    private void settingAccessPermission() {
        mActivity.startService(new Intent(mActivity, AppGrantService.class));
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 2);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        // resultCode is not used here; the overlay grant is read afresh. On denial,
        // setChecked(false) runs the listener, which stores false. On grant, the chain moves on to
        // usage access.
        if (requestCode == OVERLAY_PERMISSION_REQ_CODE) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(mActivity)) {
                    Toast.makeText(mActivity, getString(R.string.txt_cant_access_permission), Toast.LENGTH_SHORT).show();
                    switchAppLock.setChecked(false);
                } else {
                    if (hasPermissionDataAccess()) {
                        SupportedClass.setSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE, true);
                    } else {
                        settingAccessPermission();
                    }
                }
            }
        } else if (requestCode == CHANGE_LOCK_STYLE_REQ_CODE) {
            // On OK the label catches up with the value chosen before launch. Otherwise the value
            // is flipped: with only two styles, the opposite of the chosen one is the style that
            // was in use before, e.g. chosen pin becomes pattern again.
            if (resultCode == mActivity.RESULT_OK) {
                tvLockStyle.setText(currentLockStyle);
                Log.e("TAG", "Setting menu activityForResult OK.");
            } else {
                if (currentLockStyle.equals(getResources().getString(R.string.txt_pin_lock))) {
                    currentLockStyle = getResources().getString(R.string.txt_pattern_lock);
                } else {
                    currentLockStyle = getResources().getString(R.string.txt_pin_lock);
                }
                Log.e("TAG", "Setting menu activityForResult CANCEL.");
            }
        } else if (requestCode == 2) {
            if (hasPermissionDataAccess()) {
                SupportedClass.setSettingsInfo(SupportedClass.IS_APP_LOCK_ENABLE, true);
            } else {
                Toast.makeText(mActivity, R.string.permission_required, Toast.LENGTH_SHORT).show();
                switchAppLock.setChecked(false);
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Grants re-run checkCameraSdCardPermission with the latest switch value, so the flag is
        // stored once both checks pass. Denials store false and turn the switch off, and the
        // listener then records false and runs the check once more.
        switch (requestCode) {

            case 111:
                // For 111 an empty result array counts as denied, which shows the file access
                // message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkCameraSdCardPermission(isSecretLockEnableVal);
                } else {
                    SupportedClass.setSettingsInfo(SupportedClass.IS_SECRET_EYE, false);
                    switchSecretEye.setChecked(false);
                    Toast.makeText(mActivity, R.string.txt_file_access_permission_denied, Toast.LENGTH_SHORT).show();
                }
                break;

            case 114:
                // For 114 only an explicit denial counts. An empty result array falls through to
                // the else branch and runs the check again.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(mActivity, R.string.txt_camera_permission_denied, Toast.LENGTH_SHORT).show();
                    SupportedClass.setSettingsInfo(SupportedClass.IS_SECRET_EYE, false);
                    switchSecretEye.setChecked(false);
                } else {
                    checkCameraSdCardPermission(isSecretLockEnableVal);
                }
                break;
        }
    }

    /**
     * Writes value only when both the camera and write checks pass. If either fails nothing is
     * written here, so the stored flag keeps its previous value.
     */
    public void checkCameraSdCardPermission(boolean value) {

        if (PermissionUtility.checkCameraPermission(mActivity)) {
            if (PermissionUtility.checkWritePermission(mActivity))
                SupportedClass.setSettingsInfo(SupportedClass.IS_SECRET_EYE, value);
        }
    }

}
