/*
 * Shows a grid of rounded color buttons and sends the tapped palette index back through
 * ColorSelectorActivity.returnResult. The grid is built lazily on the first onDraw, because its
 * layout depends on the canvas size. Touches go to the MotionSensor, which asks getMotionHandler
 * for the button under the touch point. Each button's action then reports its own index, from 0 to
 * 20.
 */
package amak.grapher.colorselector;

import amak.grapher.Colors;
import amak.grapher.resources.DimensionManager;
import amak.grapher.ui.EmptyGraphicElement;
import amak.grapher.ui.button.ButtonAction;
import amak.grapher.ui.button.UIButton;
import amak.grapher.ui.controllers.MotionHandler;
import amak.grapher.ui.controllers.MotionSensor;
import amak.grapher.ui.controllers.SensorUser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;

public class ColorView extends View implements SensorUser {

	/**
	 * Stays true until init runs, so the grid is built once, sized from the first canvas drawn.
	 */
	private boolean						notInitialized	= true;
	
	private MotionSensor 				sensor;
	
	private LinkedList<UIButton>		buttons			= new LinkedList<UIButton>();
	private ColorSelectorActivity		activity;
	
	ColorView(Context context) {
		super(context);
	}
	
	ColorView(Context context, ColorSelectorActivity activity) {
		super(context);
		this.activity = activity;
		sensor = new MotionSensor(this, this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return sensor.onTouchEvent(event);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (notInitialized) {
			init(canvas);
		}
		for (UIButton btn : buttons) {
			btn.onDraw(canvas);
		}
	}


	private void init(Canvas canvas) {
		DimensionManager.initialize(canvas);
		notInitialized = false;

		int rows;
		int cols;
		// Landscape gets 7 columns by 3 rows and portrait gets 3 by 7, giving 21 cells either way.
		if (canvas.getWidth() > canvas.getHeight()) {
			cols = 7;
			rows = 3;
		} else {
			cols = 3;
			rows = 7;
		}

		float boxWidth = (float) canvas.getWidth() / cols;
		float boxHeight = (float) canvas.getHeight() / rows;
		// Each button is the largest square that fits its cell, centered by dx and dy. For
		// example, a 1400x900 canvas gives 200x300 cells, size 200, radius 20, dx 0 and dy 50.
		float size = Math.min(boxWidth, boxHeight);
		float radius = 0.1f * size;
		float dx = 0.5f*(boxWidth - size);
		float dy = 0.5f*(boxHeight - size);

		int id = 0;
		// y is the inner loop, so ids run down each column first: id = x * rows + y.
		for (int x = 0; x < cols; x++) {
			for (int y = 0; y < rows; y++) {
				Paint col = Colors.getPaintById(id);
				// The anonymous action can only capture a final copy, since id keeps changing in
				// the loop.
				final int currentId = id;
				ButtonAction action = new ButtonAction() {
					@Override
					public void execute() {
						activity.returnResult(currentId);
					}

				};
				float lx = boxWidth * x;
				float ly = boxHeight * y;
				UIButton button = new UIButton(dx + lx, dy + ly, dx + size + lx, dy + size
						+ ly, radius, col, action, EmptyGraphicElement.getThis());
				buttons.add(button);
				id++;
			}
		}
	}

	@Override
	public MotionHandler getMotionHandler(float x, float y) {
		// Cells do not overlap, so at most one button matches; null means the touch missed every
		// button.
		for (UIButton btn : buttons) {
			if (btn.isTouchThis(x, y)) {
				return btn;
			}
		}
		return null;
	}

}
