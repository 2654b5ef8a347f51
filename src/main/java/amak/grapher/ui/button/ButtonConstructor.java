/*
 * Factory methods that build buttons from relative coordinates, given as fractions of the canvas,
 * by scaling them with the canvas size read from DimensionManager at call time. The text-based
 * builders make a label with TextConstructor and then delegate to createRelative. The keyboard
 * variants fill in the keyboard border and paints from DimensionManager and PaintManager.
 */
package amak.grapher.ui.button;

import amak.grapher.resources.DimensionManager;
import amak.grapher.resources.PaintManager;
import amak.grapher.ui.EmptyGraphicElement;
import amak.grapher.ui.GraphicElement;
import amak.grapher.ui.enterfield.EnterField;
import amak.grapher.ui.textdrawer.TextConstructor;
import amak.grapher.ui.textdrawer.VerticalTextAlign;

import android.graphics.Paint;

public class ButtonConstructor {

	public static UIButton createRelative(final float X1SCR, final float Y1SCR, final float X2SCR, final float Y2SCR, final float BORDER,
			final Paint paint, final ButtonAction action, final GraphicElement graphic) {

		// Example: on a 1080 by 1920 canvas, X1SCR 0.25 and Y2SCR 0.5 give x1 = 270 and y2 = 960
		// pixels.
		final float WIDTH = DimensionManager.get().canvasWidth();
		final float HEIGHT = DimensionManager.get().canvasHeight();

		return new UIButton(WIDTH * X1SCR, HEIGHT * Y1SCR, WIDTH * X2SCR, HEIGHT * Y2SCR, BORDER, paint, action, graphic);
	}

	public static UIButton createButtonWithText(final float X1SCR, final float Y1SCR, final float X2SCR, final float Y2SCR, final float BORDER,
			final Paint ACTIVE_PAINT, final ButtonAction BUTTON_ACTION, final Paint TEXT_PAINT, final String TEXT) {
		GraphicElement buttonGraphics;

		// TEXT must not be null, and an empty string gets the shared empty graphic. Otherwise the
		// label is centred vertically on the middle of the button: Y1SCR 0.8 and Y2SCR 0.9 give
		// 0.85. The label receives the relative coordinates, not the scaled pixels.
		if (TEXT.length() == 0)
			buttonGraphics = EmptyGraphicElement.getThis();
		else
			buttonGraphics = TextConstructor.createRelative(X1SCR, X2SCR, BORDER, (Y1SCR + Y2SCR) * 0.5f, TEXT_PAINT, VerticalTextAlign.MIDDLE, TEXT);

		return createRelative(X1SCR, Y1SCR, X2SCR, Y2SCR, BORDER, ACTIVE_PAINT, BUTTON_ACTION, buttonGraphics);
	}

	public static LetterButton createLetterButton(final float X1SCR, final float Y1SCR, final float X2SCR, final float Y2SCR,
			final ButtonAction LOW_CASE_INPUT_ACTION, final ButtonAction UPPER_CASE_INPUT_ACTION, final String LOWER_CASE_INPUT,
			final String UPPER_CASE_INPUT) {
		final Paint TEXT_PAINT = PaintManager.get().customKeyboardButtonTextPaint();
		final Paint ACTIVE_PAINT = PaintManager.get().customKeyboardButtonPaint();

		// Both case labels share the same bounds and vertical centre, so switching case swaps the
		// text in place.
		final float Y = (Y1SCR + Y2SCR) * 0.5f;
		final float BORDER = DimensionManager.get().customKeyboardBorder();
		final GraphicElement lowerCaseGraphic = TextConstructor.createRelative(X1SCR, X2SCR, BORDER, Y, TEXT_PAINT, VerticalTextAlign.MIDDLE,
				LOWER_CASE_INPUT);
		final GraphicElement upperCaseGraphic = TextConstructor.createRelative(X1SCR, X2SCR, BORDER, Y, TEXT_PAINT, VerticalTextAlign.MIDDLE,
				UPPER_CASE_INPUT);

		final float WIDTH = DimensionManager.get().canvasWidth();
		final float HEIGHT = DimensionManager.get().canvasHeight();

		// The key starts in lower case: the lower-case action and graphic are the active ones.
		final LetterButton letterButton = new LetterButton(WIDTH * X1SCR, HEIGHT * Y1SCR, WIDTH * X2SCR, HEIGHT * Y2SCR, BORDER, ACTIVE_PAINT,
				LOW_CASE_INPUT_ACTION, lowerCaseGraphic, upperCaseGraphic);

		// Needed so toUpperCase has an action to switch to; the constructor alone only knows the
		// lower-case action.
		letterButton.addActions(LOW_CASE_INPUT_ACTION, UPPER_CASE_INPUT_ACTION);

		return letterButton;
	}

	public static UIButton createCustomKeyboardButton(final float X1SCR, final float Y1SCR, final float X2SCR, final float Y2SCR,
			final ButtonAction BUTTON_ACTION, final Paint ACTIVE_PAINT, final String TEXT) {
		final float BORDER = DimensionManager.get().customKeyboardBorder();
		final Paint TEXT_PAINT = PaintManager.get().customKeyboardButtonTextPaint();

		return createButtonWithText(X1SCR, Y1SCR, X2SCR, Y2SCR, BORDER, ACTIVE_PAINT, BUTTON_ACTION, TEXT_PAINT, TEXT);
	}

	/**
	 * Overload taking a ready-made label graphic, so no text is built.
	 */
	public static UIButton createCustomKeyboardButton(final float X1SCR, final float Y1SCR, final float X2SCR, final float Y2SCR,
			final ButtonAction BUTTON_ACTION, final Paint ACTIVE_PAINT, final GraphicElement TEXT) {
		final float BORDER = DimensionManager.get().customKeyboardBorder();

		return createRelative(X1SCR, Y1SCR, X2SCR, Y2SCR, BORDER, ACTIVE_PAINT, BUTTON_ACTION, TEXT);
	}

	public static UIButton createCustomInputKeyboardButton(final float X1SCR, final float Y1SCR, final float X2SCR, final float Y2SCR,
			final EnterField target, final Paint ACTIVE_PAINT, final String INPUT) {
		// Each press passes the same INPUT string to the target's inputText, and that string is
		// also the key's label.
		final ButtonAction INPUT_ACTION = new ButtonAction() {

			public void execute() {
				target.inputText(INPUT);
			}
		};

		final Paint TEXT_PAINT = PaintManager.get().customKeyboardButtonTextPaint();
		final float BORDER = DimensionManager.get().customKeyboardBorder();
		return createButtonWithText(X1SCR, Y1SCR, X2SCR, Y2SCR, BORDER, ACTIVE_PAINT, INPUT_ACTION, TEXT_PAINT, INPUT);
	}

	public static UIToggleButton createToggleButtonRelative(final float X1SCR, final float Y1SCR, final float X2SCR, final float Y2SCR, final float BORDER,
			final Paint PAINT, final ButtonAction ACTION_1, final ButtonAction ACTION_2, final GraphicElement GRAPHIC_1, final GraphicElement GRAPHIC_2) {

		final float WIDTH = DimensionManager.get().canvasWidth();
		final float HEIGHT = DimensionManager.get().canvasHeight();
		// The toggle starts in state one, using ACTION_1 and GRAPHIC_1.
		return new UIToggleButton(WIDTH * X1SCR, HEIGHT * Y1SCR, WIDTH * X2SCR, HEIGHT * Y2SCR, BORDER, PAINT, ACTION_1, ACTION_2,
				GRAPHIC_1, GRAPHIC_2);
	}
}
