/*
 * Draws nothing as an item decoration; the rounding comes from the outline provider and clip set
 * on the list in the constructor.
 */
package com.jalririo.yingyudiandu.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.recyclerview.widget.RecyclerView;

/** Clips a list to rounded corners (the radius in px). */
public class RecyclerViewCornerRadius extends RecyclerView.ItemDecoration {

    private final RecyclerView recyclerView;
    /**
     * Starts at 0 (square corners) until setCornerRadius is called, and is read each time the
     * outline is computed.
     */
    private int radius;

    public RecyclerViewCornerRadius(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Uses the current view size, so the rounded outline follows any resize of the
                // list.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        recyclerView.setClipToOutline(true);
    }

    public void setCornerRadius(int px) {
        radius = px;
        // Makes the view ask for its outline again so the new radius takes effect.
        recyclerView.invalidateOutline();
    }
}
