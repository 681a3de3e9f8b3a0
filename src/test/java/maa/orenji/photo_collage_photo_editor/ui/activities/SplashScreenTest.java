/*
 * Checks the launcher activity: once it is built and resumed, it must have started Home,
 * identified by component class name, and must itself be finishing.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Launch: the LAUNCHER activity opens Home and finishes. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Test
    public void opensHomeAndFinishes() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(Home.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // isFinishing turns true once finish() has run, so the splash does not stay on the back
        // stack behind Home.
        assertTrue(splash.isFinishing());
    }
}
