package com.zalsaria.applock;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.Callable;

/**
 * What the tests do as the user or the device: taps, waits for background work, installed apps.
 */
public class TestSupport {

    /**
     * A tap as a user gives it: ButterKnife's listeners take one click per main-looper turn.
     */
    public static void tap(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    public static void tapKeys(android.app.Activity activity, String digits) {
        // The array index is the digit: keys[i] is the pad for digit i.
        int[] keys = {R.id.pad_0, R.id.pad_1, R.id.pad_2, R.id.pad_3, R.id.pad_4, R.id.pad_5, R.id.pad_6, R.id.pad_7, R.id.pad_8, R.id.pad_9};
        for (char digit : digits.toCharArray()) {
            // Maps '0'..'9' to 0..9. Any other character indexes outside the array and throws.
            tap(activity.findViewById(keys[digit - '0']));
        }
    }

    /**
     * The next activity started from activity for that class, passing over others (such as a
     * permission request).
     */
    public static Intent nextStarted(android.app.Activity activity, Class<?> target) {
        Intent intent;
        // Each call takes an intent off the queue, so intents passed over here are gone for later
        // calls.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // Implicit intents have no component, so that is checked first.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(target.getName())) {
                return intent;
            }
        }
        throw new AssertionError(target.getSimpleName() + " not started");
    }

    /**
     * The next activity started from activity with an action (not one of the app's own screens).
     */
    public static Intent nextStartedAction(android.app.Activity activity) {
        Intent intent;
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            // An action with no component is an implicit intent aimed at another app.
            if (intent.getAction() != null && intent.getComponent() == null) {
                return intent;
            }
        }
        throw new AssertionError("no action started");
    }

    /**
     * Draws a pattern over the dots of a laid-out Lock9View, as a finger would.
     */
    public static void drawPattern(View lock9View, String digits) {
        long now = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < digits.length(); i++) {
            // '1'..'9' become nodes 0..8, row by row in a 3×3 grid.
            int node = digits.charAt(i) - '1';
            // Centre of the node's column. On a 300-pixel view node 0 is at 50, and node 4 ('5')
            // is at 3/6 × 300 = 150.
            float x = lock9View.getWidth() * (2 * (node % 3) + 1) / 6f;
            float y = lock9View.getHeight() * (2 * (node / 3) + 1) / 6f;
            // The first dot presses down, the rest move, and an UP on the last dot ends the
            // gesture.
            int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE;
            lock9View.onTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
            if (i == digits.length() - 1) {
                lock9View.onTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The first view of that type in the tree.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        // Depth first, the view itself included. Returns null when nothing in the tree matches.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, for background threads to finish.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds 25 ms apart, about five seconds. The looper is idled each round so
        // main-thread callbacks from background work are delivered.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a condition that became true on the last round
        // still passes.
        if (!condition.call()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /**
     * Installs an app with a launcher activity.
     */
    public static void installLaunchableApp(String packageName, String label) {
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        packageManager.installPackage(packageInfo);
        // Gives icon lookups for this package something to load.
        packageManager.setApplicationIcon(packageName, new android.graphics.drawable.ColorDrawable(0xFF3F51B5));
        // The launcher activity is named after the package plus ".Main". The MAIN/LAUNCHER filter
        // below makes launcher queries return it.
        ComponentName activity = new ComponentName(packageName, packageName + ".Main");
        packageManager.addActivityIfNotPresent(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            // The checked exception is wrapped so callers need not declare it.
            packageManager.addIntentFilterForActivity(activity, filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
