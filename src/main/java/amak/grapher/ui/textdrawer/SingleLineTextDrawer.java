/*
 * Draws one string with a paint at a current draw point that starts at a fixed base position.
 * Shifting moves the draw point cumulatively, while setting a position resets it to base plus an
 * offset and drops earlier shifts.
 */
package amak.grapher.ui.textdrawer;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * TextDrawer implementation for drawing single string
 */
public class SingleLineTextDrawer implements TextDrawer {

    public static int VERTICAL_ALIGN_UP     = 0;
    public static int VERTICAL_ALIGN_CENTER = 1;
    public static int VERTICAL_ALIGN_DOWN   = 2;

    // base position
    private float positionX, positionY;

    // position variables
    protected float drawX, drawY;

    // drawing variables
    protected String text;
    protected Paint paint;
    private float lineHeight;

    protected SingleLineTextDrawer(String text, Paint paint, float posX, float posY, float lineHeight) {
        positionX = posX;
        positionY = posY;
        this.drawX = posX;
        this.drawY = posY;
        this.text  = text;
        this.paint = paint;
        this.lineHeight = lineHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawText(text, drawX, drawY, paint);
    }

    /**
     * Draws shiftX to the left of the current point without storing the change, so later draws are
     * unaffected.
     */
    public void onDraw(Canvas canvas, float shiftX) {
        canvas.drawText(text, drawX - shiftX, drawY, paint);
    }

    @Override
    public void shiftPosition(float shiftX, float shiftY) {
        drawX += shiftX;
        drawY += shiftY;
    }

    @Override
    public void setPosition(float x, float y) {
        // For example, base 10,20 with setPosition(5,5) gives 15,25 whatever shifts came before.
        drawX = positionX + x;
        drawY = positionY + y;
    }

    @Override
    public float getHeight() {
        return lineHeight;
    }

}
