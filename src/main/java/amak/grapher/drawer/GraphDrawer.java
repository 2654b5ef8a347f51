package amak.grapher.drawer;

import amak.grapher.Colors;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

/**
 * Serializable base for one plotted formula; the Paint is not kept across serialization, so call
 * reactivate afterwards.
 */
public abstract class GraphDrawer implements Serializable {

	public static final String INTENT_EXTRA = "graph_drawer_intent_extra";
	
	/** Text representation of the drawer. */
	protected String	formula					= "";

	boolean				isDrawable				= true;

	private int         colorId;

	/** Correct paint loses in serialization. Use only for work after deserialization of drawers.*/
	protected transient Paint	paintGraph;

	/** Get text representation of the drawer. */
	public final String getFormula() {

		return formula;
	}

	public final void hide() {

		isDrawable = false;
	}

	public final void show() {

		isDrawable = true;
	}

	public final boolean isHidden() {

		return !isDrawable;
	}

	/**
	 * colorId is what survives serialization; reactivate rebuilds the Paint from it.
	 */
	public final void putPaint(Paint paint, int colorId) {
		this.paintGraph = paint;
		this.colorId = colorId;		
	}
	
	public final int getColor() {
		return paintGraph.getColor();
	}
	
	private boolean isInit = false;
	
	/**
	 * init runs before the first draw, and again after reactivate.
	 */
	public final void draw(Canvas canvas) {
		if (!isInit) {
			init(canvas);
			isInit = true;
		}
		onDraw(canvas);
	}
	
	/**
	 * Swaps the shared Paint's color for one draw and then restores it.
	 */
	public void drawForSave(Canvas canvas, int color) {
		int oldColor = paintGraph.getColor();
		paintGraph.setColor(color);
		draw(canvas);
		paintGraph.setColor(oldColor);
	}
	
	/**
	 * This method is called once before every first drawing.
	 */
	protected void init(Canvas canvas) {
	}
	
	protected abstract void onDraw(Canvas canvas);

	/**
	 * Use it to revive graph drawer out from serialization.
	 */
	public final void reactivate() {
		// Resetting isInit makes init run again on the next draw.
		this.paintGraph = Colors.getPaintById(colorId);
		isInit = false;
	}

	public final int getColorId() {
		return colorId;
	}
	
	public final boolean isDrawable() {
		return isDrawable;
	}

	public final Paint getPaint() {
		return paintGraph;
	}
}
