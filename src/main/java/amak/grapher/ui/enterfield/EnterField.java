/*
 * Single-line text input field that keeps a string, a cursor index and a horizontal scroll offset,
 * and hands drawing and text measurement to an EnterFieldTextDrawer. A press, an optional drag and
 * a release scroll the text, or, if the drag stays small, move the cursor to the tapped character.
 * Editing calls rewrite the string through setString, which keeps the drawer's copy in step, then
 * reposition the cursor, which may scroll the view so the cursor stays visible.
 */
package amak.grapher.ui.enterfield;

import amak.grapher.resources.DimensionManager;
import amak.grapher.ui.controllers.MotionHandler;
import amak.grapher.ui.textdrawer.TextConstructor;
import amak.grapher.ui.textdrawer.VerticalTextAlign;

import android.graphics.Canvas;
import android.graphics.Paint;

public class EnterField implements MotionHandler {

	// ---- coordinates -----
	private float x1;
	private float y1;

	/**
	 * With x1 and y1 this forms the screen rectangle inset by d on each side, used both for
	 * hit-testing and for the background.
	 */
	private float x2;
	private float y2;

	// ---- graphics --------
	private Paint backgroundPaint;

	// ---- content ---------
	protected String string;
	/**
	 * Width available for text, inset by 2*d per side; for example scrX1=100, scrX2=900 and d=5
	 * give 780.
	 */
	private float fieldWidth;

	// ---- draw ------------
	protected EnterFieldTextDrawer textDrawer;

	// ---- textcursor ------
	private int cursorPosition = -1;

	// ---- shift -----------
	private float slideShiftX = 0;
	/**
	 * Scroll offset in effect since the last release, clamped to [0, textWidth - fieldWidth].
	 */
	private float xOnDown = 0;
	/**
	 * Live drag distance (press x minus current x), added to slideShiftX only on release.
	 */
	private float slideShiftXdiff = 0;
	/**
	 * Character index under the press point, applied on release only if the drag was small.
	 */
	private int targetCursorPos;

	/**
	 * Converts fractions of the canvas size to pixels; for a 1000x500 canvas, RscrX1=0.1 gives
	 * scrX1=100.
	 */
	public static EnterField createRelative(float RscrX1, float RscrY1,
			float RscrX2, float RscrY2, float d, Paint textPaint,
			Paint backgroundPaint) {

		float w = DimensionManager.get().canvasWidth();
		float h = DimensionManager.get().canvasHeight();

		float scrX1 = w * RscrX1;
		float scrY1 = h * RscrY1;
		float scrX2 = w * RscrX2;
		float scrY2 = h * RscrY2;

		return new EnterField(scrX1, scrY1, scrX2, scrY2, d,
				textPaint, backgroundPaint);
	}

	public EnterField(float scrX1, float scrY1, float scrX2, float scrY2,
			float d, Paint textPaint, Paint backgroundPaint) {

		this.x1 = scrX1 + d;
		this.x2 = scrX2 - d;
		this.y1 = scrY1 + d;
		this.y2 = scrY2 - d;

		// The drawer spans the unpadded scrX1..scrX2, while the touch area uses the inset x1..x2.
		fieldWidth = scrX2 - scrX1 - 4 * d;

		float textYcoord = (scrY1 + scrY2) * 0.5f;

		this.backgroundPaint = backgroundPaint;

		string = "";
		textDrawer = TextConstructor.createEnterText(scrX1, scrX2, textYcoord,
				textPaint, VerticalTextAlign.MIDDLE, string);
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
		textDrawer.setString(string);
	}

	public void setTextColor(int color) {
		textDrawer.setTextColor(color);
	}

	////////////////////////////////////
	// ---- touch event processing ----

	@Override
	public boolean isTouchThis(float x, float y) {

		if (x < x1 || x > x2)
			return false;
		if (y < y1 || y > y2)
			return false;

		return true;
	}

	@Override
	public void onPress(float x, float y) {

		// The upper clamp runs before the lower one, so text narrower than the field (negative
		// upper bound) ends up with a shift of 0.
		xOnDown = x;

		if (slideShiftX > textDrawer.getTextWidth() - fieldWidth)
			slideShiftX = textDrawer.getTextWidth() - fieldWidth;

		if (slideShiftX < 0)
			slideShiftX = 0;

		// The press x is turned into text coordinates by adding the current scroll before looking
		// up the nearest character.
		targetCursorPos = textDrawer.getCursorPosition(xOnDown + slideShiftX);
		slideShiftXdiff = 0;
	}

	@Override
	public void onUnpress() {

		slideShiftX += slideShiftXdiff;

		if (slideShiftX > textDrawer.getTextWidth() - fieldWidth)
			slideShiftX = textDrawer.getTextWidth() - fieldWidth;

		if (slideShiftX < 0)
			slideShiftX = 0;

		// A drag shorter than the cursor touch width (three cursor widths) counts as a tap and
		// moves the cursor.
		if (Math.abs(slideShiftXdiff) < textDrawer.getCursorTouchWidth())
			setCursorPosition(targetCursorPos);

		slideShiftXdiff = 0;
	}

	@Override
	public void onMove(float x, float y) {

		// Dragging left gives a positive value, which scrolls the text further right into view.
		slideShiftXdiff = xOnDown - x;

		if (slideShiftX > textDrawer.getTextWidth() - fieldWidth)
			slideShiftX = textDrawer.getTextWidth() - fieldWidth;

		if (slideShiftX < 0)
			slideShiftX = 0;
	}

	@Override
	public void onPushShort() {
	}

	@Override
	public void onPushLong() {
	}

	@Override
	public boolean isPushLong() {
		return false;
	}

	@Override
	public void onResizeStart() {
	}

	@Override
	public void onResizeExec(float x0, float y0, float scale) {
	}

	@Override
	public void onResizeEnd() {
	}

	/////////////////////
	// ---- actions ----
	/**
	 * Add new text to end or after text cursor.
	 */
	public void inputText(String inputString) {

		// Prepends at cursor 0, inserts in the middle for 0 < cursor < length, and otherwise
		// (cursor off or at the end) appends. For example "ab" with cursor 1 and input "c" gives
		// "acb" with cursor 2.
		if (cursorPosition == 0) {
			setString(inputString + string);
			setCursorPosition(inputString.length());
		} else if (cursorPosition < string.length() && cursorPosition >= 0) {
			setString(string.subSequence(0, cursorPosition) + inputString
					+ string.substring(cursorPosition));
			changeCursorPosition(inputString.length());
		} else {
			setString(string + inputString);
			// string is already updated by setString here, so the cursor lands after the appended
			// text.
			setCursorPosition(string.length());
		}
	}

	// ---- set drawable  methods -----

	/** Put object drawn pints to canvas c */
	public void onDraw(Canvas c) {
		// Uses the live drag so the text follows the finger before the drag is committed on
		// release.
		float internalShift = slideShiftX + slideShiftXdiff;

		if (internalShift > textDrawer.getTextWidth() - fieldWidth)
			internalShift = textDrawer.getTextWidth() - fieldWidth;

		if (internalShift < 0)
			internalShift = 0;

		c.clipRect(x1, y1, x2, y2);

		c.drawRect(x1, y1, x2, y2, backgroundPaint);
		textDrawer.onDraw(c, internalShift);

		c.restore();
	}

	public void tickCursor() {
		textDrawer.tickCursor();
	}

	public void tickStart() {
		textDrawer.tickStart();
	}

	public void cursorOff() {
		cursorPosition = -1;
	}

	// --- work with text cursor -----

	public void setCursorPosition(int newPos) {

		// A negative position turns the cursor off without updating the drawer.
		if (newPos < 0)
			cursorPosition = -1;
		else {
			cursorPosition = newPos;

			if (cursorPosition > string.length())
				cursorPosition = string.length();

			textDrawer.setCursorPosition(cursorPosition);

			// Scrolls so the widened cursor box stays within the field, with a margin of one touch
			// width.
			if (textDrawer.getCursorX1() - slideShiftX < 0)
				slideShiftX = textDrawer.getCursorX1()
						- textDrawer.getCursorTouchWidth();

			if (textDrawer.getCursorX2() - slideShiftX > fieldWidth)
				slideShiftX = textDrawer.getCursorX2() - fieldWidth
						+ textDrawer.getCursorTouchWidth();

		}

	}

	public void changeCursorPosition(int change) {
		setCursorPosition(cursorPosition + change);
	}

	public void calculatorModeOn() {
		textDrawer.calculatorModeOn();
	}

	/** Remove stumbled letter by cursor pos */
	public void deleteSymbol() {
		// Removes the character before the cursor; does nothing at position 0 or when the cursor
		// is off.
		if (cursorPosition > 0) {
			setString(string.substring(0, cursorPosition - 1)
					+ string.substring(cursorPosition));
			changeCursorPosition(-1);
		}
	}

	public int getCursorPosition() {
		return cursorPosition;
	}

	// ---- error -----

	public void error() {
		textDrawer.error();
	}
}
