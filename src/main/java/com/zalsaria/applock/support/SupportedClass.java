/*
 * Wraps the application's default SharedPreferences in typed getters and setters and stores lists
 * as JSON array strings: app entries and themes as arrays of objects, saved package names as an
 * array of strings. Missing keys read as an empty string, false or 0, and a stored value that is
 * not a valid JSON array reads as an empty list. The remaining helpers serve screens and services:
 * a notification-listener check, a running-service check, notification cancelling, a storage
 * permission request, sampled bitmap decoding, dialog and sound pool building, pattern pad sizing
 * and front-camera snapshots.
 */
package com.zalsaria.applock.support;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.Window;

import com.zalsaria.applock.MainApplication;
import com.zalsaria.applock.custom.Lock9View;
import com.zalsaria.applock.model.AppContainer;
import com.zalsaria.applock.model.ThemeModel;
import com.zalsaria.applock.utils.FileUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Static helpers over the app's default SharedPreferences, plus the small device helpers the
 * screens and services share. Every value is stored under the key its caller names.
 */
public class SupportedClass {
    /**
     * Each key's value equals its name, and stored data depends on these exact strings, so
     * changing a value would orphan settings already saved.
     */
    public static final String IS_APP_LOCK_ENABLE = "IS_APP_LOCK_ENABLE";
    public static final String IS_FINGERPRINT_ENABLE = "IS_FINGERPRINT_ENABLE";
    public static final String IS_NOTI_ENABLE = "IS_NOTI_ENABLE";
    public static final String IS_VIBRATE_ENABLE = "IS_VIBRATE_ENABLE";
    public static final String IS_SOUND_ENABLE = "IS_SOUND_ENABLE";
    public static final String IS_PIN_LOCK = "IS_PIN_LOCK";
    public static final String HIDE_PATTERN_LINES = "HIDE_PATTERN_LINES";
    public static final String IS_NOTIFY_NEW_APP_LOCK = "IS_NOTIFY_NEW_APP_LOCK";
    public static final String IS_LOW_POWER_NOTI_ENABLE = "IS_LOW_POWER_NOTI_ENABLE";
    public static final String IS_SECRET_EYE = "IS_SECRET_EYE";
    public static final String isBluetoothLocked = "isBluetoothLocked";
    public static final String isWiFILocked = "isWiFILocked";
    /**
     * Private, so it is reached only through getLastAppName and saveLastAppName.
     */
    private static final String LAST_APP_NAME = "lastAppName";

    private static SharedPreferences prefs() {
        // Every helper goes through this, so all keys share the one default preferences file of
        // the application context.
        return PreferenceManager.getDefaultSharedPreferences(MainApplication.getContext());
    }

    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static void saveString(String value, String key) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value, but a process killed before the write ends can lose it.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    public static void saveBoolean(boolean value, String key) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Unset settings read false, except IS_PIN_LOCK, which reads true so a new user sets a PIN.
     */
    public static boolean getSettingsInfo(String key) {
        // The default is true only when the key is IS_PIN_LOCK. On a fresh install,
        // getSettingsInfo(IS_PIN_LOCK) gives true, while getBoolean(IS_PIN_LOCK) gives false for
        // the same unset key.
        return prefs().getBoolean(key, IS_PIN_LOCK.equals(key));
    }

    public static void setSettingsInfo(String key, boolean value) {
        saveBoolean(value, key);
    }

    public static int getPrefInt(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setPrefInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getLastAppName() {
        return getString(LAST_APP_NAME);
    }

    public static void saveLastAppName(String packageName) {
        saveString(packageName, LAST_APP_NAME);
    }

    public static ArrayList<String> getArraylistSavedApps(String key) {
        ArrayList<String> list = new ArrayList<>();
        JSONArray array = readArray(key);
        for (int i = 0; i < array.length(); i++) {
            // Elements are read with optString, which does not throw for an element that is not a
            // string.
            list.add(array.optString(i));
        }
        return list;
    }

    public static void saveArraylistSavedApps(ArrayList<String> list, String key) {
        // The strings are stored in list order, so the index findIndexIntoList finds later is the
        // position saved here.
        saveString(new JSONArray(list).toString(), key);
    }

    public static ArrayList<AppContainer> getArraylistAppsList(String key) {
        ArrayList<AppContainer> list = new ArrayList<>();
        JSONArray array = readArray(key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            AppContainer app = new AppContainer();
            // The opt getters turn a missing field into an empty string or false, so an entry
            // stored without it still loads.
            app.setName(object.optString("name"));
            app.setPackageName(object.optString("packageName"));
            app.setStatus(object.optBoolean("status"));
            list.add(app);
        }
        return list;
    }

    public static void saveArrayAppsList(ArrayList<AppContainer> list, String key) {
        JSONArray array = new JSONArray();
        try {
            for (AppContainer app : list) {
                // These field names must match the ones getArraylistAppsList reads back: name,
                // packageName and status.
                array.put(new JSONObject().put("name", app.getName())
                        .put("packageName", app.getPackageName()).put("status", app.getStatus()));
            }
        } catch (JSONException e) {
            Log.e("SupportedClass", "Apps list not saved " + e);
            // Returning before saveString leaves the previously stored list unchanged instead of
            // writing a partial one.
            return;
        }
        saveString(array.toString(), key);
    }

    public static ArrayList<ThemeModel> getArraylistDownloadTheme(String key) {
        ArrayList<ThemeModel> list = new ArrayList<>();
        JSONArray array = readArray(key);
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            ThemeModel theme = new ThemeModel();
            // A missing themeImg reads as an empty string here, not the model's "none" default,
            // because the setter overwrites it.
            theme.setThemeImg(object.optString("themeImg"));
            theme.setmThemeName(object.optString("themeName"));
            theme.setmThemeThumbnail(object.optString("themeThumbnail"));
            list.add(theme);
        }
        return list;
    }

    public static void saveArrayDownLoadTheme(ArrayList<ThemeModel> list, String key) {
        JSONArray array = new JSONArray();
        try {
            for (ThemeModel theme : list) {
                // These field names, themeImg, themeName and themeThumbnail, must match what
                // getArraylistDownloadTheme reads.
                array.put(new JSONObject().put("themeImg", theme.getThemeImg())
                        .put("themeName", theme.getmThemeName()).put("themeThumbnail", theme.getmThemeThumbnail()));
            }
        } catch (JSONException e) {
            Log.e("SupportedClass", "Theme list not saved " + e);
            return;
        }
        saveString(array.toString(), key);
    }

    /**
     * The stored JSON array, or an empty one when nothing (or no valid array) is stored.
     */
    private static JSONArray readArray(String key) {
        String json = getString(key);
        // An unset key yields the empty default, which skips parsing.
        if (!json.isEmpty()) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                // An unreadable value is logged and treated as an empty list. It stays stored
                // until a save overwrites it.
                Log.e("SupportedClass", "Stored list unreadable under " + key);
            }
        }
        return new JSONArray();
    }

    public static int findIndexIntoList(ArrayList<String> list, String value) {
        // The match is exact and case-sensitive, giving -1 when absent; with duplicates, the first
        // index wins.
        return list.indexOf(value);
    }

    /**
     * True when this app is among the enabled notification listeners.
     */
    public static boolean isEnabled() {
        Context context = MainApplication.getContext();
        // The secure setting holds flattened component names, package/class, separated by colons.
        String flat = Settings.Secure.getString(context.getContentResolver(), "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            for (String name : flat.split(":")) {
                ComponentName component = ComponentName.unflattenFromString(name);
                // Any listener component of this package counts. A malformed entry, for which
                // unflattenFromString gives null, is skipped.
                if (component != null && TextUtils.equals(context.getPackageName(), component.getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service the system will report, and the match
        // is on the full class name only.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cancels the notification ScreenLockNotificationMonitor posted for packageName; its id is
     * the package's index in the saved list.
     */
    public static void cancelNotification(Context context, String packageName) {
        // -1 means the package is not in the list, so nothing is cancelled. The id computed here
        // matches only while the list keeps the order it had when the notification was posted.
        int id = findIndexIntoList(getArraylistSavedApps("savedList"), packageName);
        if (id != -1) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(id);
        }
    }

    /**
     * True when external storage may be written; otherwise asks for it with request code 10.
     */
    public static boolean checkForFileWritePermission(Activity activity) {
        // A false result means a request is pending, not that the permission was denied. The
        // user's answer arrives later in onRequestPermissionsResult with request code 10.
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 10);
        return false;
    }

    public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass decodes only the bounds into outWidth and outHeight, allocating no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The sample size comes from those bounds, and the second decode returns a bitmap that
        // many times smaller on each side.
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledFromResource(int resId, int reqWidth, int reqHeight, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * The largest power of two that keeps both sides at least as large as asked.
     */
    static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Example: a 4000x3000 image asked at 1000x700 passes with 2 (2000x1500) and with 4
        // (1000x750), but fails with 8 (500x375), so the result is 4. A failed bounds decode
        // leaves outWidth at -1, and for positive sizes the result is then 1.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Dialog getDialog(int layoutId, Activity activity) {
        Dialog dialog = new Dialog(activity);
        // requestWindowFeature has to come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        return dialog;
    }

    public static SoundPool buildSoundPool() {
        // Only one stream plays at a time, so starting a sound while one is playing stops the
        // older one.
        return new SoundPool.Builder().setMaxStreams(1)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                .build();
    }

    /**
     * Makes the pattern view a square of 80% of the screen width.
     */
    public static void setLockPadWidth(Activity activity, Lock9View lock9View) {
        // Example: a 1080-pixel-wide screen gives 1080*8/10 = 864 pixels a side; integer division
        // drops any fraction.
        int side = activity.getResources().getDisplayMetrics().widthPixels * 8 / 10;
        // The view must already have layout params, that is, already sit in a layout.
        ViewGroup.LayoutParams params = lock9View.getLayoutParams();
        params.width = side;
        params.height = side;
        lock9View.setLayoutParams(params);
    }

    /**
     * With secret eye on and the camera granted, takes one picture with the front camera and
     * writes it into the snapshot folder as name_time.jpg. A camera failure is logged only.
     */
    public static void takeSnapShots(Context context, SurfaceView surfaceView, final String name) {
        // If secret eye is off or the camera is not granted, the method returns at once without
        // opening a camera.
        if (!getSettingsInfo(IS_SECRET_EYE)
                || context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Camera camera = null;
        try {
            // Starting at camera 0 means a device with no front camera uses its first camera
            // instead.
            int cameraId = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    cameraId = i;
                    break;
                }
            }
            camera = Camera.open(cameraId);
            // A preview must run on a surface before takePicture, so the caller's SurfaceView
            // needs a created surface by now.
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
            // takePicture returns at once. The JPEG bytes arrive later in onPictureTaken, and that
            // is where the camera is released on success.
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The folders are made first, because FileOutputStream does not create missing
                    // parent directories.
                    FileUtils.createDirectory();
                    File file = new File(Environment.getExternalStorageDirectory() + FileUtils.SNAPSHOT_FOLDER,
                            name + "_" + System.currentTimeMillis() + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        out.write(data);
                    } catch (IOException e) {
                        Log.e("SupportedClass", "Snapshot not written " + e);
                    }
                    // The camera is released even when writing failed, since the catch only logs.
                    camera.release();
                }
            });
        } catch (Exception e) {
            // Any failure from open through takePicture lands here, and the camera is released
            // only if open succeeded.
            Log.e("SupportedClass", "Snapshot not taken " + e);
            if (camera != null) {
                camera.release();
            }
        }
    }
}
