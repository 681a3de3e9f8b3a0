/*
 * Reads the buttons, the description view and the slider adapter from the shared TutorialDialog,
 * so those fields must be set before paging begins.
 */
package dialogs;

import com.smarteist.autoimageslider.SliderView;

import maa.orenji.photo_collage_photo_editor.ui.views.imageTextButton.ImageTextButton;
import models.TutorialItem;

/**
 * Keeps the tutorial's buttons and description in step with the slide on show.
 */
public class TutorialPageListener implements SliderView.OnSliderPageListener {
    public final TutorialDialog tutorial;

    public TutorialPageListener(TutorialDialog tutorial) {
        this.tutorial = tutorial;
    }

    @Override
    public void onSliderPageChanged(int position) {
        ImageTextButton[] buttons = {tutorial.cloneButton, tutorial.penButton, tutorial.cropButton, tutorial.removeBgButton, tutorial.frameButton};
        // The position indexes the fixed order clone, pen, crop, remove-background, frame, so it
        // must be 0–4 and follow the adapter's item order.
        tutorial.selectButton(buttons[position]);
        tutorial.descriptionText.setText(((TutorialItem) tutorial.sliderAdapter.items.get(position)).description);
    }
}
