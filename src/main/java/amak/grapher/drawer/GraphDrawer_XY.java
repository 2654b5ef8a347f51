/*
 * Draws curves x=f(y) by sampling f once per pixel row across the visible y span and joining
 * neighbouring samples. y is the argument and x is the value. parse accepts "f" or "x=f"; with
 * extra parameters, parseWithBorders also requires a range over y, which clips the sampled span.
 * Nothing is cached: every onDraw rebuilds the samples through VCalc. At a detected break it draws
 * the two pieces held in Breakpoints instead of the jump.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathParser;
import amak.grapher.mathematics.Processor;

import android.graphics.Canvas;

/**
 * Drawer for functions of y (x=f(y))
 * 
 */
public class GraphDrawer_XY extends GraphDrawer {

	VCalc calc;

	private GraphMetrics metrics = GraphMetrics.get();
	private GParser.Range range;

	private GraphDrawer_XY(String formula, Processor pY, GParser.Range r) {
		this.formula = formula;
		this.processorFXY = pY;
		this.calc = new VCalc(processorFXY);
		this.range = r;
	}

	private Processor processorFXY;

	@Override
	protected void init(Canvas canvas) {
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The step is the coordinate distance between pixel rows 0 and 1, so the sampling density
		// follows the current zoom.
		final double step = metrics.YtoCoord(0) - metrics.YtoCoord(1);
		// Sampling runs from the bottom row's y (height) to the top row's y (0).
		double start = metrics.YtoCoord(canvas.getHeight());
		double end = metrics.YtoCoord(0);
		if (range != null) {
			// A range narrows the sampled span to where it overlaps the view.
			start = Math.max(start, range.start);
			end = Math.min(end, range.end);
		}
		final Breakpoints b = calc.reset(start, end, step);
		while (calc.next()) {
			if (calc.drawNormal) {
				// The value v goes to the x axis and the argument a goes to the y axis, the
				// reverse of GraphDrawer_YX.
				canvas.drawLine((float) metrics.coordToX(calc.v1),
						(float) metrics.coordToY(calc.a1),
						(float) metrics.coordToX(calc.v2),
						(float) metrics.coordToY(calc.a2), paintGraph);
			} else {
				if (!calc.hasBreak) {
					continue;
				}
				canvas.drawLine((float) metrics.coordToX(b.v1),
						(float) metrics.coordToY(b.a1),
						(float) metrics.coordToX(b.v2),
						(float) metrics.coordToY(b.a2), paintGraph);
				canvas.drawLine((float) metrics.coordToX(b.v3),
						(float) metrics.coordToY(b.a3),
						(float) metrics.coordToX(b.v4),
						(float) metrics.coordToY(b.a4), paintGraph);
			}
		}
	}

	static GraphDrawer_XY parse(String string, String... params) {
		if (params.length != 0) {
			return parseWithBorders(string, params);
		}
		GParser.Formula f = GParser.getFormula(string); // real f
		// The left side may be absent or x. Any other variable rejects the formula.
		if (f == null || f.variable != null && !f.variable.equals("x")) {
			return null;
		}
		Processor p = MathParser.parse(f.function, "y");
		if (p != null) {
			// The stored text is rebuilt as "x=..." so a bare "f" is saved with its variable.
			return new GraphDrawer_XY(GParser.Formula.make("x", f.function), p,
					null);
		}
		return null;
	}

	private static GraphDrawer_XY parseWithBorders(String string,
			String... params) {
		if (params.length != 2) {
			return null;
		}
		GParser.Formula f = GParser.getFormula(params[0]);
		if (f == null) {
			return null;
		}
		GParser.Range range = GParser.getRange(params[1]);
		// Borders are accepted only as a y range, and the formula's variable may only be absent or
		// x.
		if (range == null || !range.variable.equals("y")
				|| f.variable != null && !f.variable.equals("x")) {
			return null;
		}
		Processor p = MathParser.parse(f.function, "y");
		if (p != null) {
			return new GraphDrawer_XY(string, p, range);
		}
		return null;

	}
}
