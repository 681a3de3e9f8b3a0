/*
 * Drives the Settings screen under Robolectric and checks what each of its buttons produces.
 * Before every test, setUp builds a fresh activity that is fully set up, so each test starts from
 * a clean record of started intents. Each test clicks one button, then reads the intent recorded
 * by the activity's shadow, the latest toast, or whether the activity is finishing. The two mail
 * tests unwrap the chooser to reach the send intent inside it. The rate test registers a handler
 * for the web store page and turns on activity checking, so the click can succeed only through
 * that fallback intent.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings: version label, privacy link, feedback mail, rate with its web fallback, back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The running test application, used for string resources, the package manager shadow and
     * activity checking.
     */
    private Application app;
    private Settings settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist and accept clicks.
        settings = Robolectric.buildActivity(Settings.class).setup().get();
    }

    @Test
    public void showsTheVersionAndOpensThePrivacyPolicy() {
        assertEquals("Version 1.0", settings.versionText.getText().toString());
        settings.privacyPolicyButton.performClick();
        // getNextStartedActivity removes and returns the oldest recorded intent, so each test sees
        // what its own click started.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("http://apps.example/privacypolicy.html"), intent.getData());
    }

    @Test
    public void feedbackOpensAMailChooser() {
        settings.feedbackButton.performClick();
        Intent chooser = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send mail", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual mail intent as its EXTRA_INTENT parcelable, so the
        // remaining checks read that inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"support@apps.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Photo App User", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // The body is compared with the app's string resource rather than with a literal, so the
        // test follows edits to that resource.
        assertEquals(app.getString(maa.orenji.photo_collage_photo_editor.R.string.extra_text), mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackWithoutMailAppShowsAToast() {
        // With activity checking on, starting an intent that no registered activity resolves
        // throws ActivityNotFoundException, which stands for a device with no mail client.
        shadowOf(app).checkActivities(true);
        settings.feedbackButton.performClick();
        // The toast is shown through the main looper, so the looper must be idled before the
        // latest toast can be read.
        shadowOf(Looper.getMainLooper()).idle();
        // textOf pulls the message out of the toast's view, whatever layout wraps the TextView.
        assertEquals("There are no email clients installed.", textOf(ShadowToast.getLatestToast().getView()));
    }

    @Test
    public void rateFallsBackToTheWebStorePage() {
        // Only this action and URI get a resolving activity below, so with checking on, this is
        // the one intent the rate click can start.
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(app).checkActivities(true);
        settings.rateButton.performClick();
        // Only the data URI is compared, so it does not matter which package or flags the fallback
        // intent carries.
        assertEquals(web.getData(), shadowOf(settings).getNextStartedActivity().getData());
    }

    @Test
    public void backFinishes() {
        settings.backButton.performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Searches depth first and returns the text of the first TextView it finds, or null if the
     * tree has none; a child group that yields nothing passes the search on to its next sibling.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }
}
