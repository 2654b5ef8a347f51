/*
 * Draws polar curves r=f(φ) by sampling f over a φ interval and converting each sample to
 * x=r·cosφ, y=r·sinφ. parse requires a formula assigned to r and a range over φ, defaulting to
 * 0..10*pi, and builds a VCalc over the compiled function. init fixes the step and walks VCalc's
 * window, caching each drawable segment as four doubles. onDraw only maps the cached values to the
 * screen.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathParser;
import amak.grapher.mathematics.Processor;
import amak.grapher.preferences.Preferences;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Drawer for polar functions (r=f(φ))
 * 
 */

public class GraphDrawer_RF extends GraphDrawer {
	private static final String DEFAULT_RANGE = "φ=0..10*pi";
	private GraphMetrics metrics = GraphMetrics.get();

	private double[] coords;

	private int minPointsOfGraph = 800, maxPointsOfGraph = 3000;

	private double step = 5e-2;

	private double startPhi = 0, endPhi = 31.4159;

	/**
	 * The bounds are stored in ascending order. When start equals end, neither branch runs and the
	 * previous interval is kept.
	 */
	public void putInterval(double start, double end) {
		if (start < end) {
			startPhi = start;
			endPhi = end;
		}
		if (start > end) {
			startPhi = end;
			endPhi = start;
		}
		reactivate();
	}

	private int points;

	private GraphDrawer_RF(String formula, Processor pF, GParser.Range range) {
		this.formula = formula;
		putInterval(range.start, range.end);
		this.calc = new VCalc(pF);
	}

	@Override
	public void onDraw(Canvas canvas) {
		for (int i = 0; i < points;) {
			final float x1 = (float) metrics.coordToX(coords[i++]), y1 = (float) metrics
					.coordToY(coords[i++]), x2 = (float) metrics
					.coordToX(coords[i++]), y2 = (float) metrics
					.coordToY(coords[i++]);
			canvas.drawLine(x1, y1, x2, y2, paintGraph);
		}
	}

	private VCalc calc;

	@Override
	protected void init(Canvas c) {

		if (step <= 0) {
			// A non-positive step would never advance, so it is replaced by the span split into
			// maxPointsOfGraph parts.
			step = (endPhi - startPhi) / maxPointsOfGraph;
		}

		// rPoints is the sample count the current step would give. The step is then stretched or
		// shrunk so the count stays within 800 to 3000. For 0..31.4159 with step 0.05,
		// round(628.3)+2 = 630 is below 800, so step becomes 31.4159/800 ≈ 0.0393. The field keeps
		// this new value for later calls.
		int rPoints = (int) Math.round((endPhi - startPhi) / step) + 2;
		if (rPoints > maxPointsOfGraph) {
			step = (endPhi - startPhi) / maxPointsOfGraph;
		}
		if (rPoints < minPointsOfGraph) {
			step = (endPhi - startPhi) / minPointsOfGraph;
		}

		ArrayList<Double> lCoords = new ArrayList<Double>();
		boolean negativeR = Preferences.getNegativeRadiusEnabled();

		final Breakpoints b = calc.reset(startPhi, endPhi, step);
		while (calc.next()) {
			// Unless negative radii are enabled, a segment is kept only when both ends have r > 0.
			if (calc.drawNormal && (negativeR || calc.v1 > 0 && calc.v2 > 0)) {
				lCoords.add(Math.cos(calc.a1) * calc.v1);
				lCoords.add(Math.sin(calc.a1) * calc.v1);
				lCoords.add(Math.cos(calc.a2) * calc.v2);
				lCoords.add(Math.sin(calc.a2) * calc.v2);

			} else {
				// An endpoint is undefined here and there is no break to draw, so the segment is
				// dropped.
				if (!calc.hasBreak) {
					continue;
				}
				// At a break, VCalc has filled b with two partial segments through its detect
				// call. Each piece passes the same radius test on its own.
				if (negativeR || b.v1 > 0 && b.v2 > 0) {
					lCoords.add(Math.cos(b.a1) * b.v1);
					lCoords.add(Math.sin(b.a1) * b.v1);
					lCoords.add(Math.cos(b.a2) * b.v2);
					lCoords.add(Math.sin(b.a2) * b.v2);
				}
				if (negativeR || b.v3 > 0 && b.v4 > 0) {
					lCoords.add(Math.cos(b.a3) * b.v3);
					lCoords.add(Math.sin(b.a3) * b.v3);
					lCoords.add(Math.cos(b.a4) * b.v4);
					lCoords.add(Math.sin(b.a4) * b.v4);
				}
			}
		}
		this.coords = new double[lCoords.size()];
		int i = 0;
		for (double d : lCoords) {
			this.coords[i++] = d;
		}

		// onDraw's loop stops at this count.
		points = coords.length;
	}

	public final static GraphDrawer_RF parse(String string,
			String... parseStrings) {

		String graphicsStr = string;

		GParser.Range range;
		if (parseStrings.length == 1) {// has only function
			range = GParser.getRange(DEFAULT_RANGE);
			// Only the function was given, so the default range is added to the stored text. The
			// saved formula then shows the interval actually used.
			graphicsStr += ";" + DEFAULT_RANGE;
		} else {
			if (parseStrings.length == 2) {// has interval
				range = GParser.getRange(parseStrings[1]);
				// An interval written over any variable other than φ is rejected.
				if (range == null || !range.variable.equals("φ")) {// unreal
																	// range
					return null;
				}
			} else {// unreal input
				return null;
			}
		}
		GParser.Formula f = GParser.getFormula(parseStrings[0]);

		if (f == null || f.variable == null || !f.variable.equals("r")) { // real
																			// f
			return null;
		}
		Processor pF = MathParser.parse(f.function, "φ");
		if (pF == null) { // real processor
			return null;
		}
		return new GraphDrawer_RF(graphicsStr, pF, range);
	}

}
