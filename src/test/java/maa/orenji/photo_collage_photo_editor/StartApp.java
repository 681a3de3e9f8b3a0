/*
 * Runs the app end to end under Robolectric with native graphics on a 360 x 640 dp xhdpi screen.
 * ContentServer starts on port 8080, or on a free port whose URL is handed to Client through a
 * system property. SplashScreen is built, and the activity it started is followed to Home. The
 * main looper is then pumped until Home's loading dialog closes or 30 seconds pass. Each content
 * category must have names; the visible views are printed as a tree and the decor view is saved as
 * a PNG. The server is stopped in finally whatever happens.
 */
package maa.orenji.photo_collage_photo_editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.palette.ColorPalette;
import contentserver.ContentServer;
import maa.orenji.photo_collage_photo_editor.ui.activities.Home;
import maa.orenji.photo_collage_photo_editor.ui.activities.SplashScreen;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import maa.orenji.photo_collage_photo_editor.util.network.Client;

/**
 * The start command (not part of the test run): starts the content stand-in, launches SplashScreen
 * under Robolectric, follows it to Home, waits for the content, prints the screen and saves a
 * screenshot to target/start/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        File content = new File("stubs/content");
        ContentServer server;
        try {
            // Port 8080 is tried first, and an IOException here is treated as that port being in
            // use.
            server = ContentServer.start(content, 8080);
        } catch (IOException portInUse) {
            // Port 0 takes any free port, so the actual base URL is passed on through the
            // property; when 8080 works, the property is left unset.
            server = ContentServer.start(content, 0);
            System.setProperty(Client.BASE_URL_PROPERTY, server.getBaseUrl());
        }
        try {
            System.out.println("Content server: " + server.getBaseUrl() + " serving " + content.getAbsolutePath());
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Launched " + splash.getClass().getSimpleName() + " (finishing: " + splash.isFinishing() + ") -> " + next.getComponent().getShortClassName());
            // Home is built from the exact intent SplashScreen started, so that intent's extras
            // reach Home.
            Home home = Robolectric.buildActivity(Home.class, next).setup().get();
            long end = System.currentTimeMillis() + 30000;
            // Each pass drains queued main looper tasks and then sleeps 20 ms so work on other
            // threads can progress; the loop ends at the 30-second deadline even if loading has
            // not finished.
            while (home.loadingDialog.isShowing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // One last drain runs anything posted after the loop's final check.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("content still loading", home.loadingDialog.isShowing());
            // A showing rating dialog is read as the server being unreachable, as the assertion
            // message says.
            assertFalse("content server unreachable", home.ratingDialog.isDialogShowing());

            System.out.println("Activity: " + home.getClass().getName() + " (resumed)");
            System.out.println("Content loaded (URLs per category):");
            ColorPalette palette = new ColorPalette(home);
            // Every category listed in CATEGORIES must yield at least one name from the palette,
            // and each count is printed.
            for (String category : ContentServer.CATEGORIES) {
                System.out.println("  " + category + ": " + palette.getNames(category).length);
                assertTrue(palette.getNames(category).length > 0);
            }
            System.out.println("Screen:");
            print(home.getWindow().getDecorView(), "  ");

            View decor = home.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out pixel size; at xhdpi that is two pixels
            // per dp.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The start.screenshot system property overrides the output path.
            File png = new File(System.getProperty("start.screenshot", "target/start/home.png"));
            // Parents are taken from the absolute file because a bare relative name such as
            // home.png has a null getParentFile.
            png.getAbsoluteFile().getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot (" + bitmap.getWidth() + "x" + bitmap.getHeight() + "): " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the visible view tree depth first, skipping hidden branches whole. Buttons and texts
     * are printed with their resource entry names, and other containers are descended into without
     * a line of their own.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String id = "";
        try {
            // Only positive ids are looked up; the lookup throws for an id with no resource entry,
            // which leaves id empty.
            id = view.getId() > 0 ? "#" + view.getResources().getResourceEntryName(view.getId()) + " " : "";
        } catch (RuntimeException generatedId) {
            // ids made at run time have no name
        }

        // The order of checks decides the label: an ImageTextButton prints as a button with its
        // inner text and is not descended into, and a TextView is printed rather than searched.
        if (view instanceof ImageTextButton) {
            System.out.println(indent + "button " + id + "\"" + ((ImageTextButton) view).getTextView().getText() + "\"");
        } else if (view instanceof TextView) {
            System.out.println(indent + "text " + id + "\"" + ((TextView) view).getText() + "\"");
        } else if (view instanceof ImageView && view.isClickable()) {
            System.out.println(indent + "button " + id + "\"" + view.getContentDescription() + "\"");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
