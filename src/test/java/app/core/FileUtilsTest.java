/*
 * Checks the FileUtils helpers under Robolectric. createFile and createOutputFile must return
 * paths whose parent folder already exists. shareImage, given the Application rather than an
 * Activity, must start a chooser whose wrapped send intent carries a content Uri from the app's
 * FileProvider.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/** Files: parent folders are created; sharing hands a FileProvider Uri to a chooser in a new task. */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void createdFilesHaveTheirFolders() {
        // createFile puts its file in a folder named images; the name check pins that folder and
        // the directory check proves it was made on disk.
        File file = FileUtils.createFile("sticker", ".png");
        assertEquals("images", file.getParentFile().getName());
        assertTrue(file.getParentFile().isDirectory());
        // createOutputFile keeps the given name and suffix as they are, so "collage" plus ".png"
        // gives exactly collage.png.
        File output = FileUtils.createOutputFile("collage", ".png");
        assertTrue(output.getParentFile().isDirectory());
        assertEquals("collage.png", output.getName());
    }

    @Test
    public void shareStartsAChooserWithAContentUri() throws Exception {
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear(); // its roots are cached from an earlier test's folders
        Application app = RuntimeEnvironment.getApplication();
        File file = FileUtils.createOutputFile("shared", ".png");
        // Closing the stream at once leaves a zero-byte file, and that is enough because only the
        // file's existence matters for the Uri.
        new FileOutputStream(file).close();
        FileUtils.shareImage(file.getAbsolutePath(), app);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The new-task flag is needed because an activity is started from the Application context,
        // which is not an Activity.
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The authority shareImage uses is the package name followed by ".fileprovider".
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());
    }
}
