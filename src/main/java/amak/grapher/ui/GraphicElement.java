/*
 * Contract for anything that can draw itself and be moved.
 */
package amak.grapher.ui;

import android.graphics.Canvas;

public interface GraphicElement {
	void onDraw(Canvas canvas);

	void shiftPosition(float dx, float dy);

	void setPosition(float x, float y);
}
