/*
 * Drives the first start step by step under Robolectric. For each step, it takes the intent the
 * main activity started for a result, builds that activity from it, acts as the user would, and
 * hands the result back by hand. Lock setup comes first, then the recovery email, each read after
 * the previous result is delivered.
 */
package com.zalsaria.applock;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: launches MainDrawerActivity1 as Android would, follows
 * the activities it starts (a user types a PIN twice and an email), and writes a screenshot of
 * each screen to target/. Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Granting storage beforehand makes checkSelfPermission for it pass during the run.
        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
        screenshot(main, "1-launch");

        // Robolectric does not start the next activity by itself; this pops the intent main asked
        // for and gives null if none was started.
        Intent setupIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity setup = Robolectric.buildActivity(RecoverSetupLockActivity.class, setupIntent).setup().get();
        screenshot(setup, "2-set-lock");
        // Eight digits: the same four-digit PIN entered and then confirmed.
        TestSupport.tapKeys(setup, "12341234");
        // Hands the setup screen's result code, with no data, to main as the system would on
        // finish.
        shadowOf(main).receiveResult(setupIntent, shadowOf(setup).getResultCode(), null);

        Intent emailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity email = Robolectric.buildActivity(RecoveryEmailActivity.class, emailIntent).setup().get();
        ((EditText) email.findViewById(R.id.et_email)).setText("owner@example.com");
        screenshot(email, "3-recovery-email");
        TestSupport.tap(email.findViewById(R.id.btn_save_email));
        shadowOf(main).receiveResult(emailIntent, shadowOf(email).getResultCode(), null);

        ShadowLooper.idleMainLooper();
        screenshot(main, "4-main-screen");
    }

    static void screenshot(Activity activity, String name) throws Exception {
        // Runs pending main-thread work first so the drawing reflects posted layout and UI
        // updates.
        ShadowLooper.idleMainLooper();
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor view can be 0 by 0, and createBitmap rejects zero sizes, so 1 is
        // the floor.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream does not create it.
        try (FileOutputStream out = new FileOutputStream(new File("target", name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
