package com.zalsaria.applock.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * Runtime permission checks; a missing grant is asked for with the request code the screens
 * handle (111 storage, 114 camera).
 */
public class PermissionUtility {

    public static boolean checkWritePermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 111);
    }

    public static boolean checkCameraPermission(Activity activity) {
        return checkPermission(activity, Manifest.permission.CAMERA, 114);
    }

    /**
     * False means the request was just made. The grant or denial reaches the activity's
     * onRequestPermissionsResult under the given request code.
     */
    private static boolean checkPermission(Activity activity, String permission, int requestCode) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{permission}, requestCode);
        return false;
    }
}
