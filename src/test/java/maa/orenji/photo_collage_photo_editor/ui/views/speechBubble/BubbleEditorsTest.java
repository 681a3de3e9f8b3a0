package maa.orenji.photo_collage_photo_editor.ui.views.speechBubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import maa.orenji.photo_collage_photo_editor.R;

/** The four bubble editors: each opens with the extras MainActivity.showBubbleOfType gives it. */
@RunWith(RobolectricTestRunner.class)
public class BubbleEditorsTest {

    private static <T extends AppCompatActivity> T open(Class<T> type, String extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extra != null) intent.putExtra("Type", extra);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void assertOpened(AppCompatActivity activity, int stickerId) {
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        assertNotNull(activity.findViewById(R.id.editText));
        assertNotNull(activity.findViewById(stickerId));
    }

    @Test
    public void everyEditorOpens() {
        assertOpened(open(iOSBubbleControl.class, "IOS_ORANGE"), R.id.sticker);
        assertOpened(open(iOSBubbleControl.class, "IOS_BLACK"), R.id.sticker);
        assertOpened(open(PixelBubble.class, null), R.id.sticker);
        assertOpened(open(FacebookBubble.class, null), R.id.sticker);
        assertOpened(open(PinkBubble.class, null), R.id.sticker);
    }
}
