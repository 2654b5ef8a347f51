/*
 * Button with two alternating states, each with its own action, graphic and paint. A successful
 * short push runs the current state's action and then flips to the other state.
 */
package amak.grapher.ui.button;

import amak.grapher.ui.GraphicElement;

import android.graphics.Paint;

public class UIToggleButton extends UIButton {

	protected ButtonAction actionOne;
	protected ButtonAction actionTwo;
	protected Paint paintOne;
	protected Paint paintTwo;
	protected GraphicElement graphicOne;
	protected GraphicElement graphicTwo;

	protected boolean isCurrentActionOne;

	public UIToggleButton(final float x1, final float y1, final float x2, final float y2, final float border, final Paint paint, final ButtonAction actionOne,
			final ButtonAction actionTwo, final GraphicElement graphicOne, final GraphicElement graphicTwo) {
		super(x1, y1, x2, y2, border, paint, actionOne, graphicOne);

		this.actionOne = actionOne;
		this.actionTwo = actionTwo;
		this.paintOne = paint;
		// State two uses the same paint until addPaintTwo sets another.
		this.paintTwo = paint;
		this.graphicOne = graphicOne;
		this.graphicTwo = graphicTwo;

		isCurrentActionOne = true;
	}

	public void addPaintTwo(final Paint paint) {
		paintTwo = paint;
	}

	@Override
	public void onPushShort() {
		// The parent runs the pre-flip action first, and the same checks then decide the flip, so
		// a push off the button neither runs nor flips.
		super.onPushShort();
		if (isActive && isTouchThis(currentTouchX, currentTouchY))
			replace();
		return;
	}

	public void exec() {
		// Runs and flips without the active or touch checks.
		buttonShortAction.execute();
		replace();
	}

	public void replace() {
		if (isCurrentActionOne) {
			currentGraphic = graphicTwo;
			activeGraphic = graphicTwo;
			buttonShortAction = actionTwo;
			activePaint = paintTwo;
			isCurrentActionOne = false;
		} else {
			currentGraphic = graphicOne;
			activeGraphic = graphicOne;
			buttonShortAction = actionOne;
			activePaint = paintOne;
			isCurrentActionOne = true;
		}

		// Shows the new state's paint at once.
		onUnpress();
	}

}
