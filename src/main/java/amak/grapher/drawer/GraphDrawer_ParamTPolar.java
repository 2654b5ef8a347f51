/*
 * Draws a polar curve whose angle φ(t) and radius r(t) are both formulas of a parameter t. parse
 * accepts φ=… and r=… in either order, with an optional t range that defaults to t=0..25. init
 * advances both formulas in lockstep through VCalc samplers, converts each sample pair to x =
 * r·cos φ, y = r·sin φ and stores segments as four doubles. Where only one formula reports a
 * break, init splits the segment at that break, and onDraw maps the segments to pixels through
 * GraphMetrics.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathException;
import amak.grapher.mathematics.MathParser;
import amak.grapher.mathematics.Processor;
import amak.grapher.preferences.Preferences;

import android.graphics.Canvas;

import java.util.ArrayList;

public class GraphDrawer_ParamTPolar extends GraphDrawer {

	private static final String DEFAULT_RANGE = "t=0..25";

	private GraphMetrics metrics = GraphMetrics.get();

	private double[] coords;

	private Processor processorPhi, processorR;

	/**
	 * init resets both with the same bounds and step and advances them together, so each angle
	 * value is paired with the radius value from the same step.
	 */
	private VCalc calcPhi, calcR;

	private int points;

	private int minPointsOfGraph = 800;

	private int maxPointsOfGraph = 3000;

	private double step = .05;

	private double startT = 0;

	private double endT = 25;

	private ArrayList<Double> coordsList;

	private GraphDrawer_ParamTPolar(String formula, Processor phi, Processor r, GParser.Range range) {
		this.formula = formula;

		processorPhi = phi;
		processorR = r;

		calcPhi = new VCalc(processorPhi);
		calcR = new VCalc(processorR);

		putInterval(range.start, range.end);
	}

	/**
	 * Orders the bounds; equal bounds keep the previous range, and negative t is allowed.
	 */
	public void putInterval(double start, double end) {
		if (start < end) {
			startT = start;
			endT = end;
		}
		if (start > end) {
			startT = end;
			endT = start;
		}
		reactivate();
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

	@Override
	protected void init(Canvas canvas) {
		if (step <= 0) {
			step = (endT-startT) / maxPointsOfGraph;
		}
		
		// Example: t from -10 to 10 with step .05 gives 402 points, below 800, so the count
		// becomes 802 and step becomes 20/800 = 0.025.
		int pts = (int)Math.round((endT-startT) / step) + 2;
		
		if (pts > maxPointsOfGraph) {
			pts = maxPointsOfGraph + 2;
			step = (endT-startT) / maxPointsOfGraph;
		}
		if (pts < minPointsOfGraph) {
			 pts = minPointsOfGraph + 2;
			step = (endT-startT) / minPointsOfGraph;
		}

		Preferences.getNegativeRadiusEnabled();

		coordsList = new ArrayList<Double>();

		Breakpoints bpPhi = calcPhi.reset(startT, endT, step);
		Breakpoints bpR = calcR.reset(startT, endT, step);

		// Short-circuit: if calcPhi.next() is false, calcR is not advanced and the loop stops.
		while (calcPhi.next() && calcR.next()) {
			// phi1 phi2
			// r1   r2

			if (calcPhi.drawNormal && calcR.drawNormal) {
				coordsList.add(calcR.v1 * Math.cos(calcPhi.v1));
				coordsList.add(calcR.v1 * Math.sin(calcPhi.v1));
				coordsList.add(calcR.v2 * Math.cos(calcPhi.v2));
				coordsList.add(calcR.v2 * Math.sin(calcPhi.v2));
			} else if (calcPhi.hasBreak && !calcR.hasBreak && calcR.drawNormal) {
				// phi1 phib phi2
				// r1   rb   r2
				try {
					double rb = processorR.calculateOne(bpPhi.a2);
					coordsList.add(calcR.v1 * Math.cos(calcPhi.v1));
					coordsList.add(calcR.v1 * Math.sin(calcPhi.v1));
					coordsList.add(rb * Math.cos(bpPhi.v2));
					coordsList.add(rb * Math.sin(bpPhi.v2));
				} catch (MathException me) {}
				try {
					double rb = processorR.calculateOne(bpPhi.a3);
					coordsList.add(rb * Math.cos(bpPhi.v3));
					coordsList.add(rb * Math.sin(bpPhi.v3));
					coordsList.add(calcR.v2 * Math.cos(calcPhi.v2));
					coordsList.add(calcR.v2 * Math.sin(calcPhi.v2));
				} catch (MathException me) {}
			} else if (!calcPhi.hasBreak && calcR.hasBreak && calcPhi.drawNormal) {
				// phi1 phib
				// r1   rb
				// phib phi2
				// rb   r2
				try {
					double phib = processorPhi.calculateOne(bpR.a2);
					coordsList.add(calcR.v1 * Math.cos(calcPhi.v1));
					coordsList.add(calcR.v1 * Math.sin(calcPhi.v1));
					coordsList.add(bpR.v2 * Math.cos(phib));
					coordsList.add(bpR.v2 * Math.sin(phib));
				} catch (MathException me) {}
				try {
					double phib = processorPhi.calculateOne(bpR.a3);
					coordsList.add(bpR.v3 * Math.cos(phib));
					coordsList.add(bpR.v3 * Math.sin(phib));
					coordsList.add(calcR.v2 * Math.cos(calcPhi.v2));
					coordsList.add(calcR.v2 * Math.sin(calcPhi.v2));
				} catch (MathException me) {}
			}
		}

		coords = new double[coordsList.size()];
		int i = 0;
		for (double element : coordsList) {
			coords[i++] = element;
		}
		points = coords.length;
	}

	/**
	 * Two arguments use the default range, which is appended to the stored text; three arguments
	 * need a range over t. Any mismatch in count, variables or parsing returns null.
	 */
	static public GraphDrawer_ParamTPolar parse(String line, String ... args) {
		String formula = line;
		GParser.Range range;
		Processor pPhi;
		Processor pR;
		GParser.Formula phiFormula;
		GParser.Formula rFormula;

		if (args.length == 2) {
			range = GParser.getRange(DEFAULT_RANGE);

			formula += ";" + DEFAULT_RANGE;
		} else if (args.length == 3) {
			range = GParser.getRange(args[2]);
			if (range == null)
				return null;
			if (!range.variable.equals("t"))
				return null;
		} else {
			return null;
		}

		phiFormula = GParser.getFormula(args[0]);
		if (phiFormula == null || phiFormula.variable == null)
			return null;
		rFormula = GParser.getFormula(args[1]);
		if (rFormula == null || rFormula.variable == null)
			return null;

		// The φ=… function becomes the angle and the r=… function the radius, both compiled in t.
		if (phiFormula.variable.equals("φ") && rFormula.variable.equals("r")) {
			pPhi = MathParser.parse(phiFormula.function, "t");
			if (pPhi == null)
				return null;
			pR = MathParser.parse(rFormula.function, "t");
			if (pR == null)
				return null;
		} else if (phiFormula.variable.equals("r") && rFormula.variable.equals("φ")) {
			// args[0] was r=…, so the second argument's function becomes the angle and the first
			// argument's function the radius.
			pPhi = MathParser.parse(rFormula.function, "t");
			if (pPhi == null)
				return null;
			pR = MathParser.parse(phiFormula.function, "t");
			if (pR == null)
				return null;
		} else {
			return null;
		}

		return new GraphDrawer_ParamTPolar(formula, pPhi, pR, range);
	}

}
