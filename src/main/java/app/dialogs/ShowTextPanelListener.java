package app.dialogs;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Switches the text panel to its text tab: it hides the sticker layout, fades in the text layout,
 * then resets both tabs and styles the text tab as selected. The reset has to come first so only
 * one tab looks active.
 */
public class ShowTextPanelListener implements View.OnClickListener{

    public ShowTextPanelListener(TextPanel panel) {
        this.panel = panel;
    }

    public final TextPanel panel;

    @Override
    public void onClick(View v) {
                        panel.stickerLayout.setVisibility(View.GONE);
                        panel.textLayout.setVisibility(View.VISIBLE);
                        YoYo.with(Techniques.FadeIn).playOn(panel.textLayout);
                        TextPanel.resetTabs(panel);
                        panel.selectTab(panel.textTab);
    }
}
