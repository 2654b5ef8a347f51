/*
 * Draws a parametric curve x(t), y(t) over a range of t. parse accepts the two formulas in either
 * order, plus an optional t range that defaults to t=0..25. init advances both formulas in
 * lockstep through their VCalc samplers and collects line segments, four doubles each. Where only
 * one coordinate reports a break, init splits that segment around the break. onDraw maps the
 * segments to canvas pixels through GraphMetrics, and step, once rewritten by init, persists
 * between calls.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathException;
import amak.grapher.mathematics.MathParser;
import amak.grapher.mathematics.Processor;

import android.graphics.Canvas;

import java.util.ArrayList;

public class GraphDrawer_ParamT extends GraphDrawer {

	private static final String DEFAULT_RANGE = "t=0..25";

	private GraphMetrics metrics = GraphMetrics.get();

	private double[] coords;

	private Processor processorX, processorY;

	/**
	 * init resets both with the same bounds and step and advances them together, pairing calcX's
	 * values with calcY's.
	 */
	private VCalc calcX, calcY;

	private int points;

	private int minPointsOfGraph = 800;

	private int maxPointsOfGraph = 3000;

	private double step = .05;

	private double startT = 0;

	private double endT = 25;

	private ArrayList<Double> coordsList;

	private GraphDrawer_ParamT(String formula, Processor x, Processor y, GParser.Range range) {
		this.formula = formula;

		processorX = x;
		processorY = y;

		calcX = new VCalc(processorX);
		calcY = new VCalc(processorY);

		putInterval(range.start, range.end);
	}

	/**
	 * Orders the bounds; equal bounds keep the previous range, and negative t is not clamped.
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
		
		// Example: t from 0 to 25 with step .05 gives 502 points, below 800, so the count becomes
		// 802 and step becomes 25/800 = 0.03125.
		int pts = (int)Math.round((endT-startT) / step) + 2;
		
		if (pts > maxPointsOfGraph) {
			pts = maxPointsOfGraph + 2;
			step = (endT-startT) / maxPointsOfGraph;
		}
		if (pts < minPointsOfGraph) {
			 pts = minPointsOfGraph + 2;
			step = (endT-startT) / minPointsOfGraph;
		}

		coordsList = new ArrayList<Double>();

		Breakpoints bpX = calcX.reset(startT, endT, step);
		Breakpoints bpY = calcY.reset(startT, endT, step);

		// The && short-circuits: once calcX.next() is false, calcY is not advanced and the loop
		// ends.
		while (calcX.next() && calcY.next()) {
			// x1 x2
			// y1 y2
			if (calcX.drawNormal && calcY.drawNormal) {
				coordsList.add(calcX.v1);
				coordsList.add(calcY.v1);
				coordsList.add(calcX.v2);
				coordsList.add(calcY.v2);
			} else if (calcX.hasBreak && !calcY.hasBreak && calcY.drawNormal) {
				// x1 x2 x3
				// y1 yb y2
				try {
					double yb = processorY.calculateOne(bpX.a2);
					coordsList.add(calcX.v1);
					coordsList.add(calcY.v1);
					coordsList.add(bpX.v2);
					coordsList.add(yb);
				} catch (MathException me) {}
				try {
					double yb = processorY.calculateOne(bpX.a3);
					coordsList.add(bpX.v3);
					coordsList.add(yb);
					coordsList.add(calcX.v2);
					coordsList.add(calcY.v2);
				} catch (MathException me) {}
			} else if (!calcX.hasBreak && calcY.hasBreak && calcX.drawNormal) {
				// x1 xb
				// y1 yb
				// xb x2
				// yb y2
				try {
					double xb = processorX.calculateOne(bpY.a2);
					coordsList.add(calcX.v1);
					coordsList.add(calcY.v1);
					coordsList.add(xb);
					coordsList.add(bpY.v2);
				} catch (MathException me) {}
				try {
					double xb = processorX.calculateOne(bpY.a3);
					coordsList.add(xb);
					coordsList.add(bpY.v3);
					coordsList.add(calcX.v2);
					coordsList.add(calcY.v2);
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
	 * Two arguments use the default range, which is also appended to the stored formula text;
	 * three arguments need a range over t. The x=… and y=… formulas may come in either order and
	 * are compiled in t; any mismatch returns null.
	 */
	static public GraphDrawer_ParamT parse(String line, String ... args) {
		String formula = line;
		GParser.Range range;
		Processor pX;
		Processor pY;
		GParser.Formula xFormula;
		GParser.Formula yFormula;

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

		xFormula = GParser.getFormula(args[0]);
		if (xFormula == null || xFormula.variable == null)
			return null;
		yFormula = GParser.getFormula(args[1]);
		if (yFormula == null || yFormula.variable == null)
			return null;

		if (xFormula.variable.equals("x") && yFormula.variable.equals("y")) {
			pX = MathParser.parse(xFormula.function, "t");
			if (pX == null)
				return null;
			pY = MathParser.parse(yFormula.function, "t");
			if (pY == null)
				return null;
		} else if (yFormula.variable.equals("x") && xFormula.variable.equals("y")) {
			// Here the first argument is y=…, so the second argument's function becomes pX.
			pX = MathParser.parse(yFormula.function, "t");
			if (pX == null)
				return null;
			pY = MathParser.parse(xFormula.function, "t");
			if (pY == null)
				return null;
		} else {
			return null;
		}

		return new GraphDrawer_ParamT(formula, pX, pY, range);
	}

}
