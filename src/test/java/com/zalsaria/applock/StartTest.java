/*
 * Drives the app's first-run and unlock flows through Robolectric activities. Each test starts a
 * screen, takes the intent it launches, and builds that target activity from the intent. It enters
 * digits with TestSupport.tapKeys and hands results back to the main activity with receiveResult.
 * The steps share one state: the saved "pin_lock" preference, which each test starts without,
 * writes, or reads. The main activity's started intents are consumed in order, so each check has
 * to take them in the sequence the app launched them.
 */
package com.zalsaria.applock;

import static com.zalsaria.applock.TestSupport.tap;
import static com.zalsaria.applock.TestSupport.tapKeys;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zalsaria.applock.fragment.AppListingFragment;
import com.zalsaria.applock.service.AppLaunchIdentifyService;
import com.zalsaria.applock.support.SupportedClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunSetsALockAndAnEmailThenShowsTheMainScreen() {
        // With no PIN saved, the test expects setup() (create through resume) to start
        // AppLaunchIdentifyService on the application and to launch the lock-setup screen for a
        // result.
        MainDrawerActivity1 main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
        assertEquals(AppLaunchIdentifyService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ShadowActivity.IntentForResult setup = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RecoverSetupLockActivity.class.getName(), setup.intent.getComponent().getClassName());

        // The setup screen is built from the captured intent so it gets the same extras the main
        // screen sent. Entering the same four digits twice confirms them, and the screen must then
        // finish and store the code under "pin_lock".
        Activity lock = Robolectric.buildActivity(RecoverSetupLockActivity.class, setup.intent).setup().get();
        tapKeys(lock, "2580");
        tapKeys(lock, "2580");
        assertTrue(lock.isFinishing());
        assertEquals("2580", SupportedClass.getString("pin_lock"));
        // receiveResult delivers the setup screen's result code to the main activity's
        // onActivityResult, which is expected to start the e-mail screen next.
        shadowOf(main).receiveResult(setup.intent, shadowOf(lock).getResultCode(), null);

        Intent emailIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity email = Robolectric.buildActivity(RecoveryEmailActivity.class, emailIntent).setup().get();
        ((EditText) email.findViewById(R.id.et_email)).setText("not an email");
        tap(email.findViewById(R.id.btn_save_email));
        assertFalse(email.isFinishing());
        ((EditText) email.findViewById(R.id.et_email)).setText("owner@example.com");
        tap(email.findViewById(R.id.btn_save_email));
        assertTrue(email.isFinishing());
        shadowOf(main).receiveResult(emailIntent, shadowOf(email).getResultCode(), null);
        // Idling runs the posted fragment transaction, so the container holds the app list before
        // the check below.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertTrue(main.getFragmentManager().findFragmentById(R.id.container) instanceof AppListingFragment);
    }

    @Test
    public void aDifferentSecondPinStartsOver() {
        Activity lock = Robolectric.buildActivity(RecoverSetupLockActivity.class).setup().get();
        tapKeys(lock, "1111");
        tapKeys(lock, "2222");
        assertFalse(lock.isFinishing());
        assertEquals(lock.getString(R.string.txt_code_mismatch), ((TextView) lock.findViewById(R.id.enter_pincode)).getText().toString());
        assertEquals("", SupportedClass.getString("pin_lock"));
        tapKeys(lock, "3333");
        tapKeys(lock, "3333");
        assertTrue(lock.isFinishing());
        assertEquals("3333", SupportedClass.getString("pin_lock"));
    }

    @Test
    public void withALockTheAppAsksForItFirst() {
        // With a PIN already stored, the main screen must open the plain lock screen rather than
        // setup. nextStarted skips anything launched before it, and the lock intent carries no
        // extras.
        SupportedClass.saveString("1234", "pin_lock");
        MainDrawerActivity1 main = Robolectric.buildActivity(MainDrawerActivity1.class).setup().get();
        Intent lockIntent = TestSupport.nextStarted(main, SimpleLockActivity.class);
        assertNull(lockIntent.getExtras());

        Activity lock = Robolectric.buildActivity(SimpleLockActivity.class, lockIntent).setup().get();
        tapKeys(lock, "4321");
        assertFalse(lock.isFinishing());
        // A wrong code keeps the screen open with the wrong-password text. The stored code
        // finishes it and leaves a fragment in the main container.
        assertEquals(lock.getString(R.string.txt_wrong_pass), ((TextView) lock.findViewById(R.id.enter_pincode)).getText().toString());
        tapKeys(lock, "1234");
        assertTrue(lock.isFinishing());
        assertNotNull(main.getFragmentManager().findFragmentById(R.id.container));
    }
}
