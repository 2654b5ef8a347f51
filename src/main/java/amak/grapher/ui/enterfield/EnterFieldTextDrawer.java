/*
 * Draws a single line of text, a blinking cursor rectangle and, when brackets are near the cursor,
 * outlined boxes around a matching bracket pair. setCursorPosition measures the text prefix to
 * place the cursor, then calls refreshMarks, which picks a bracket pair and has assign compute box
 * coordinates from prefix widths. onDraw draws the base text, then the cursor while cursorBlind is
 * true and the position is not negative, then the boxes, all offset by the caller's shiftX. The
 * box coordinates are fixed at the last setCursorPosition call, so that call must follow any text
 * change for the marks to match.
 */
package amak.grapher.ui.enterfield;

import amak.grapher.resources.PaintManager;
import amak.grapher.ui.textdrawer.SingleLineTextDrawer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draw text field with cursor assign marks on it
 */
public class EnterFieldTextDrawer extends SingleLineTextDrawer {

	// ---- assign marks ---------------
	private boolean showMarks = false;

	private float leftX1;
	private float leftX2;

	private float rightX1;
	private float rightX2;

	private float Y1;
	private float Y2;

	// ---- cursor ---------------------
	private int cursorPosition = -1;

	private boolean cursorBlind = true;

	float cursorY1;
	float cursorY2;

	float cursorX1;
	float cursorX2;
	private float cursorWidth;

	private Rect textBounds = new Rect();

	private boolean isCalculatorMode = false;

	private float cursorShift;
	
	private int color;

	/**
	 * Create text field
	 * 
	 * @param text
	 *            start text
	 * @param p
	 *            to draw and calculate text
	 * @param X0
	 *            - X screen coord
	 * @param Y0
	 *            - Y screen coord
	 */
	public EnterFieldTextDrawer(String text, Paint p, float X0, float Y0,
			float interW) {

		super(text, p, X0, Y0, interW);

		// Cursor metrics scale with text size; for size 40, width is 2.8, the gap from the text is
		// 1.2, and the cursor spans Y0-36 to Y0+12.
		cursorWidth = p.getTextSize() * 0.07f;
		cursorShift = p.getTextSize() * 0.03f;

		cursorY1 = Y0 - p.getTextSize() * 0.9f;
		cursorY2 = Y0 + p.getTextSize() * 0.3f;
		
		// The initial color is kept so setString can restore it after error() or setTextColor has
		// changed the paint.
		color = p.getColor();
	}

	// ---- set String ----------

	/** Change text color */
	public void setTextColor(int color) {
		paint.setColor(color);
	}
	
	void setString(String newString) {
		text = newString;
		paint.setColor(color);
		
		// In calculator mode, empty text is shown as "0".
		if (isCalculatorMode && text.length() == 0)
			text = "0";
	}

	/**
	 * Refresh assign marks in expression <br>
	 * Initiated when cursor position or removing/adding character
	 */
	private void refreshMarks() {
		
		// Priority order: a ')' right after the cursor, a '(' right before it, any bracket at or
		// just before the cursor, and finally the innermost pair enclosing the cursor.
		showMarks = false;
		if (text.length() == 2) {
			if (text.equals("()"))
				assign(0, 1);

		} else if (text.length() > 2) {

			if (cursorPosition < text.length()) {
				if (text.charAt(cursorPosition) == ')') {
					int assIndex = findAssignedSymbolId(cursorPosition);
					if (assIndex >= 0) {
						assign(cursorPosition, assIndex);
						return;
					}
				}
			}

			if (cursorPosition > 0) {
				if (text.charAt(cursorPosition - 1) == '(') {
					int assIndex = findAssignedSymbolId(cursorPosition - 1);
					if (assIndex >= 0) {
						assign(cursorPosition - 1, assIndex);
						return;
					}
				}
			}

			if (cursorPosition < text.length()) {
				int assIndex = findAssignedSymbolId(cursorPosition);
				if (assIndex >= 0) {
					assign(cursorPosition, assIndex);
					return;
				}
			}

			if (cursorPosition > 0) {
				int assIndex = findAssignedSymbolId(cursorPosition - 1);
				if (assIndex >= 0) {
					assign(cursorPosition - 1, assIndex);
					return;
				}
			}

			// Scans left for the nearest '(' not closed before the cursor. In "(a+(b)c)" with
			// cursor 2 this finds 0, and the right scan skips the balanced "(b)" to find 7.
			int leftBracket = -1;
			int cursor = cursorPosition;
			int level = 0;
			while (cursor > 0 && leftBracket == -1) {
				cursor--;
				if (level == 0 && text.charAt(cursor) == '(') {
					leftBracket = cursor;
				}
				if (text.charAt(cursor) == '(') {
					level--;
				}
				if (text.charAt(cursor) == ')') {
					level++;
				}
			}

			int rightBracket = -1;
			cursor = cursorPosition;
			level = 0;
			// Starts checking at cursorPosition+1, because the character at the cursor was already
			// tried by the earlier rules.
			while (cursor < text.length() - 1 && rightBracket == -1) {
				cursor++;
				if (level == 0 && text.charAt(cursor) == ')') {
					rightBracket = cursor;
				}
				if (text.charAt(cursor) == ')') {
					level--;
				}
				if (text.charAt(cursor) == '(') {
					level++;
				}
			}

			if (leftBracket >= 0 && rightBracket >= 0)
				assign(leftBracket, rightBracket);
		}
	}

	/**
	 * Each box runs from the width of the text before the bracket to the width including it. Index
	 * 0 is handled separately so an empty prefix is never measured.
	 */
	private void assign(int left, int right) {

		// set left coords
		if (left != 0) {
			paint.getTextBounds(text, 0, left, textBounds);
			leftX1 = drawX + textBounds.width() + cursorShift;
		} else
			leftX1 = drawX + cursorShift;

		paint.getTextBounds(text, 0, left + 1, textBounds);
		leftX2 = drawX + textBounds.width() + cursorShift;

		// set right coords
		if (right != 0) {
			paint.getTextBounds(text, 0, right, textBounds);
			rightX1 = drawX + textBounds.width() + cursorShift;
		} else
			rightX1 = drawX + cursorShift;

		paint.getTextBounds(text, 0, right + 1, textBounds);
		rightX2 = drawX + textBounds.width() + cursorShift;

		showMarks = true;
	}

	/**
	 * Search id of character, assigned to @param id
	 * 
	 * @return assigned char position id or -1 if no assigned symbol
	 */
	private int findAssignedSymbolId(int id) {
		// Counts nesting depth so inner pairs are skipped. Returns -1 if the character is not a
		// bracket or has no match.
		char let = text.charAt(id);
		if (let == '(') {
			id++;
			int level = 0;
			while (id < text.length()) {
				if (level == 0 && text.charAt(id) == ')')
					return id;
				if (text.charAt(id) == '(')
					level++;
				if (text.charAt(id) == ')')
					level--;
				id++;
			}
		}

		if (let == ')') {
			id--;
			int level = 0;
			while (id >= 0) {
				if (level == 0 && text.charAt(id) == '(')
					return id;
				if (text.charAt(id) == ')')
					level++;
				if (text.charAt(id) == '(')
					level--;
				id--;
			}
		}

		return -1;
	}

	////////////////
	// --- draw ---

	@Override
	public void onDraw(Canvas c, float shiftX) {
		super.onDraw(c, shiftX);

		drawCursor(c, shiftX);

		Y1 = cursorY1;
		Y2 = cursorY2;

		if (showMarks) {
			Paint p = PaintManager.get().markPaint();
			c.drawLine(leftX1 - shiftX, Y1, leftX1 - shiftX, Y2, p);
			c.drawLine(leftX2 - shiftX, Y1, leftX2 - shiftX, Y2, p);
			c.drawLine(leftX1 - shiftX, Y1, leftX2 - shiftX, Y1, p);
			c.drawLine(leftX1 - shiftX, Y2, leftX2 - shiftX, Y2, p);

			c.drawLine(rightX1 - shiftX, Y1, rightX1 - shiftX, Y2, p);
			c.drawLine(rightX2 - shiftX, Y1, rightX2 - shiftX, Y2, p);
			c.drawLine(rightX1 - shiftX, Y1, rightX2 - shiftX, Y1, p);
			c.drawLine(rightX1 - shiftX, Y2, rightX2 - shiftX, Y2, p);
		}
	}

	// --- cursor -------------------------

	/** Relocate cursor position and refresh assign mark positions */
	public void setCursorPosition(int newPos) {

		// The cursor x is the drawn width of the first newPos characters plus a small gap; a
		// position of 0 or less puts it at drawX.
		cursorPosition = newPos;

		float cursorShift = 0;
		if (cursorPosition > 0) {
			paint.getTextBounds(text, 0, cursorPosition, textBounds);
			cursorShift = textBounds.width();
			cursorX1 = drawX + cursorShift + this.cursorShift;
		} else {
			cursorX1 = drawX + this.cursorShift;
		}

		cursorX2 = cursorX1 + cursorWidth;

		refreshMarks();
	}

	public void tickStart() {
		// Makes the cursor visible at once so it does not start a blink cycle hidden.
		cursorBlind = true;
	}

	public void tickCursor() {
		cursorBlind = !cursorBlind;
	}

	/** Draw cursor closer to cursor position */
	private void drawCursor(Canvas c, float shiftX) {
		if (cursorPosition < 0)
			return;

		if (cursorBlind) {
			c.drawRect(cursorX1 - shiftX, cursorY1, cursorX2 - shiftX,
					cursorY2, paint);
		}
	}

	// ---- util -------------------------
	float getTextWidth() {
		// getTextBounds gives the drawn bounds of the glyphs, which is used as the text width for
		// scroll limits.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		return textBounds.width();
	}

	float getCursorTouchWidth() {
		return cursorWidth * 3;
	}

	/**
	 * The cursor box is widened by one cursor width on each side for scroll-into-view checks.
	 */
	float getCursorX1() {
		return cursorX1 - cursorWidth;
	}

	float getCursorX2() {
		return cursorX2 + cursorWidth;
	}

	/** return cursor position in text, closed to screen system coordinate x */
	int getCursorPosition(float x) {
		float xx = x - drawX;

		paint.getTextBounds(text, 0, text.length(), textBounds);

		float textLength = textBounds.width();

		boolean isFind = false;
		int i = 0;
		float leftShift = 0;
		float rightShift = 0;

		// Before the text or for empty text the result is 0; past its end it is the length.
		if (xx < 0 || text.length() == 0)
			return 0;
		else if (xx >= textLength)
			return text.length();
		else {

			// Finds the first character whose right edge passes xx, then picks the nearer edge.
			// With 10-pixel characters and xx=14, the right edge at 20 is hit with i=2; the left
			// distance 4 is less than the right distance 6, so the result is 1.
			while (!isFind && i < text.length()) {

				paint.getTextBounds(text, 0, i, textBounds);
				leftShift = textBounds.width();

				i++;
				paint.getTextBounds(text, 0, i, textBounds);
				rightShift = textBounds.width();

				if (rightShift > xx)
					isFind = true;
			}

			float leftDst = xx - leftShift;
			float rightDst = rightShift - xx;

			if (rightDst > leftDst)
				i--;
		}

		return i;
	}

	/** Calculator mode: empty text is shown as "0" */
	public void calculatorModeOn() {
		if (text.length() == 0)
			text = "0";

		isCalculatorMode = true;
	}

	/** mark expression operation as error */
	public void error() {
		// The red lasts until the next setString, which restores the saved color.
		paint.setColor(Color.RED);
	}
}
