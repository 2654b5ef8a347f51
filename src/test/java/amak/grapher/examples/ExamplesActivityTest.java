/*
 * Drives the examples screen. It steps through the built-in examples from the main screen, with
 * wrap-around at both ends, and checks that the user's graphs come back after leaving. It also
 * opens the screen directly by intent, once for a list of formulas given for one operation, which
 * rotates the same way, and once for a single concrete formula, which shows alone.
 */
package amak.grapher.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import amak.grapher.App;
import amak.grapher.GraphList;
import amak.grapher.GrapherActivity;
import amak.grapher.drawer.GParser;

import android.widget.TextView;

import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExamplesActivityTest {

    /**
     * A fresh main screen for each test; its own graphs must survive a visit to the examples.
     */
    private GrapherActivity main;

    @Before
    public void setUp() throws Exception {
        App.reset();
        main = App.start(GrapherActivity.class);
    }

    /** Index of the example that the screen shows, from its formula as drawn. */
    private static int shown(ExamplesActivity examples) {
        TextView formula = (TextView) examples.findViewById(R.id.tv_example_formula);
        // The colour is checked first, so text drawn in any other colour fails even when it
        // matches an example.
        assertEquals(GraphList.get().getExampleColor(), formula.getCurrentTextColor());
        // Examples are compared by the formula GParser stores, since the screen shows that form;
        // x^2, for instance, is shown as y=x^2.
        for (int i = 0; i < ExamplesList.examples.length; i++)
            if (GParser.parse(ExamplesList.examples[i]).getFormula().equals(formula.getText().toString()))
                return i;
        throw new AssertionError(formula.getText());
    }

    @Test
    public void nextAndPreviousStepThroughTheExamplesAndWrap() throws Exception {
        // A graph of the user's own is added first, so the end of the test can see it drawn again.
        App.addGraph(main, "y=x");
        App.tap(main, R.id.btn_examples);
        ExamplesActivity examples = App.open(main, ExamplesActivity.class);
        int first = shown(examples);
        int count = ExamplesList.examples.length;
        App.tap(examples, R.id.btn_example_next);
        // With 10 examples and first 0, next shows 1, two steps back show 9, and ten steps forward
        // come round to 9 again.
        assertEquals((first + 1) % count, shown(examples));
        App.tap(examples, R.id.btn_example_prev);
        App.tap(examples, R.id.btn_example_prev);
        assertEquals((first + count - 1) % count, shown(examples));
        for (int i = 0; i < count; i++)
            App.tap(examples, R.id.btn_example_next);
        assertEquals((first + count - 1) % count, shown(examples));

        // back on the main screen its own graphs are drawn again
        Robolectric.buildActivity(GrapherActivity.class).setup();
        assertFalse(GraphList.get().isExampleMode());
        assertEquals("y=x", GraphList.getGraphs()[0].getFormula());
    }

    @Test
    public void examplesOfAnOperationRotateAndAConcreteFormulaShowsAlone() {
        List<String> formulas = Arrays.asList("y=x", "y=x^2", "y=x^3");
        GraphList.get().activateExampleMode("Powers", new java.util.LinkedList<>(formulas));
        ExamplesActivity target = Robolectric.buildActivity(ExamplesActivity.class, new android.content.Intent()
                .putExtra(ExamplesActivity.REQUEST, ExamplesActivity.TARGET)).setup().get();
        assertEquals("Powers", ((TextView) target.findViewById(R.id.tv_example_desc)).getText().toString());
        // From the first formula, previous wraps to the last, y=x^3; two steps forward then pass
        // y=x and reach y=x^2.
        App.tap(target, R.id.btn_example_prev);
        assertEquals("y=x^3", GraphList.get().getExampleFunction());
        App.tap(target, R.id.btn_example_next);
        App.tap(target, R.id.btn_example_next);
        assertEquals("y=x^2", GraphList.get().getExampleFunction());

        // A CONCRETE request shows only the formula it carries: the next button and the
        // description are not visible, and example mode stays on.
        ExamplesActivity concrete = Robolectric.buildActivity(ExamplesActivity.class, new android.content.Intent()
                .putExtra(ExamplesActivity.REQUEST, ExamplesActivity.CONCRETE)
                .putExtra(ExamplesActivity.FORMULA, "r=2;φ=0..pi")).setup().get();
        assertEquals("r=2;φ=0..pi", ((TextView) concrete.findViewById(R.id.tv_example_formula)).getText().toString());
        assertNotEquals(android.view.View.VISIBLE, concrete.findViewById(R.id.btn_example_next).getVisibility());
        assertNotEquals(android.view.View.VISIBLE, concrete.findViewById(R.id.tv_example_desc).getVisibility());
        assertTrue(GraphList.get().isExampleMode());
    }
}
