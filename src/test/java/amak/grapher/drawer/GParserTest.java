/*
 * Tests GParser from formula text to drawn curve. It checks that each form of formula is read as
 * its own drawer class, that stored formulas gain their missing left side and default range, that
 * ranges narrow the curve, that Breakpoints keep the values of ends that have one, and that
 * malformed input gives null. Each test starts from a fresh app whose dimensions and graph metrics
 * are primed with a counting canvas, so draws can be measured by the marks they leave.
 */
package amak.grapher.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import amak.grapher.App;
import amak.grapher.GraphMetrics;
import amak.grapher.GrapherActivity;
import amak.grapher.examples.ExamplesList;
import amak.grapher.mathematics.MathParser;
import amak.grapher.resources.DimensionManager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GParserTest {

    /**
     * Counts the marks that drawers leave on it; draw() zeroes the count before each formula, so
     * one result never includes another.
     */
    private App.CountingCanvas canvas;

    @Before
    public void setUp() throws Exception {
        App.reset();
        App.start(GrapherActivity.class);
        canvas = new App.CountingCanvas();
        // The dimensions and the graph metrics are both primed with this same canvas before any
        // drawer draws on it.
        DimensionManager.initialize(canvas);
        GraphMetrics.get().onDraw(canvas);
    }

    /**
     * Parses, reactivates and draws a formula, and returns how many marks it left; a null parse
     * fails the test, and a positive result means some curve reached the canvas.
     */
    private int draw(String formula) {
        GraphDrawer d = GParser.parse(formula);
        assertNotNull(formula, d);
        d.reactivate();
        canvas.marks = 0;
        d.draw(canvas);
        return canvas.marks;
    }

    @Test
    public void everyExampleParses() {
        for (String example : ExamplesList.examples)
            assertNotNull(example, GParser.parse(example));
    }

    @Test
    public void eachKindIsReadAsItsDrawerAndDrawsItsCurve() {
        // Pairs each formula with its expected drawer: a bare right side takes its form from its
        // variable (x^2 is y of x, sin(y) is x of y), a range keeps the form, a formula in t is
        // parametric, and point lists may be separated by ; or ,.
        Object[][] kinds = {
                {"y=sin(x)", GraphDrawer_YX.class}, {"x^2", GraphDrawer_YX.class},
                {"x=sin(y)", GraphDrawer_XY.class}, {"sin(y)", GraphDrawer_XY.class},
                {"φ=r", GraphDrawer_FR.class}, {"r=2+cos(φ*6)", GraphDrawer_RF.class},
                {"φ=sin(r);r=0..30", GraphDrawer_FRWithSpec.class},
                {"r=2;φ=0..pi", GraphDrawer_RF.class}, {"y=sqrt(x);x=1..4", GraphDrawer_YX.class},
                {"x=y^2;y=-2..2", GraphDrawer_XY.class}, {"x=sin(t);y=cos(t)", GraphDrawer_ParamT.class},
                {"y=cos(t);x=sin(t);t=0..pi", GraphDrawer_ParamT.class},
                {"φ=sin(t);r=2;t=0..pi", GraphDrawer_ParamTPolar.class},
                {"φ=t;r=1", GraphDrawer_ParamTPolar.class},
                {"(-2;-2);(-2;2);(2;2);(2;-2);", GraphDrawer_Point.class},
                {"(0;0),(pi;e),(2;0)", GraphDrawer_Point.class}};
        for (Object[] kind : kinds) {
            assertEquals((String) kind[0], kind[1], GParser.parse((String) kind[0]).getClass());
            assertTrue((String) kind[0], draw((String) kind[0]) > 0);
        }
    }

    @Test
    public void storedFormulaNamesItsForm() {
        // Bare right sides gain their left side, r=2 gains the default φ range 0..10*pi, and a
        // parametric pair gains t=0..25.
        assertEquals("y=x^2", GParser.parse("x^2").getFormula());
        assertEquals("φ=sin(r)", GParser.parse("sin(r)").getFormula());
        assertEquals("r=2;φ=0..10*pi", GParser.parse("r=2").getFormula());
        assertEquals("x=sin(t);y=cos(t);t=0..25", GParser.parse("x=sin(t);y=cos(t)").getFormula());
    }

    @Test
    public void rangesLimitTheCurve() {
        // Limiting y=x to -1..1 draws fewer marks than the unlimited line.
        assertTrue(draw("y=x;x=-1..1") < draw("y=x"));
        // Reversed ends are put in order, so 5..1 gives start 1 and end 5.
        GParser.Range range = GParser.getRange("x=5..1");
        assertEquals(1, range.start, 0);
        assertEquals(5, range.end, 0);
    }

    @Test
    public void breakpointsKeepTheValuesOfTheEndsThatHaveOne() {
        // 1/(x-1) has no value at the middle of 0..2, so neither end moves onto it
        Breakpoints b = new Breakpoints(MathParser.parse("1/(x-1)", "x"));
        b.detect(0, 2);
        assertEquals(2, b.a3, 0);
        assertEquals(1, b.v3, 0);
        // x^0.5 has none at -1, and the right end keeps its own
        b = new Breakpoints(MathParser.parse("x^0.5", "x"));
        b.detect(-1, 1);
        assertEquals(1, b.v3, 0);
        assertEquals(1, b.v4, 0);
    }

    @Test
    public void malformedFormulasAreRefused() {
        // Covers empty sides, a second equals sign, an unknown variable, a range for the wrong
        // variable, a range without .., a range with no start, an unclosed bracket, a lone letter,
        // a range end out of its function's domain, points with no separator and a point with no
        // value.
        String[] bad = {"y=", "=x", "y=x=1", "z=x", "r=φ;x=0..1", "y=x;x=1", "x=t;y=t;t=..2", "x=t;z=t",
                "(1;2)(3;4)", "y=sin(", "q", "y=x;x=asin(2)..2", "(sqrt(-1);0),(1;1),(2;0)"};
        for (String formula : bad)
            assertNull(formula, GParser.parse(formula));
    }
}
