/* Stand-in for the smarteist auto image slider's SliderViewAdapter (not served by any registry). */
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;

public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> {
    SliderView sliderView;

    public abstract int getCount();

    public abstract void onBindViewHolder(VH holder, int position);

    public abstract VH onCreateViewHolder(ViewGroup parent);

    /** Rebinds the page the attached slider shows. */
    public void notifyDataSetChanged() {
        // Only the page currently shown is rebound in this stub, unlike the library, which
        // refreshes the slider's pages.
        if (sliderView != null) {
            sliderView.showPage(sliderView.getCurrentPagePosition());
        }
    }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }
}
