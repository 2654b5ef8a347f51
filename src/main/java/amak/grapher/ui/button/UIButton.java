/*
 * Rectangular touch button that draws a filled rectangle plus a label and runs an action when a
 * push ends over it. Touch handling is split across onPress, onMove, onPushShort or onPushLong,
 * and onUnpress. The last point stored by onPress and onMove decides whether a push counts.
 * activate and deactivate swap between two paint-and-graphic pairs.
 */
package amak.grapher.ui.button;

import amak.grapher.resources.PaintManager;
import amak.grapher.ui.EmptyGraphicElement;
import amak.grapher.ui.GraphicElement;
import amak.grapher.ui.controllers.MotionHandler;

import android.graphics.Canvas;
import android.graphics.Paint;

public class UIButton implements MotionHandler, GraphicElement {

	private float x1;
	private float y1;
	private float x2;
	private float y2;
	private float border;
	/**
	 * Drawn and hit-tested rectangle: the outer bounds inset by border, so x1 100, x2 300 and
	 * border 5 give 105 to 295.
	 */
	private float dx1;
	private float dy1;
	private float dx2;
	private float dy2;

	protected float currentTouchX = 0;
	protected float currentTouchY = 0;

	protected boolean isPushLong = false;
	protected boolean isActive = true;

	protected Paint activePaint;
	private Paint inactivePaint;
	protected GraphicElement activeGraphic;
	private Paint currentPaint;
	protected GraphicElement currentGraphic;
	private GraphicElement inactiveGraphic;
	private Paint pressedPaint;

	protected ButtonAction buttonShortAction;
	protected ButtonAction buttonLongAction;

	public UIButton(final float x1, final float y1, final float x2, final float y2, final float border, final Paint paint, final ButtonAction buttonAction,
			final GraphicElement activeGraphic) {
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.border = border;
		this.dx1 = x1 + this.border;
		this.dy1 = y1 + this.border;
		this.dx2 = x2 - this.border;
		this.dy2 = y2 - this.border;

		this.activePaint = paint;
		// The inactive paint defaults to the active one and the inactive graphic to the empty
		// element. A deactivated button therefore shows a bare rectangle until setInactivePaint or
		// setInactiveGraphic is called.
		this.inactivePaint = paint;

		this.activeGraphic = activeGraphic;
		this.currentPaint = paint;

		if (this.activeGraphic == null)
			this.activeGraphic = EmptyGraphicElement.getThis();

		this.currentGraphic = this.activeGraphic;
		this.inactiveGraphic = EmptyGraphicElement.getThis();

		this.pressedPaint = PaintManager.get().pressedButton();

		buttonShortAction = buttonAction;

		this.buttonLongAction = NoButtonAction.getThis();
	}

	public void setInactivePaint(final Paint inactivePaint) {
		this.inactivePaint = inactivePaint;
	}

	public void setInactiveGraphic(final GraphicElement inactiveGraphic) {
		this.inactiveGraphic = inactiveGraphic;
	}

	public void onDraw(final Canvas canvas) {
		canvas.drawRect(dx1, dy1, dx2, dy2, currentPaint);
		currentGraphic.onDraw(canvas);
		return;
	}

	/**
	 * Offsets add up across calls.
	 */
	public void shiftPosition(final float dx, final float dy) {
		dx1 += dx;
		dx2 += dx;
		dy1 += dy;
		dy2 += dy;
	}

	/**
	 * Rebuilds the rectangle from the original bounds plus the offset, discarding earlier shifts.
	 */
	public void setPosition(final float x, final float y) {
		dx1 = x1 + border + x;
		dy1 = y1 + border + y;
		dx2 = x2 - border + x;
		dy2 = y2 - border + y;
	}

	public boolean isTouchThis(final float touchX, final float touchY) {

		// Edges count as inside.
		if (touchX < dx1)
			return false;

		if (touchX > dx2)
			return false;

		if (touchY < dy1)
			return false;

		if (touchY > dy2)
			return false;
		return true;
	}

	public void onPress(final float pressX, final float pressY) {
		// An inactive button ignores the press, keeping its touch point and paint unchanged.
		if (isActive) {
			currentPaint = pressedPaint;
			currentTouchX = pressX;
			currentTouchY = pressY;
		}
	}

	public void onUnpress() {
		if (isActive)
			currentPaint = activePaint;
		else
			currentPaint = inactivePaint;

		return;
	}

	public void onMove(final float moveX, final float moveY) {
		currentTouchX = moveX;
		currentTouchY = moveY;
		return;
	}

	public void onPushShort() {
		// Uses the last stored touch, so a finger dragged off the button before release runs
		// nothing.
		if ((isActive) && (isTouchThis(currentTouchX, currentTouchY)))
			buttonShortAction.execute();
		return;
	}

	public void onPushLong() {
		// Long actions run only after longPushEnable.
		if ((isActive) && (isPushLong()) && (isTouchThis(currentTouchX, currentTouchY)))
			buttonLongAction.execute();
		return;
	}

	public boolean isPushLong() {
		return isPushLong;
	}

	public void longPushEnable() {
		isPushLong = true;
	}

	public void onResizeStart() {
	}

	public void onResizeExec(final float centerX, final float centerY, final float factor) {
	}

	public void onResizeEnd() {
	}

	public void activate() {
		isActive = true;
		currentPaint = activePaint;
		currentGraphic = activeGraphic;
	}

	public void deactivate() {
		// Pressing a deactivated button no longer changes its paint or runs actions.
		isActive = false;
		currentPaint = inactivePaint;
		currentGraphic = inactiveGraphic;
	}

	public void setLongAction(final ButtonAction buttonLongAction) {
		this.buttonLongAction = buttonLongAction;
		return;
	}

}
