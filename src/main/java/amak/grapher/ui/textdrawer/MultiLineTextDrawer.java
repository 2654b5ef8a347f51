/*
 * Groups several text drawers so they draw and move as one block. Each call is forwarded to every
 * element in array order. The reported height is the stored total, not a sum taken from the
 * elements.
 */
package amak.grapher.ui.textdrawer;

import android.graphics.Canvas;

/**
 * MultiLineTextDrawer class performs independent work
 * with a array of single line TextDrawer objects
 */
class MultiLineTextDrawer implements TextDrawer {
    private float overallHeight;
    private TextDrawer[] textDrawers;

    /**
     * The varargs array is kept by reference. Later changes to that array by the caller show up in
     * drawing and positioning.
     */
    MultiLineTextDrawer(float overallHeight, TextDrawer... textDrawers) {
        this.overallHeight = overallHeight;
        this.textDrawers = textDrawers;
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (TextDrawer drawer : textDrawers) {
            drawer.onDraw(canvas);
        }
    }

    @Override
    public void shiftPosition(float shiftX, float shiftY) {
        for (TextDrawer drawer : textDrawers) {
            drawer.shiftPosition(shiftX, shiftY);
        }
    }

    @Override
    public void setPosition(float x, float y) {
        for (TextDrawer drawer : textDrawers) {
            drawer.setPosition(x, y);
        }
    }

    @Override
    public float getHeight() {
        return overallHeight;
    }

}
