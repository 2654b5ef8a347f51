/*
 * Walks an interval in fixed steps, evaluates a Processor at each sample, and keeps a sliding
 * window of four samples. Callers draw the segment between the middle two, a1–a2. Each next()
 * shifts the window, evaluates one new argument and records whether it is defined. It then chooses
 * whether a1–a2 is drawn, skipped, or replaced by break pieces in the shared Breakpoints. reset
 * must run before next and primes the window with three calls.
 */
package amak.grapher.drawer;

import amak.grapher.mathematics.MathException;
import amak.grapher.mathematics.Processor;

public class VCalc {
	private final Breakpoints breakpoints;

	private double start = 0, end = 10, step = 0.1;
	private int i = -1, iMax;
	public boolean drawNormal = true;
	public boolean hasBreak = false;

	/**
	 * Definedness of the four window samples, oldest first.
	 */
	private boolean exist0 = true, exist1 = true, exist2 = true, exist3 = true;

	public double a1 = 0, v1 = 0;
	public double a2 = 0, v2 = 0;

	private double der01, der12, der23;
	private double a3 = 0, v3 = 0;

	private final Processor processor;

	public double reset() {
		reset(start, end, step);
		return 0;
	}

	public Breakpoints reset(double start, double end, double step) {
		this.start = start;
		this.end = end;
		this.step = step;
		// With start 0, end 1 and step 0.1, iMax is 11. Priming evaluates at -0.2, -0.1 and 0. The
		// caller's loop then gets segments from (-0.1,0) up to (0.9,1.0).
		iMax = (int) ((this.end - this.start) / this.step);
		iMax++;
		this.i = -2;

		next();
		next();
		next();

		return breakpoints;
	}

	public boolean next() {
		if (i > iMax) {
			return false;
		} else {
			a1 = a2;
			a2 = a3;

			v1 = v2;
			v2 = v3;

			exist0 = exist1;
			exist1 = exist2;
			exist2 = exist3;

			der01 = der12;
			der12 = der23;

			a3 = start + step * i;
			try {
				v3 = processor.calculateOne(a3);
				der23 = v3 - v2;
				exist3 = true;
			} catch (MathException e) {
				exist3 = false;
			}
			// A segment needs both endpoints defined. The break test also needs both neighbours,
			// so at the edges the segment is drawn plainly.
			if (exist1 && exist2) {
				if (exist0 && exist3) {
					if (isBreak(a2, v2, a1, v1, a3, v3)) {
						breakpoints.detect(a1, a2);
						drawNormal = false;
						hasBreak = true;
					} else {
						drawNormal = true;
						hasBreak = false;
					}
				} else {
					drawNormal = true;
					hasBreak = false;
				}
			} else {
				drawNormal = false;
				hasBreak = false;
			}
			i++;
			return true;
		}
	}

	// a sign change of the middle difference against both neighbours marks a break
	private boolean isBreak(double xMid, double yMid, double xLeft, double yLeft,
			double xRight, double yRight) {
		// For differences 0.1, -8 and 0.1 the first clause holds. A steady fall of -1, -1, -1
		// matches neither clause.
		return (der01 >= 0 && der12 < 0 && der23 >= 0)
				|| (der01 <= 0 && der12 > 0 && der23 <= 0);
	}

	public VCalc(Processor processor) {
		this.processor = processor;
		breakpoints = new Breakpoints(processor);
	}
}
