/*
 * Turns a text line into a GraphDrawer by trying each drawer type's parse in a fixed order and
 * keeping the first non-null result. That order decides which type wins when several accept a
 * line. It also supplies shared helpers: divide splits multi-function lines, getFormula splits
 * "variable=function", and getRange reads "variable=start..end".
 */
package amak.grapher.drawer;

import amak.grapher.mathematics.MathParser;

import java.util.LinkedList;

public class GParser {

	public static GraphDrawer parse(String line) {
		GraphDrawer d = null;
		if (d == null) {
			d = GraphDrawer_YX.parse(line);
		}
		if (d == null) {
			d = GraphDrawer_XY.parse(line);
		}
		if (d == null) {
			d = GraphDrawer_FR.parse(line);
		}
		if (d == null) {
			d = GraphDrawer_Point.parse(line);
		}
		
		// The line is split at most once and only when needed, then reused by every later parser
		// that takes split functions.
		String[] functions = null;
		if (d == null) {
			functions = divide(line);
			d = GraphDrawer_FRWithSpec.parse(line, functions);
		}
		if (d == null) {
			if (functions == null) {
				functions = divide(line);				
			}
			d = GraphDrawer_RF.parse(line, functions);
		}
		if (d == null) {
			if (functions == null) {
				functions = divide(line);				
			}
			d = GraphDrawer_ParamT.parse(line, functions);
		}
		if (d == null) {
			if (functions == null) {
				functions = divide(line);				
			}
			d = GraphDrawer_ParamTPolar.parse(line, functions);
		}
		if (d == null) {
			if (functions == null) {
				functions = divide(line);				
			}
			d = GraphDrawer_YX.parse(line, functions);
		}
		if (d == null) {
			if (functions == null) {
				functions = divide(line);				
			}
			d = GraphDrawer_XY.parse(line, functions);
		}
		return d;
	}
	
	/**
	 * Divide input string to elements of multi-function graphic.
	 * @param line String to divide
	 * @return Divided line to functions
	 */
	public static String[] divide(String line) {

		// Splits at ';' only at bracket depth 0. For example, "sin(a;b);x" gives ["sin(a;b)", "x"]
		// and "a;;b" gives ["a", "", "b"]. A line with no ';' comes back as a single element.
		LinkedList<String> dividedStrings = new LinkedList<String>();
		int bracketState = 0;
		int divergence = 0;
		int length = 0;
		while (length < line.length()) {
			if (line.charAt(length) == '(') {
				bracketState++;
			}
			if (line.charAt(length) == ')') {
				bracketState--;
			}
			if ((line.charAt(length) == ';') && (bracketState == 0)) {
				dividedStrings.add(line.substring(divergence, length));
				divergence = length + 1;
			}
			length++;
		}
		dividedStrings.add(line.substring(divergence, length));
		String[] res = new String[dividedStrings.size()];
		dividedStrings.toArray(res);
		return res;
	}

	/**
	 * Pack the parsing result of getFormula(...) method
	 */
	public static class Formula {
		public final String		variable;
		public final String		function;
		private Formula(String variable, String function) {
			this.variable = variable;
			this.function = function;
		}
		public static String make(String v, String f) {
			return v + "=" + f;
		}
	}

	/** Parse function on pattern: [variable =] function */
	public static Formula getFormula(String line) {
		
		// Without '=', the variable is null and the whole line is the function. "y=x^2" gives
		// ("y", "x^2"). "=x", "y=" and "a=b=c" give null.
		int eqPos = line.indexOf('=');
		if (eqPos < 0) {
			return new Formula(null, line);
		}
		
		try {
			String variable = line.substring(0, eqPos);
			String function = line.substring(eqPos + 1);
			if (variable.length() < 1) {
				return null; //empty variable
			}
			if (function.length() < 1) {
				return null; //empty function
			}
			if (variable.indexOf('=') >= 0) {
				return null; //second equal
			}
			if (function.indexOf('=') >= 0) {
				return null; //second equal
			}
			return new Formula(variable, function);
		}
		catch (Exception e) {
			return null;
		}

	}
	
	/**
	 * Pack the parsing result of getRange(...) method
	 */
	public static class Range {
		public final String variable;
		public final double start;
		public final double end;
		private Range(String var, double start, double end) {
			this.variable = var;
			// Ends are swapped so that start <= end; "t=5..1" gives start 1 and end 5.
			if (start < end) {
				this.start = start;
				this.end = end;
			} else {
				this.start = end;
				this.end = start;
			}
		}
	}
	
	public static Range getRange(String line) {
		
		// The variable may be null when the line has no '='.
		Formula f = getFormula(line);
		if (f == null) {
			return null;
		}
		
		char[] ch = f.function.toCharArray();
		try {
			int i = 0;
			// Scans for the first "..". If there is none, indexing runs past the end, and the
			// exception caught below returns null; any failure in calculate also gives null.
			while (!(ch[i] == '.' && ch[i+1] == '.')) {
				i++;
			}
			String start = f.function.substring(0, i);
			String end = f.function.substring(i+2);
			if (start.length() < 1) {
				return null; //empty left edge
			}
			if (end.length() < 1) {
				return null; //empty right edge
			}
			return new Range(f.variable, MathParser.calculate(start), MathParser.calculate(end));
		}
		catch (Exception e) {
			return null;
		}

		
	}

}
