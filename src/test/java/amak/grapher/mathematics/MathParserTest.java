/*
 * Checks the expression parser through its two entry points. calculate evaluates an expression
 * with no variable and throws MathException when it cannot. parse compiles an expression in one
 * named variable into a Processor, or returns null for text it rejects, and calculateOne evaluates
 * that Processor at a point.
 */
package amak.grapher.mathematics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;

public class MathParserTest {

    /**
     * The assertNotNull turns a rejected parse into a failure that names the expression instead of
     * a NullPointerException.
     */
    private static double value(String expression, double x) throws MathException {
        Processor p = MathParser.parse(expression, "x");
        assertNotNull(expression, p);
        return p.calculateOne(x);
    }

    @Test
    public void operatorsFollowPrecedenceAndAssociativity() throws MathException {
        assertEquals(7, MathParser.calculate("1+2*3"), 1e-12);
        assertEquals(9, MathParser.calculate("(1+2)*3"), 1e-12);
        // Division groups to the left: (8/4)/2 = 1, whereas 8/(4/2) would give 4.
        assertEquals(1, MathParser.calculate("8/4/2"), 1e-12);
        assertEquals(0, MathParser.calculate("5-3-2"), 1e-12);
        // Powers group to the right: 2^(3^2) = 2^9 = 512, while (2^3)^2 would give 64.
        assertEquals(512, MathParser.calculate("2^3^2"), 1e-9);
        // A leading minus binds looser than ^, so x=2 gives -(2^2) = -4, not (-2)^2 = 4.
        assertEquals(-4, value("-x^2", 2), 1e-12);
        assertEquals(0.5, value("x^-1", 2), 1e-12);
        assertEquals(-6, value("2*-x", 3), 1e-12);
        assertEquals(-20, MathParser.calculate("-20"), 1e-12);
        assertEquals(2.5, MathParser.calculate(" 1.5 + 1 "), 1e-12);
    }

    @Test
    public void variableConstantsAndFunctionsOfSeveralArguments() throws MathException {
        assertEquals(10 * Math.PI, MathParser.calculate("10*pi"), 1e-12);
        assertEquals(Math.E, MathParser.calculate("e"), 1e-12);
        assertEquals(Math.sin(0.3), value("sin(x)", 0.3), 1e-12);
        // The base comes first: log base 2 of 8 is 3.
        assertEquals(3, value("log(2,x)", 8), 1e-12);
        // eq gives 1 at 1.05, which is 0.05 from 1 with a tolerance of 0.1, and 0 at 1.2, which is
        // 0.2 away.
        assertEquals(1, value("eq(x,1,0.1)", 1.05), 1e-12);
        assertEquals(0, value("eq(x,1,0.1)", 1.2), 1e-12);
        // tan(1.5) is about 14.1, so min picks pi/4. The variable name is chosen by the caller,
        // here "t" and then "φ".
        assertEquals(Math.PI / 4, MathParser.parse("min(abs(tan(t)),pi/4)", "t").calculateOne(1.5), 1e-12);
        assertEquals(2, MathParser.parse("φ+1", "φ").calculateOne(1), 1e-12);
        // the short name that the keyboard writes as Arcsh is the inverse hyperbolic cosecant
        assertEquals(Math.log((1 + Math.sqrt(5)) / 2), value("arcsh(x)", 2), 1e-12);
    }

    @Test
    public void pointsWithoutValueThrow() {
        // At 0 these are 1/0, ln(0) and (-1)^0.5, none of which is real, so calculateOne must
        // throw; fail runs only if it returns.
        for (String expression : new String[] {"1/x", "ln(x)", "(x-1)^0.5"}) {
            try {
                value(expression, 0);
                fail(expression);
            } catch (MathException expected) {
            }
        }
    }

    @Test
    public void invalidExpressionsGiveNull() {
        // The rejected inputs are an unknown variable or function, wrong argument counts, text
        // with ; or =, unbalanced brackets, empty text, a dangling operator, "2x" without *, an
        // empty call and a malformed number.
        String[] invalid = {"sin(y)", "x+q", "foo(x)", "log(x)", "eq(x,1)", "(1;2);(3;4)", "y=x", "(x+1",
                "x+1)", "", "x+", "2x", "sin()", "1..2"};
        for (String expression : invalid)
            assertNull(expression, MathParser.parse(expression, "x"));
        // Where parse returns null for bad input, calculate throws instead.
        try {
            MathParser.calculate("x+1");
            fail();
        } catch (MathException expected) {
        }
    }
}
