/*
 * Robolectric tests of the launcher flow, where launch() starts SplashActivity as a home-screen
 * tap would, checks that it finishes itself, and returns the screen it started next. Which screen
 * that is depends on the first-language flag kept in ClassRespond, so setUp initialises
 * ClassRespond against the test application before each test. The first-run test also checks that
 * a job with id 959 is pending and that an opened typed push leaves its origin and type in
 * ClassRespond.
 */
package com.camera.shotonphoto.boarding;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Intent;

import com.camera.shotonphoto.home.MainActivity;
import com.camera.shotonphoto.language.ChangeLanguage;
import com.camera.shotonphoto.objectmove.ClassRespond;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The tests read and write ClassRespond state right after setup, so it is initialised with
        // the same application the activity uses.
        ClassRespond.init(app);
    }

    private Intent launch() {
        // The MAIN action with the LAUNCHER category mirrors how the home screen starts the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // The splash must finish itself after routing, so a splash that stayed open would fail
        // here before any started intent is read.
        assertTrue(splash.isFinishing());
        // getNextStartedActivity pops the queue of started intents, so this returns the first one
        // the splash started and later calls see the ones after it.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunOpensLanguageSchedulesWatcherAndRegistersPush() throws Exception {
        assertEquals(ChangeLanguage.class.getName(), launch().getComponent().getClassName());
        // getPendingJob returns null when no job with that id is scheduled.
        assertNotNull(app.getSystemService(JobScheduler.class).getPendingJob(959));

        // A typed push opened by the user reaches OSNO, which stores it and restarts the splash.
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = "Hi";
        payload.additionalData = new JSONObject().put("type", "rate").put("title", "Rate us");
        OneSignal.openNotification(OneSignal.receivePush(app, payload));
        assertTrue(ClassRespond.isFromNotification());
        assertEquals("rate", ClassRespond.getNotificationType());
        // launch() already took the splash's own intent off the queue, so this one is the splash
        // restart caused by opening the push.
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunOpensMain() {
        // Set before launching, this flag sends the route to MainActivity instead of the language
        // screen.
        ClassRespond.setFirstLanguageSelected(true);
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }
}
