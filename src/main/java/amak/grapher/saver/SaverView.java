/*
 * Draws the graph for saving or preview in one of four colour schemes chosen by the static MODE,
 * and ignores touch. onDraw lets the parent draw first. Outside the layout editor it then
 * re-initialises when the canvas size differs from the stored one, and paints the chosen scheme
 * over the result through drawSaving.
 */
package amak.grapher.saver;

import amak.grapher.GrapherView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SaverView extends GrapherView {

	public static final int DRAW_MODE_DEFAULT = 1;
	public static final int DRAW_MODE_BLACK = 1;
	public static final int DRAW_MODE_WHITE = 2;
	public static final int DRAW_MODE_MONOAXIS = 3;
	public static final int DRAW_MODE_MONOCHROME = 4;

	/**
	 * Shared by every instance. Since DRAW_MODE_DEFAULT equals DRAW_MODE_BLACK, the default is
	 * white on black. A value outside 1 to 4 makes drawSaving draw nothing.
	 */
	public static int MODE = DRAW_MODE_DEFAULT;

	// /////////////////////////////////////////////////////
	// Constructors
	// /////////////////////////////////////////////////////

	public SaverView(final Context context) {
		super(context);
	}

	public SaverView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	// /////////////////////////////////////////////////////
	// Overrided methods
	// /////////////////////////////////////////////////////

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// Returning false without calling the parent skips GrapherView's touch handling and leaves
		// each event unconsumed.
		return false;
	}

	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (!isInEditMode()) {
			if (canvasHeight != canvas.getHeight() || canvasWidth != canvas.getWidth())
				init(canvas);
			drawSaving(canvas);
		}

	}

	public void drawSaving(final Canvas canvas) {
		// Repeated here so a direct call with a canvas of another size still initialises first.
		if (canvasHeight != canvas.getHeight() || canvasWidth != canvas.getWidth())
			init(canvas);

		int backColor;
		int drawColor;
		switch (MODE) {
			case DRAW_MODE_BLACK:
				backColor = Color.BLACK;
				drawColor = Color.WHITE;
				graphMetrics.draw(canvas, backColor, drawColor);
				graphList.onDraw(canvas);
				break;

			case DRAW_MODE_WHITE:
				backColor = Color.WHITE;
				drawColor = Color.BLACK;
				graphMetrics.draw(canvas, backColor, drawColor);
				graphList.onDraw(canvas);
				break;

			case DRAW_MODE_MONOAXIS:
				backColor = Color.WHITE;
				drawColor = Color.BLACK;
				graphMetrics.drawMono(canvas, backColor, drawColor);
				graphList.onDraw(canvas);
				break;

			// Only this mode hands the draw colour to the graph list; the other modes call its
			// plain onDraw.
			case DRAW_MODE_MONOCHROME:
				backColor = Color.WHITE;
				drawColor = Color.BLACK;
				graphMetrics.drawMono(canvas, backColor, drawColor);
				graphList.draw(canvas, drawColor);
				break;

			default:
				break;
		}
	}
}
