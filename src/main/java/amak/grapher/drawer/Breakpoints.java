/*
 * Finds where a curve jumps inside [x1, x2] by bisection, using the Processor to evaluate the
 * function. detect fills the public a1..a4 and v1..v4 fields. These describe two outer segments to
 * draw, (a1,v1)-(a2,v2) and (a3,v3)-(a4,v4), leaving the narrowed gap between a2 and a3 empty.
 */
package amak.grapher.drawer;

import amak.grapher.mathematics.MathException;
import amak.grapher.mathematics.Processor;

public class Breakpoints {

	public double 		a1      = 0;
	public double 		v1      = 0;
	public double 		a2      = 0;
	public double 		v2      = 0;
	public double 		a3      = 0;
	public double 		v3      = 0;
	public double 		a4      = 0;
	public double 		v4      = 0;

	private double 		arg1    = 0;
	private double 		val1    = 0;
	private double 		arg2    = 0;
	private double 		val2    = 0;

	private double 		breakArg1   = arg1;
	private double 		breakArg2   = arg2;
	private double 		breakVal1   = 0;
	private double 		breakVal2   = 0;
	private boolean     draw        = false;
	
	private double 		breakArgMid = breakArg1;
	private double 		breakValMid = 0;
	private double 		der1        = 0;
	private double 		der2        = 0;
	
	private boolean 	findDerMoreZero;
	
	private Processor	processor;
	private int			iteration = 0;
	
	Breakpoints(Processor processor) {
		this.processor = processor;
	}
	
	
	public void detect(double x1, double x2) {
		breakArg1 = x1;
		breakArg2 = x2;
		breakVal1 = 0;
		breakVal2 = 0;
		draw = false;
		try {
			breakVal1 = processor.calculateOne(breakArg1);
		} catch (MathException e) {
			// If either end cannot be evaluated, the search loop is skipped and the break interval
			// stays the whole [x1, x2].
			draw = true;
		}
		try {
			breakVal2 = processor.calculateOne(breakArg2);
		} catch (MathException e) {
			draw = true;
		}
		// The ends keep these values for the outer segments; an end that cannot be evaluated stays
		// 0.
		val1 = breakVal1;
		val2 = breakVal2;
		breakArgMid = breakArg1;
		breakValMid = 0;
		// This is the direction of the overall change. Each step keeps the half whose change has
		// the same sign, which narrows toward a jump such as a tangent pole.
		findDerMoreZero = breakVal2 - breakVal1 > 0;
		iteration = 0;
		// At most 10 halvings, so an interval of width 1 shrinks to 1/1024.
		while (!draw && iteration < 10) {
			breakArgMid = (breakArg1 + breakArg2) / 2;
			try {
				breakValMid = processor.calculateOne(breakArgMid);
			} catch (MathException e) {
				draw = true;
				break;
			}
			der1 = breakValMid - breakVal1;
			der2 = breakVal2 - breakValMid;
			// A half with no change gives no direction to follow, so the search stops there.
			if (der1 == 0 || der2 == 0) {
				draw = true;
			} else if (findDerMoreZero == der1 > 0) {
				breakArg2 = breakArgMid;
				breakVal2 = breakValMid;
			} else {
				breakArg1 = breakArgMid;
				breakVal1 = breakValMid;
			}
			iteration = iteration + 1;
		}
		a1 = x1;
		v1 = val1;
		a2 = breakArg1;
		v2 = breakVal1;
		a3 = breakArg2;
		v3 = breakVal2;
		a4 = x2;
		v4 = val2;
	}
	
}
