/*
 * Click listener whose tap does nothing; the slider adapter argument is ignored.
 */
package app.ui;

import android.view.View;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(SliderAdapter sliderAdapter) {
    }

    public void onClick(View view) {
    }
}
