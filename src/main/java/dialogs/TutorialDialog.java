package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ImageButton;
import android.widget.TextView;

import adapters.TutorialSliderAdapter;
import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;

/**
 * The first-run tutorial's parts; Home builds the dialog and fills the fields.
 */
public class TutorialDialog {
    public Activity activity;
    public Dialog dialog;
    public TextView descriptionText;
    public ImageTextButton cloneButton, penButton, cropButton, removeBgButton, frameButton;
    public ImageButton cancelButton;
    public TutorialSliderAdapter sliderAdapter;
    public TutorialDismissListener dismissListener;

    /**
     * Only the activity is set here; every other field stays null until filled.
     */
    public TutorialDialog(Activity activity) {
        this.activity = activity;
    }

    /** Selects one of the five slide buttons and deselects the others. */
    public void selectButton(ImageTextButton button) {
        // Null slots are skipped, so this works before every button is bound. A button outside the
        // five, or null, leaves all five deselected.
        for (ImageTextButton b : new ImageTextButton[]{cloneButton, penButton, cropButton, removeBgButton, frameButton}) {
            if (b != null) {
                b.setSelected(b == button);
            }
        }
    }
}
