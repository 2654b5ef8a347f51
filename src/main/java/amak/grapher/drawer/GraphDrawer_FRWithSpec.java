/*
 * Draws a polar curve whose angle φ is a formula of the radius r, over a bounded r range. parse
 * checks the φ=…; r=… arguments and builds the drawer. init samples φ at evenly spaced r values
 * and turns each pair of neighbouring samples into a line segment, stored as four doubles per
 * segment. onDraw then maps those to canvas pixels through GraphMetrics. Before init runs, points
 * is 0, so onDraw draws nothing; init also rewrites step, and the new value carries into later
 * calls.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathException;
import amak.grapher.mathematics.MathParser;
import amak.grapher.mathematics.Processor;
import amak.grapher.preferences.Preferences;

import android.graphics.Canvas;

import java.util.ArrayList;

public class GraphDrawer_FRWithSpec extends GraphDrawer {

	private GraphMetrics metrics = GraphMetrics.get();

	/**
	 * Segment endpoints in graph units, laid out as x1, y1, x2, y2 for each segment; every add in
	 * init comes in groups of four, so onDraw can read four values per line.
	 */
	private double[] coords;

	private Processor processorFPhiR;
	private String funcFR;

	private int points;

	private int minPointsOfGraph = 800;

	private int maxPointsOfGraph = 3000;

	/**
	 * Sampling spacing in r. init may overwrite it so the sample count stays between
	 * minPointsOfGraph and maxPointsOfGraph, and the overwritten value is kept for the next init.
	 */
	private double step = .05;

	private double startR = 0;

	private double endR = 50;

	private GraphDrawer_FRWithSpec(String formula, Processor pFR, GParser.Range r) {
		this.formula = formula;
		processorFPhiR = pFR;
		putInterval(r.start, r.end);
	}

	/**
	 * Replaces the angle formula with one compiled in r; init reads it the next time it runs,
	 * while formula keeps its old text.
	 */
	public void putFunctionFR(String rFunction) {
		funcFR = rFunction;
		processorFPhiR = MathParser.parse(rFunction, "r");
	}

	/**
	 * Stores the bounds in ascending order; equal bounds leave the previous range unchanged. With
	 * negative radii disabled, a start below 0 is raised to 0, so -5..10 becomes 0..10.
	 */
	public void putInterval(double start, double end) {
		if (start < end) {
			startR = start;
			endR = end;
		}
		if (start > end) {
			startR = end;
			endR = start;
		}
		if (!Preferences.getNegativeRadiusEnabled()) {
			if (startR < 0)
				startR = 0;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		for (int i = 0; i < points;) {
			canvas.drawLine(
				(float)metrics.coordToX(coords[i++]),
				(float)metrics.coordToY(coords[i++]),
				(float)metrics.coordToX(coords[i++]),
				(float)metrics.coordToY(coords[i++]),
				paintGraph);
		}
	}

	protected void init(Canvas canvas) {
		double t;

		if (step <= 0) {
			step = (endR-startR) / maxPointsOfGraph;
		}
		
		// Example: r from 0 to 10 with step .05 gives 202 points, below 800, so the count becomes
		// 802 and step becomes 10/800 = 0.0125.
		int graphPoints = (int)Math.round((endR-startR) / step) + 2;
		
		if (graphPoints > maxPointsOfGraph) {
			graphPoints = maxPointsOfGraph + 2;
			step = (endR-startR) / maxPointsOfGraph;
		}
		if (graphPoints < minPointsOfGraph) {
			graphPoints = minPointsOfGraph + 2;
			step = (endR-startR) / minPointsOfGraph;
		}

		ArrayList<Double> coordsList = new ArrayList<Double>();

		Breakpoints bp = new Breakpoints(processorFPhiR);

		boolean neg = Preferences.getNegativeRadiusEnabled();

		double r1, r2, r3;	// radius in the previous, current and next point
		double phi1, phi2, phi3;	// angle in these points
		double dm1, d0, dp1; // angle differences between neighbouring points
		boolean pp_exists, pc_exists, c_exists, n_exists;
		boolean n_exists2;

		// Primes the three-sample window: phi1 one step before startR, then phi2 and phi3 both at
		// startR, so the loop starts at i = 1.
		int i = -1;
		t = startR + i * step;
		phi1 = 0.0;
		pc_exists = false;
		try {
			phi1 = processorFPhiR.calculateOne(t);
			pc_exists = true;
		} catch (MathException moe) {}

		i++;
		t = startR + i * step;
		r2 = t;
		phi2 = 0.0;
		c_exists = false;
		try {
			phi2 = processorFPhiR.calculateOne(t);
			c_exists = true;
		} catch (MathException moe) {}

		t = startR + i * step;
		r3 = t;
		phi3 = 0.0;
		n_exists = false;
		try {
			phi3 = processorFPhiR.calculateOne(t);
			n_exists = true;
		} catch (MathException moe) {}
		i++;

		d0  = phi2 - phi1;
		dp1 = phi3 - phi2;

		// Each pass slides the window one step, samples the next angle and emits the segment from
		// r1 to r2. If a sample fails, phi3 keeps its old value but n_exists is false, so the next
		// two passes treat that point as missing.
		for (; i < graphPoints; ++i) {
			pp_exists = pc_exists;
			dm1 = d0;
			r1 = r2;
			phi1 = phi2;
			pc_exists = c_exists;
			d0 = dp1;
			r2 = r3;
			phi2 = phi3;
			c_exists = n_exists;

			t = startR + i * step;
			r3 = t;
			n_exists = false;
			try {
				phi3 = processorFPhiR.calculateOne(t);
				n_exists = true;
			} catch (Exception me) {}
			dp1 = phi3 - phi2;
			n_exists2 = pp_exists && n_exists;

			// Takes the break path in three cases: the middle difference d0 has the opposite sign
			// to both neighbours while both outer samples exist; either end of the segment is
			// undefined; or negative radii are off and either radius is not positive. !(r > 0) is
			// also true for NaN.
			if ((dm1 >= 0 && d0 < 0 && dp1 >= 0 && n_exists2) ||
				(dm1 <= 0 && d0 > 0 && dp1 <= 0 && n_exists2) ||
				!pc_exists || !c_exists ||
				(!neg && (!(r1 > 0) || !(r2 > 0)))) {

				// draw vectors
				if (neg || (r1 > 0 && r2 > 0)) {
					// The segment is replaced by two, each end built from a radius a and an angle
					// v that detect fills in; with negative radii off and a non-positive radius,
					// nothing is emitted.
					bp.detect(r1, r2);
					coordsList.add(bp.a1 * Math.cos(bp.v1));
					coordsList.add(bp.a1 * Math.sin(bp.v1));
					coordsList.add(bp.a2 * Math.cos(bp.v2));
					coordsList.add(bp.a2 * Math.sin(bp.v2));
	
					coordsList.add(bp.a3 * Math.cos(bp.v3));
					coordsList.add(bp.a3 * Math.sin(bp.v3));
					coordsList.add(bp.a4 * Math.cos(bp.v4));
					coordsList.add(bp.a4 * Math.sin(bp.v4));
				}
			} else {
				// Plain polar-to-Cartesian segment: x = r·cos φ, y = r·sin φ.
				coordsList.add(r1 * Math.cos(phi1));
				coordsList.add(r1 * Math.sin(phi1));
				coordsList.add(r2 * Math.cos(phi2));
				coordsList.add(r2 * Math.sin(phi2));
			}
		}
		coords = new double[coordsList.size()];
		int index = 0;
		for (double element : coordsList) {
			coords[index++] = element;
		}
		points = coords.length;
	}

	/**
	 * Returns null unless there are exactly two arguments: a formula whose variable is φ (written
	 * as a Unicode escape) and a range over r. The formula is compiled with r as its variable, and
	 * line becomes the stored formula text.
	 */
	static GraphDrawer_FRWithSpec parse(String line, String ... args) {
		GParser.Range range;
		GParser.Formula formulaFR;

		if (args.length != 2)
			return null;

		formulaFR = GParser.getFormula(args[0]);
		if (formulaFR == null || formulaFR.variable == null)
			return null;
		if (!formulaFR.variable.equals("\u03c6"))
			return null;

		range = GParser.getRange(args[1]);
		if (range == null)
			return null;
		if (!range.variable.equals("r"))
			return null;

		Processor pFR = MathParser.parse(formulaFR.function, "r");
		if (pFR == null)
			return null;

		return new GraphDrawer_FRWithSpec(line, pFR, range);
	}

}
