/*
 * Parses a text list of points written as "(x;y)" groups, each coordinate an expression evaluated
 * by MathParser, and draws the polyline through them in list order. parse pulls one Point at a
 * time from a Reader, then flattens neighbouring points into segment quadruples x1,y1,x2,y2.
 * onDraw walks that array four values at a time and maps model coordinates to pixels through the
 * shared GraphMetrics. A malformed group or fewer than two points makes parse return null, so no
 * drawer is created.
 */
package amak.grapher.drawer;

import amak.grapher.GraphMetrics;
import amak.grapher.mathematics.MathParser;

import android.graphics.Canvas;

import java.util.ArrayList;

/**
 * Drawer for points
 * 
 */

public class GraphDrawer_Point extends GraphDrawer {

	private GraphMetrics metrics = GraphMetrics.get();

	private double[] points;

	private GraphDrawer_Point(String strFormula, double[] drawPoints) {
		this.formula = strFormula;
		points = drawPoints;
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The array length is always a multiple of four, so the four post-increments in one pass
		// never read past its end.
		for (int i = 0, c = points.length; i < c;) {
			final float x1 = (float) metrics.coordToX(points[i++]), y1 = (float) metrics
					.coordToY(points[i++]), x2 = (float) metrics
					.coordToX(points[i++]), y2 = (float) metrics
					.coordToY(points[i++]);
			canvas.drawLine(x1, y1, x2, y2, paintGraph);
		}
	}

	/**
	 * Parses a list of points "(x;y),(x;y),..." into line segments.
	 * 
	 * @param string
	 * @return drawer, or null if the input is invalid or has fewer than two points
	 */
	public static GraphDrawer_Point parse(String string) {
		Reader r = new Reader(string);
		ArrayList<Point> ps = new ArrayList<Point>();
		try {
			while (true) {
				Point p = r.read();
				if (p == null) {
					break;
				}
				ps.add(p);
			}
		} catch (ParseException e) {
			// One bad group rejects the whole list rather than drawing the points read before it.
			return null;
		}
		if (ps.size() < 2) {
			return null;
		}
		// n points give 2 values for each end point and 4 for each interior point, which is 4n-4
		// in total. For points A, B and C the array is A,B,B,C: 12 doubles, or 2 segments.
		double[] drawPoints = new double[(ps.size() - 1) * 4];
		int i = 0;
		for (int pi = 0; pi < ps.size(); ++pi) {
			Point p = ps.get(pi);
			drawPoints[i++] = p.x;
			drawPoints[i++] = p.y;
			// Interior points are written twice because each one ends one segment and starts the
			// next.
			if (pi != 0 && pi != ps.size() - 1) {
				drawPoints[i++] = p.x;
				drawPoints[i++] = p.y;
			}
		}
		return new GraphDrawer_Point(string, drawPoints);
	}

	private static class ParseException extends Exception {

	}

	private static class Point {
		final double x, y;

		Point(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	private static class Reader {
		private char[] ch;
		private int pos;
		/**
		 * Holds the first point read, so it can be handed out again at the end to close the shape.
		 */
		private Point first;

		Reader(String string) {
			pos = 0;
			ch = string.toCharArray();
		}

		/**
		 * True when the last group was followed by a separator. For "(0;0),(1;0),(1;1)," the first
		 * point comes back again after the end, which closes the triangle. Without the trailing
		 * comma, read returns null.
		 */
		public boolean returnFirst = true;

		public Point read() throws ParseException {
			if (pos >= ch.length) {
				if (returnFirst && first != null) {
					final Point tmp;
					tmp = first;
					first = null;
					return tmp;
				}
				return null;
			}
			try {
				if (ch[pos] != '(') {
					throw new ParseException();
				}
				++pos;
				boolean readX = true, readY;
				String xS = "", yS = "";
				{
					// Bracket depth lets a coordinate contain nested calls such as "(sin(1);2)".
					// The separator only counts at depth 0.
					int brackets = 0;
					{
						while (readX) {
							// Input that ends before the ';' or ')' overruns ch. The out-of-bounds
							// exception is caught below and becomes ParseException.
							char c = ch[pos];
							if (c == ';' && brackets == 0) {
								readX = false;
							} else {
								if (c == '(') {
									brackets++;
								}
								if (c == ')') {
									brackets--;
								}
								xS += c;
							}
							pos++;
						}
					}
					final double x = MathParser.calculate(xS);
					readY = true;
					brackets = 0;
					while (readY) {
						char c = ch[pos];
						if (c == ')' && brackets == 0) {
							readY = false;
						} else {
							if (c == '(') {
								brackets++;
							}
							if (c == ')') {
								brackets--;
							}
							yS += c;
						}
						pos++;
					}
					final double y = MathParser.calculate(yS);
					// After ')' the next character must be ',' or ';' or the end of the text.
					if (ch.length != pos) {
						if (ch[pos] != ',' && ch[pos] != ';') {
							throw new ParseException();
						}
						++pos;
						returnFirst = true;
					} else {
						returnFirst = false;
					}
					if (first == null) {
						first = new Point(x, y);
					}
					return new Point(x, y);
				}
			} catch (Exception e) {
			}
			throw new ParseException();
		}
	}

}
