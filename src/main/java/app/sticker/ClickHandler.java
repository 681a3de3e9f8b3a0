/*
 * Serves several MainActivity buttons with one click listener and chooses the behaviour by action.
 * Action 0 steps to the next aspect ratio and wraps to the first, 1 opens the sticker chooser, 2
 * builds and shows the speech-bubble bottom sheet, 3 builds and shows the text bottom sheet, 4
 * opens the exit dialog, and any other value opens the save dialog. Cases 2 and 3 build a new
 * dialog each time none is showing. They store the dialog and its views in the fields of the
 * activity's bubbleSheet or textPanel, and they pass that same host object to each listener they
 * attach.
 */
package app.sticker;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.ui.FontListAdapter;
import helpers.StickerRepository;
import app.dialogs.DialogHost;
import app.dialogs.FacebookBubbleChoiceListener;
import app.dialogs.IosBlackBubbleChoiceListener;
import app.dialogs.IosOrangeBubbleChoiceListener;
import app.dialogs.PinkBubbleChoiceListener;
import app.dialogs.PixelBubbleChoiceListener;
import app.dialogs.ShowStickerPanelListener;
import app.dialogs.ShowTextPanelListener;
import app.dialogs.TextPanel;
import app.dialogs.TextPanelCallbacks;
import app.dialogs.TextPanelClickListener;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import display.DimensUtils;

import collage.util.CollageUtils;
import maa.orenji.photo_collage_photo_editor.R;
import maa.orenji.photo_collage_photo_editor.ui.activities.MainActivity;

public final class ClickHandler implements View.OnClickListener {
  public final int action;
  public final MainActivity activity;
  @Override
  public void onClick(View view) {
  switch (action) {
    case 0:
      // aspectIndex is advanced first and then compared with the last index. With three ratios and
      // index 2, it becomes 3, which is past 2, so it wraps to 0 and ratio 0 is selected.
      if (++activity.aspectIndex <= activity.aspectRatios.size() - 1) {
        activity.selectAspectRatio(activity.aspectIndex);
      } else
      {
        activity.aspectIndex = 0;
        activity.selectAspectRatio(activity.aspectIndex);
      }

      break;
    case 1:
      Fragment chooser = activity.stickerChooser;
      // isAdded keeps the chooser from being added again while it is already attached, such as
      // after a quick double tap.
      if (chooser != null && !chooser.isAdded()) {
        activity.stickerChooser.show(activity.getSupportFragmentManager(), "StickerChooser");
      }
      break;
    case 2:
      // A fresh dialog is built only when none exists yet or the last one is no longer showing; a
      // tap while it is open does nothing.
      if (activity.bubbleSheet.dialog == null || !activity.bubbleSheet.dialog.isShowing()) {
        DialogHost host = activity.bubbleSheet;
        LayoutInflater bubbleInflater = LayoutInflater.from(host.activity);
        // The new dialog replaces any earlier one in host.dialog before its content is set up.
        host.dialog = new BottomSheetDialog(host.activity);
        View bubbleView = bubbleInflater.inflate(R.layout.bubble_selector, null);
        // setContentView places bubbleView inside the sheet's container, which is why the
        // getParent() lookup for BottomSheetBehavior comes after this call.
        host.dialog.setContentView(bubbleView);
        // The bubble sheet can be cancelled, for example with back; the text sheet below cannot.
        host.dialog.setCancelable(true);
        ImageButton cancelButton = bubbleView.findViewById(R.id.cancel);
        TextView titleView = bubbleView.findViewById(com.karumi.dexter.R.id.title);
        titleView.setTypeface(CollageUtils.getLemonBoldFont(host.context));
        cancelButton.setOnClickListener(new ActionClickListener(host));
        ImageView iosOrangeView = bubbleView.findViewById(R.id.ios_orange);
        ImageView iosBlackView = bubbleView.findViewById(R.id.ios_black);
        ImageView pixelView = bubbleView.findViewById(R.id.pixel);
        ImageView facebookView = bubbleView.findViewById(R.id.facebook);
        ImageView pinkView = bubbleView.findViewById(R.id.pink);
        // Each of the five bubble views gets its own listener, and all of them receive the same
        // host.
        iosOrangeView.setOnClickListener(new IosOrangeBubbleChoiceListener(host));
        iosBlackView.setOnClickListener(new IosBlackBubbleChoiceListener(host));
        pixelView.setOnClickListener(new PixelBubbleChoiceListener(host));
        facebookView.setOnClickListener(new FacebookBubbleChoiceListener(host));
        pinkView.setOnClickListener(new PinkBubbleChoiceListener(host));
        BottomSheetBehavior.from((View) bubbleView.getParent()).setPeekHeight(DimensUtils.getPeekHeight());
        // Skipped while the activity is finishing.
        if (!host.activity.isFinishing() && (host.dialog == null || !host.dialog.isShowing())) {
          host.dialog.show();
        }
      }
      break;
    case 3:
      if (activity.textPanel.dialog == null || !activity.textPanel.dialog.isShowing()) {
        TextPanel textPanel = activity.textPanel;
        LayoutInflater inflater = LayoutInflater.from(textPanel.activity);
        textPanel.dialog = new BottomSheetDialog(textPanel.activity);
        View dialogView = inflater.inflate(R.layout.text_dialog, null);
        textPanel.dialog.setContentView(dialogView);
        // Not cancelable, so back presses do not close the text sheet.
        textPanel.dialog.setCancelable(false);
        // boldButton is bound to the view with id cancel and italicButton to the one with id ok;
        // they get TextPanelClickListener actions 3 and 4 below.
        textPanel.boldButton = dialogView.findViewById(R.id.cancel);
        textPanel.italicButton = dialogView.findViewById(R.id.ok);
        textPanel.textInput = dialogView.findViewById(R.id.editText);
        textPanel.stickerTextInput = dialogView.findViewById(R.id.editTextStyle);
        textPanel.strokeColorPicker = dialogView.findViewById(R.id.picker);
        textPanel.colorPicker = dialogView.findViewById(R.id.colorPalette);
        textPanel.titleText = dialogView.findViewById(com.karumi.dexter.R.id.title);
        textPanel.textTab = dialogView.findViewById(R.id.createText);
        textPanel.stickerTab = dialogView.findViewById(R.id.textStyles);
        // colorRecycler is bound to fontsRecyclerView and later receives the FontListAdapter;
        // stickerRecycler is bound to stylesRecyclerView.
        textPanel.colorRecycler = dialogView.findViewById(R.id.fontsRecyclerView);
        textPanel.stickerRecycler = dialogView.findViewById(R.id.stylesRecyclerView);
        textPanel.alignLeftButton = dialogView.findViewById(com.karumi.dexter.R.id.left);
        textPanel.alignCenterButton = dialogView.findViewById(com.karumi.dexter.R.id.center);
        textPanel.alignRightButton = dialogView.findViewById(com.karumi.dexter.R.id.right);
        textPanel.textLayout = dialogView.findViewById(R.id.createTextPanel);
        textPanel.stickerLayout = dialogView.findViewById(R.id.textStylesPanel);
        // Both lists scroll horizontally; setHasFixedSize tells RecyclerView that item changes do
        // not alter the list's own size.
        textPanel.stickerRecycler.setHasFixedSize(true);
        textPanel.stickerRecycler.setLayoutManager(new LinearLayoutManager(textPanel.context, LinearLayoutManager.HORIZONTAL, false));
        textPanel.colorRecycler.setHasFixedSize(true);
        textPanel.colorRecycler.setLayoutManager(new LinearLayoutManager(textPanel.context, LinearLayoutManager.HORIZONTAL, false));

        textPanel.titleText.setTypeface(CollageUtils.getLemonBoldFont(textPanel.context));
        // TextPanelClickListener actions 0, 1 and 2 belong to the left, centre and right buttons.
        textPanel.alignLeftButton.setOnClickListener(new TextPanelClickListener(textPanel, 0));
        textPanel.alignCenterButton.setOnClickListener(new TextPanelClickListener(textPanel, 1));
        textPanel.alignRightButton.setOnClickListener(new TextPanelClickListener(textPanel, 2));
        textPanel.selectAlignButton(textPanel.alignCenterButton);
        // The centred text matches the centre button
        // selected just above.
        textPanel.textInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textPanel.stickerTextInput.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        textPanel.strokeColorPicker.setColors(CollageUtils.getMaterialColors(textPanel.context));
        // The last material colour is the default. It is selected in the stroke picker, its shades
        // fill colorPicker, and the last of those shades is selected there.
        int defaultColor = CollageUtils.getMaterialColors(textPanel.context)[CollageUtils.getMaterialColors(textPanel.context).length - 1];
        textPanel.strokeColorPicker.setSelectedColor(defaultColor);
        textPanel.colorPicker.setColors(CollageUtils.getColorShades(textPanel.context, defaultColor));
        textPanel.colorPicker.setSelectedColor(CollageUtils.getColorShades(textPanel.context, defaultColor)[CollageUtils.getColorShades(textPanel.context, defaultColor).length - 1]);
        // TextPanelCallbacks actions 0, 1 and 2 serve the stroke picker, colorPicker and the font
        // adapter.
        textPanel.strokeColorPicker.setOnColorChangedListener(new TextPanelCallbacks(textPanel, 0));
        textPanel.colorPicker.setOnColorChangedListener(new TextPanelCallbacks(textPanel, 1));
        FontListAdapter fontListAdapter = new FontListAdapter(textPanel.context, R.layout.horizontal_row, new TextPanelCallbacks(textPanel, 2));
        textPanel.boldButton.setOnClickListener(new TextPanelClickListener(textPanel, 3));
        textPanel.italicButton.setOnClickListener(new TextPanelClickListener(textPanel, 4));
        textPanel.colorRecycler.setAdapter(fontListAdapter);
        textPanel.textTab.setOnClickListener(new ShowTextPanelListener(textPanel));
        // The first repository sticker is the starting style; get(0) throws if the repository list
        // is empty.
        textPanel.selectedSticker = StickerRepository.getStickers().get(0);
        textPanel.stickerTab.setOnClickListener(new ShowStickerPanelListener(textPanel));
        BottomSheetBehavior.from((View) dialogView.getParent()).setPeekHeight(DimensUtils.getPeekHeight());
        if (!textPanel.activity.isFinishing() && (textPanel.dialog == null || !textPanel.dialog.isShowing())) {
          textPanel.dialog.show();
        }
      }
      break;
    case 4:
      // Opened only when not already showing, so repeated taps do not stack exit dialogs.
      if (!activity.exitDialog.isDialogShowing()) {
        activity.exitDialog.showExitDialog();
      }
      break;
    default:
      // Any action value outside 0 to 4 lands here.
      this.activity.saveDialog.showSaveDialog();
  }
  }

  public ClickHandler(MainActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }
}
