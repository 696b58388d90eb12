/*
 * Zooms by scaling the whole view with setScaleX and setScaleY around the pinch focus, without
 * laying items out again. Pinches do nothing until initZoom has been called and setCanZoom(true)
 * is set; before initZoom, the range is 1 to 1. setScrolling(false) makes the view consume touches
 * without passing them to RecyclerView.
 */
package com.jalririo.yingyudiandu.englishreading.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that two fingers can zoom between a minimum and a maximum scale; scrolling can be switched off. */
public class ZoomRecycleView extends RecyclerView {

    private ScaleGestureDetector detector;
    private float minScale = 1f, maxScale = 1f, scale = 1f;
    private boolean canZoom, scrolling = true;

    public ZoomRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initZoom(Context context, float minScale, float maxScale) {
        this.minScale = minScale;
        this.maxScale = maxScale;
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Multiplies in the pinch factor and clamps the result: with a range of 1 to 3 and
                // a scale of 2.5, a factor of 1.4 gives 3.5, which is held at 3.
                scale = Math.max(ZoomRecycleView.this.minScale, Math.min(ZoomRecycleView.this.maxScale, scale * d.getScaleFactor()));
                // The pivot follows the fingers, so the content under them stays roughly in place
                // while scaling.
                setPivotX(d.getFocusX());
                setPivotY(d.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    public void setCanZoom(boolean canZoom) {
        this.canZoom = canZoom;
    }

    public void setScrolling(boolean scrolling) {
        this.scrolling = scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (canZoom && detector != null) {
            detector.onTouchEvent(e);
            // While a pinch is in progress, the event is kept from RecyclerView so it does not
            // scroll at the same time.
            if (detector.isInProgress()) {
                return true;
            }
        }
        // With scrolling off, the event is still reported as handled, so the gesture ends here.
        return scrolling ? super.onTouchEvent(e) : true;
    }
}
