/*
 * Resolves the launcher activity from the package manager, builds it, and follows the intent it
 * starts to MainActivity. Then it prints the text of each shown text view and the resource name of
 * each shown clickable view to standard output. TestSupport.setUp must run first so the app finds
 * its server, database and folders.
 */
package com.sg.cyveria.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sg.cyveria.R;
import com.sg.cyveria.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its manifest's launcher activity, as a device would, and prints what the screen
 * it reaches shows. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesTheHomeScreen() throws Exception {
        Application app = TestSupport.setUp();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class name comes from the launch intent, so the test follows whatever the manifest
        // declares as the launcher.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The condition is never true, so this runs all 200 rounds of 25 ms, about 5 s of idling
        // the main looper, letting background loads fill the screen before it is printed.
        TestSupport.waitFor(() -> false);

        assertNotNull(home.llSoundMeter);
        assertNotNull(home.llSavedSound);
        assertTrue(home.llSoundMeter.isShown());
        assertEquals(2131558492, R.layout.dialog_confirm);
        assertEquals(2131558493, R.layout.dialog_options);

        System.out.println("Screen: " + home.getClass().getSimpleName());
        print(home.getWindow().getDecorView(), home);
    }

    private static void print(View view, Activity activity) {
        // A view that is hidden or zero-width returns before the recursion, so its children are
        // skipped as well.
        if (!view.isShown() || view.getWidth() == 0) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        // Only clickable views with an id are printed, named by their resource entry name.
        if (view.isClickable() && view.getId() != View.NO_ID) {
            System.out.println("  clickable: " + activity.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), activity);
            }
        }
    }
}
