/*
 * Draws explicit curves y=f(x) by evaluating f once per pixel column across the visible x span and
 * joining neighbouring samples. parse accepts "f" or "y=f"; parseWithBorders also takes a range
 * over x that clips the span. onDraw recomputes everything on each call through VCalc, so panning
 * or zooming needs no rebuild. Where VCalc reports a break, the two partial segments from
 * Breakpoints replace the vertical jump.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathParser;
import amak.grapher.mathematics.Processor;

import android.graphics.Canvas;

/**
 * Drawer for explicit functions (y=f(x))
 * 
 */
public class GraphDrawer_YX extends GraphDrawer {

	private GraphMetrics metrics = GraphMetrics.get();

	private VCalc calc;

	private GraphDrawer_YX(String formula, Processor pX, GParser.Range range) {
		this.formula = formula;
		this.processorFYX = pX;
		this.calc = new VCalc(processorFYX);
		this.range = range;
	}

	private Processor processorFYX;
	private GParser.Range range;

	@Override
	protected void init(Canvas canvas) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		// One sample per pixel column: the step is the x distance covered by one screen pixel.
		final double step = metrics.XtoCoord(1) - metrics.XtoCoord(0);
		double start = metrics.XtoCoord(0);
		double end = metrics.XtoCoord(canvas.getWidth());
		if (range != null) {
			// The range only shrinks the visible span; samples outside it are neither computed nor
			// drawn.
			start = Math.max(start, range.start);
			end = Math.min(end, range.end);
		}
		final Breakpoints b = calc.reset(start, end, step);

		while (calc.next()) {
			if (calc.drawNormal) {
				// The argument a is plotted on the x axis and the value v on the y axis.
				canvas.drawLine((float) metrics.coordToX(calc.a1),
						(float) metrics.coordToY(calc.v1),
						(float) metrics.coordToX(calc.a2),
						(float) metrics.coordToY(calc.v2), paintGraph);
			} else {
				// An endpoint is undefined and there is no break, which leaves a gap in the curve.
				if (!calc.hasBreak) {
					continue;
				}
				canvas.drawLine((float) metrics.coordToX(b.a1),
						(float) metrics.coordToY(b.v1),
						(float) metrics.coordToX(b.a2),
						(float) metrics.coordToY(b.v2), paintGraph);
				canvas.drawLine((float) metrics.coordToX(b.a3),
						(float) metrics.coordToY(b.v3),
						(float) metrics.coordToX(b.a4),
						(float) metrics.coordToY(b.v4), paintGraph);
			}
		}
	}

	static GraphDrawer_YX parse(String string, String... params) {
		if (params.length != 0) {
			return parseWithBorders(string, params);
		}
		GParser.Formula f = GParser.getFormula(string); // real f
		// A bare expression or one assigned to y is accepted; "x=..." and other variables give
		// null.
		if (f == null || f.variable != null && !f.variable.equals("y")) {
			return null;
		}
		Processor p = MathParser.parse(f.function, "x");
		if (p != null) {
			// Saved as "y=..." so the stored text always names its variable.
			return new GraphDrawer_YX(GParser.Formula.make("y", f.function), p,
					null);
		}
		return null;
	}

	private static GraphDrawer_YX parseWithBorders(String string,
			String... params) {
		if (params.length != 2) {
			return null;
		}
		GParser.Formula f = GParser.getFormula(params[0]);
		if (f == null) {
			return null;
		}
		GParser.Range range = GParser.getRange(params[1]);
		// A range over any variable but x is rejected.
		if (range == null || !range.variable.equals("x")
				|| f.variable != null && !f.variable.equals("y")) {
			return null;
		}
		Processor p = MathParser.parse(f.function, "x");
		if (p != null) {
			return new GraphDrawer_YX(string, p, range);
		}
		return null;

	}
}
