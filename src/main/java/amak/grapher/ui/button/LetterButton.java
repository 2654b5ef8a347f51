/*
 * Keyboard key holding a lower-case and an upper-case label and action, switched as a pair by
 * toLowerCase and toUpperCase. A switch changes what the next short push runs.
 */
package amak.grapher.ui.button;

import amak.grapher.ui.GraphicElement;

import android.graphics.Paint;

public class LetterButton extends UIButton {

	private ButtonAction lowerCaseAction;
	private ButtonAction upperCaseAction;

	private GraphicElement lowerCaseGraphic;
	private GraphicElement upperCaseGraphic;

	LetterButton(final float x1, final float y1, final float x2, final float y2, final float border, final Paint paint,
			final ButtonAction buttonAction, final GraphicElement lowerCaseGraphic, final GraphicElement upperCaseGraphic) {
		super(x1, y1, x2, y2, border, paint, buttonAction, lowerCaseGraphic);

		this.lowerCaseGraphic = lowerCaseGraphic;
		this.upperCaseGraphic = upperCaseGraphic;

	}

	/**
	 * Must run before toUpperCase, or that call sets a null action. Also resets the short action
	 * to lower case.
	 */
	void addActions(final ButtonAction LOW_CASE_INPUT_ACTION, final ButtonAction UPPER_CASE_INPUT_ACTION) {
		lowerCaseAction = LOW_CASE_INPUT_ACTION;
		upperCaseAction = UPPER_CASE_INPUT_ACTION;
		buttonShortAction = LOW_CASE_INPUT_ACTION;
	}

	public void toLowerCase() {
		activeGraphic = lowerCaseGraphic;
		// An inactive key keeps showing its inactive graphic; the new label appears on the next
		// activate.
		if (isActive)
			currentGraphic = activeGraphic;
		buttonShortAction = lowerCaseAction;
	}

	/**
	 * Mirrors toLowerCase; the shown label follows only if the key is active.
	 */
	public void toUpperCase() {
		activeGraphic = upperCaseGraphic;
		if (isActive)
			currentGraphic = activeGraphic;
		buttonShortAction = upperCaseAction;
	}

}
