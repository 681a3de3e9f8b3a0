/*
 * Robolectric tests of Home, run against a local ContentServer that serves files from
 * stubs/content. Before each test, setUp starts the server and points the Client base-URL system
 * property at it; tearDown clears the property and stops the server. The tests launch Home, poll
 * the main looper until the loading dialog is gone or the error sheet appears, and then check
 * several things. These are the ColorPalette contents, shared preferences, the error sheet in
 * ratingDialog, the permission request, the tutorial pages and the intents each button starts.
 * Network state is switched through the ConnectivityManager shadow.
 */
package maa.orenji.photo_collage_photo_editor.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.smarteist.autoimageslider.SliderView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import app.palette.ColorPalette;
import contentserver.ContentServer;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.collage.CollageMaker;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import maa.orenji.photo_collage_photo_editor.util.network.Client;

/** Home: opening, the content load against the content stand-in, the error sheet, the entry buttons and the tutorial. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * The application context is used to read preferences and strings and to grant permissions.
     */
    private Application app;
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The port is passed as 0 and the base URL is read back from the server rather than fixed
        // in the test.
        server = ContentServer.start(new File("stubs/content"), 0);
        // The property must be in place before Home launches for the content load to reach this
        // server. The HTTP error test overrides it before launching.
        System.setProperty(Client.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // The property is cleared first, so no later test inherits a URL pointing at a stopped
        // server.
        System.clearProperty(Client.BASE_URL_PROPERTY);
        server.stop();
    }

    /**
     * Each pass idles the main looper so posted callbacks run, then sleeps 10 ms so background
     * work can progress. After 10 s the loop fails with "timed out".
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * setup() runs the lifecycle, which starts the content load, so the loading dialog is already
     * showing on return.
     */
    private Home launch() {
        return Robolectric.buildActivity(Home.class).setup().get();
    }

    /**
     * The loading dialog closes after both a successful and a failed HTTP load, so this works for
     * either.
     */
    private Home launchLoaded() throws InterruptedException {
        Home home = launch();
        idleUntil(() -> !home.loadingDialog.isShowing());
        return home;
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as no active network. Online is a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    @Test
    public void opensWithLogoTitleButtonsAndStartsTheContentLoad() {
        Home home = launch();
        assertNotNull(home.logoAnimation.getDrawable());
        assertEquals(View.VISIBLE, home.logoTitle.getVisibility());
        assertEquals(View.VISIBLE, home.panelButtons.getVisibility());
        assertEquals(View.VISIBLE, home.licenseText.getVisibility());
        assertEquals(app.getString(R.string.home_free), home.freeButton.getTextView().getText().toString());
        assertNotNull(home.freeButton.imageView.getDrawable());
        assertTrue(home.loadingDialog.isShowing());
        assertEquals(app.getString(R.string.loading), ((TextView) home.loadingDialog.dialog.findViewById(R.id.loading_text)).getText().toString());
    }

    @Test
    public void contentLoadStoresEveryCategoryInServerOrderAndDismissesTheSpinner() throws Exception {
        Home home = launchLoaded();
        ColorPalette palette = new ColorPalette(app);
        // For every category, the expected array is the base URL, the key, "/" and each file name,
        // in the server's file order. getNames and getStickersForColor must both return exactly
        // that array, and it must not be empty.
        for (String key : ContentServer.CATEGORIES) {
            String[] files = server.files(key);
            String[] expected = new String[files.length];
            for (int i = 0; i < files.length; i++) {
                expected[i] = server.getBaseUrl() + key + "/" + files[i];
            }
            assertTrue(expected.length > 0);
            assertArrayEquals(expected, palette.getNames(key));
            assertArrayEquals(expected, palette.getStickersForColor(key));
        }
        // A successful load also stores state "1" and marks the tutorial as shown.
        assertEquals("1", home.preferences.sharedPreferences.getString("state", null));
        assertTrue(home.isTutorialShown);
        // The first RED entry must be a URL the server answers with status 200 and image/png.
        HttpURLConnection image = (HttpURLConnection) new URL(palette.getNames("RED")[0]).openConnection();
        assertEquals(200, image.getResponseCode());
        assertEquals("image/png", image.getContentType());
    }

    @Test
    public void httpErrorSavesNothingAndDismissesTheSpinner() throws Exception {
        // Appending "missing" to the base URL makes requests fail with an HTTP error. Nothing is
        // stored, the tutorial flag stays false and no error sheet appears.
        System.setProperty(Client.BASE_URL_PROPERTY, server.getBaseUrl() + "missing");
        Home home = launchLoaded();
        assertEquals(0, new ColorPalette(app).getNames("Background").length);
        assertFalse(home.isTutorialShown);
        assertFalse(home.ratingDialog.isDialogShowing());
    }

    @Test
    public void paletteAnswersEmptyForMissingOrUnreadableKey() {
        // A non-JSON value under RED and an absent BLUE key both read back as empty arrays rather
        // than failing.
        app.getSharedPreferences("app_data", Context.MODE_PRIVATE).edit().putString("RED", "not json").commit();
        assertEquals(0, new ColorPalette(app).getNames("BLUE").length);
        assertEquals(0, new ColorPalette(app).getStickersForColor("RED").length);
    }

    @Test
    public void unreachableServerShowsTheErrorSheetAndDismissesTheSpinner() throws Exception {
        // With the server stopped, the request fails to connect, and the error sheet replaces the
        // spinner. It shows the no-internet title and message and a white Try again button, with
        // the view and close elements hidden.
        server.stop();
        Home home = launch();
        idleUntil(() -> home.ratingDialog.isDialogShowing());
        assertFalse(home.loadingDialog.isShowing());
        View sheet = home.ratingDialog.dialog.findViewById(R.id.done).getRootView();
        assertEquals(app.getString(R.string.No_internet), ((TextView) sheet.findViewById(R.id.title)).getText().toString());
        assertEquals(app.getString(R.string.No_internet_msg), ((TextView) sheet.findViewById(R.id.msg)).getText().toString());
        ImageTextButton done = sheet.findViewById(R.id.done);
        assertEquals(app.getString(R.string.Tryagain), done.getTextView().getText().toString());
        assertEquals(0xFFFFFFFF, done.getTextView().getCurrentTextColor());
        assertEquals(View.GONE, sheet.findViewById(R.id.view).getVisibility());
        assertEquals(View.GONE, sheet.findViewById(R.id.close).getVisibility());
    }

    @Test
    public void offlineShowsTheErrorSheetOnceWithoutRequest() {
        // Offline, the sheet appears during launch without any request, so the loading dialog is
        // never created. Calling loadContent again keeps the same sheet object instead of opening
        // another.
        setOnline(false);
        Home home = launch();
        assertTrue(home.ratingDialog.isDialogShowing());
        assertNull(home.loadingDialog.dialog);
        Object sheet = home.ratingDialog.dialog;
        home.loadContent();
        assertSame(sheet, home.ratingDialog.dialog);
    }

    @Test
    public void tryAgainKeepsTheSheetOfflineAndReloadsOnline() throws Exception {
        // Try again while offline leaves the sheet up. Once online, it closes the sheet and runs
        // the load, after which GOLD holds as many entries as the server has files.
        setOnline(false);
        Home home = launch();
        home.ratingDialog.dialog.findViewById(R.id.done).performClick();
        assertTrue(home.ratingDialog.isDialogShowing());
        setOnline(true);
        home.ratingDialog.dialog.findViewById(R.id.done).performClick();
        assertFalse(home.ratingDialog.isDialogShowing());
        idleUntil(() -> !home.loadingDialog.isShowing());
        assertEquals(server.files("GOLD").length, new ColorPalette(app).getNames("GOLD").length);
    }

    @Test
    public void freeShowsTheTutorialFirstThenOpensTheEditor() throws Exception {
        // With the permission granted, the first Free click shows the tutorial and starts nothing.
        // Dismissing it and clicking again opens MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Home home = launchLoaded();
        home.freeButton.performClick();
        assertTrue(home.tutorialDialog.dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
        home.tutorialDialog.dialog.dismiss();
        home.freeButton.performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void freeAsksForImagesAndARefusalOpensNothing() throws Exception {
        // Without the permission, the click requests READ_MEDIA_IMAGES. Anything already started
        // is drained first, so the final null check sees only what the denied result triggers.
        Home home = launchLoaded();
        home.freeButton.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, request.requestedPermissions);
        shadowOf(home).getNextStartedActivity();
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(home.tutorialDialog.dialog);
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void collageOpensTheCollageMaker() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Home home = launchLoaded();
        home.collageButton.performClick();
        assertEquals(CollageMaker.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialPagesMoveTheSelectionAndCancelOpensTheEditor() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Home home = launchLoaded();
        home.freeButton.performClick();
        dialogs.TutorialDialog tutorial = home.tutorialDialog;
        // The tutorial opens on the clone page. Jumping to page 3 selects remove background, and
        // slider.run() advances one page to frames. Cancel closes the dialog and opens the editor.
        assertTrue(tutorial.cloneButton.isSelected());
        assertFalse(tutorial.penButton.isSelected());
        assertEquals("Clone stickers", tutorial.descriptionText.getText().toString());
        SliderView slider = tutorial.dialog.findViewById(R.id.imageSlider);
        assertEquals(5, tutorial.sliderAdapter.getCount());
        slider.setCurrentPagePosition(3);
        assertTrue(tutorial.removeBgButton.getTextView().isSelected());
        assertFalse(tutorial.cloneButton.getTextView().isSelected());
        assertEquals("Remove background", tutorial.descriptionText.getText().toString());
        slider.run();
        assertTrue(tutorial.frameButton.isSelected());
        assertEquals("Frames", tutorial.descriptionText.getText().toString());
        tutorial.cancelButton.performClick();
        assertFalse(tutorial.dialog.isShowing());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tutorialBackOnlyDismisses() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        Home home = launchLoaded();
        home.freeButton.performClick();
        // The back key only dismisses the tutorial and starts no activity, unlike cancel.
        home.tutorialDialog.dialog.onBackPressed();
        assertFalse(home.tutorialDialog.dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateOpensTheStorePageAndSettingsOpensSettings() throws Exception {
        Home home = launchLoaded();
        // Rate starts ACTION_VIEW on the market details URI for this package. Settings starts the
        // Settings activity.
        home.rateButton.performClick();
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), rate.getData());
        home.settingsButton.performClick();
        assertEquals(Settings.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
