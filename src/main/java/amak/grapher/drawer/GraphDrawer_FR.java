/*
 * Draws a polar curve given as φ = f(r). The screen's visible r range is sampled with a step set
 * by the screen diagonal. VCalc steps through that range, and each (r, φ) pair is plotted at
 * (r·cos φ, r·sin φ). When VCalc reports a break, the two outer segments from the Breakpoints
 * object returned by reset are drawn instead, leaving the jump itself undrawn.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathParser;
import amak.grapher.mathematics.Processor;

import android.graphics.Canvas;

import java.util.LinkedList;

public class GraphDrawer_FR extends GraphDrawer {

	private GraphMetrics	metrics	= GraphMetrics.get();
	private String			funcFR;
	private LinkedList<Double>	rCorners = new LinkedList<Double>();
	
	private Processor       processorFPhiR;
	
	private VCalc	calc;
	
	private GraphDrawer_FR(String f, Processor pR) {
		super();
		formula = f;
		this.processorFPhiR = pR;
		calc = new VCalc(processorFPhiR);
	}
	
	private static double square(double k) {
		return k * k;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		
		// The number of r samples is the screen diagonal in pixels.
		int rPoints = (int) Math.sqrt(square(canvas.getHeight()) + square(canvas.getWidth()));
		rCorners.clear();
		// Candidate r bounds start with the distances from the origin to the four screen corners.
		rCorners.add(Math.sqrt(square(metrics.XtoCoord(0)) + square(metrics.YtoCoord(0))));
		rCorners.add(Math.sqrt(square(metrics.XtoCoord(0)) + square(metrics.YtoCoord(canvas.getHeight()))));
		rCorners.add(Math.sqrt(square(metrics.XtoCoord(canvas.getWidth())) + square(metrics.YtoCoord(0))));
		rCorners.add(Math.sqrt(square(metrics.XtoCoord(canvas.getWidth())) + square(metrics.YtoCoord(canvas.getHeight()))));
		// If the y-axis crosses the screen, the nearest points on the top and bottom edges lie on
		// it, at distance |y|. The same holds for the x-axis and the left and right edges below.
		if (metrics.XtoCoord(0) < 0 && metrics.XtoCoord(canvas.getWidth()) > 0) {
			rCorners.add(Math.abs(metrics.YtoCoord(0)));
			rCorners.add(Math.abs(metrics.YtoCoord(canvas.getHeight())));
		}
		if (metrics.YtoCoord(0) > 0 && metrics.YtoCoord(canvas.getHeight()) < 0) {
			rCorners.add(Math.abs(metrics.XtoCoord(0)));
			rCorners.add(Math.abs(metrics.XtoCoord(canvas.getWidth())));
		}
		// If the origin is on screen, the smallest visible r is 0.
		if (	metrics.XtoCoord(0) < 0 && metrics.XtoCoord(canvas.getWidth()) > 0 &&
				metrics.YtoCoord(0) > 0 && metrics.YtoCoord(canvas.getHeight()) < 0		) {
			rCorners.add(0.0);
		}

		double rMin = rCorners.getFirst(), rMax = rCorners.getFirst();
		for (double t : rCorners) {
			rMin = Math.min(rMin, t);
			rMax = Math.max(rMax, t);
		}
		
		if (rMin < 0) {
			double rLess0 = -rMin;
			double rMore0 = rMax;
			rPoints = (int) (rPoints * rMore0 / (rLess0 + rMore0));
			rMin = 0;
		}
		
		// The step is 0.8 of a pixel-sized step. For example, r from 0 to 10 over a 1000-pixel
		// diagonal gives dr = 0.008.
		double dr = (rMax - rMin) / rPoints * 0.8;

		// In the loop, each calc a value is r and each v value is φ. When hasBreak is set, the
		// a1..a4 and v1..v4 fields of b are read the same way.
		Breakpoints b = calc.reset(rMin, rMax, dr);
		
		while (calc.next()) {
			if (calc.drawNormal) {
				canvas.drawLine(
						(float) metrics.coordToX(Math.cos(calc.v1) * calc.a1),
						(float) metrics.coordToY(Math.sin(calc.v1) * calc.a1),
						(float) metrics.coordToX(Math.cos(calc.v2) * calc.a2),
						(float) metrics.coordToY(Math.sin(calc.v2) * calc.a2),
						paintGraph);
			} else if (calc.hasBreak) {
				canvas.drawLine(
						(float) metrics.coordToX(Math.cos(b.v1) * b.a1),
						(float) metrics.coordToY(Math.sin(b.v1) * b.a1),
						(float) metrics.coordToX(Math.cos(b.v2) * b.a2),
						(float) metrics.coordToY(Math.sin(b.v2) * b.a2),
						paintGraph);
				canvas.drawLine(
						(float) metrics.coordToX(Math.cos(b.v3) * b.a3),
						(float) metrics.coordToY(Math.sin(b.v3) * b.a3),
						(float) metrics.coordToX(Math.cos(b.v4) * b.a4),
						(float) metrics.coordToY(Math.sin(b.v4) * b.a4),
						paintGraph);
			}
		}
		
	}

	static GraphDrawer_FR parse(String line) {

		GParser.Formula formula = GParser.getFormula(line);
		if (formula == null) {
			return null;
		}

		// Accepts a bare expression or one assigned to φ; any other variable returns null so
		// GParser tries the next type.
		if (formula.variable != null) {
			if (!formula.variable.equals("\u03C6")) {//'phi'
				return null;
			}
		}

		// The expression is parsed with r as its variable. The stored formula is normalized to
		// "φ=" followed by the expression.
		Processor processorFPhiR = MathParser.parse(formula.function, "r");
		if (processorFPhiR == null) {
			return null;
		}

		return new GraphDrawer_FR(GParser.Formula.make("\u03C6", formula.function), processorFPhiR);
	}
	
}
