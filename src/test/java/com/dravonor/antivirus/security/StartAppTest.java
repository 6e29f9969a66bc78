/*
 * Checks that a launcher tap reaches MainActivity under MyApplication, then prints the labels of
 * MainActivity and of the StartActivity it opens. The steps must run in order, because the next
 * started activity can only be read after MainActivity has been set up.
 */
package com.dravonor.antivirus.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dravonor.antivirus.security.activity.MainActivity;
import com.dravonor.antivirus.security.activity.MyApplication;
import com.dravonor.antivirus.security.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the app as a launcher tap does and prints what the screens show (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensMainActivityThroughMyApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the package has no launcher activity, launch is null and this line throws instead of
        // failing the assertion.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        // setup() runs the lifecycle through resume, so the views exist and any activity started
        // on creation has already been recorded.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, launch).setup();
        System.out.println("MainActivity: " + ((TextView) main.get().findViewById(R.id.tv_splash)).getText()
                + " | " + ((TextView) main.get().findViewById(R.id.bt_scan)).getText());

        // A new user is sent on to the welcome screen.
        Intent next = shadowOf(main.get()).getNextStartedActivity();
        // getNextStartedActivity gives null if nothing was started, which makes this line throw.
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent passes on whatever extras MainActivity set.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, next).setup().get();
        System.out.println("StartActivity: " + ((TextView) start.findViewById(R.id.bt_agree)).getText());
    }
}
