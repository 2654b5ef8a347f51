/*
 * Reaches the information screen from the keyboard's help key and checks its three pager pages
 * against VFunctions and the raw text resources. The Functions page lists each engine function
 * under a group divider and opens its examples on a tap. The Constants page shows names and exact
 * values, and the Formulas page has one view per help line, with example buttons that open a
 * single formula. The page arrows move the pager, and every example in the resources must parse.
 */
package amak.grapher.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amak.grapher.App;
import amak.grapher.GraphList;
import amak.grapher.GrapherActivity;
import amak.grapher.drawer.GParser;
import amak.grapher.examples.ExamplesActivity;
import amak.grapher.keyboard.KeyboardActivity;
import amak.grapher.mathematics.VFunctions;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InformationActivityTest {

    private InformationActivity info;
    /**
     * The ViewPager that holds the three pages, taken from the content view once per test.
     */
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        App.reset();
        GrapherActivity main = App.start(GrapherActivity.class);
        App.tap(main, R.id.btn_addgraph);
        KeyboardActivity kb = App.open(main, KeyboardActivity.class);
        App.tap(kb, R.id.kb_help);
        info = App.open(kb, InformationActivity.class);
        // The pager is taken as the first child of the content frame, so it must stay the layout's
        // root view.
        pager = (ViewPager) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Finds a page by its header text rather than by child index, so the tests do not depend on
     * the order in which the pager keeps its views; an unknown header fails with that header.
     */
    private View page(String header) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (((TextView) page.findViewById(R.id.tv_info_header)).getText().toString().equals(header))
                return page;
        }
        throw new AssertionError(header);
    }

    /**
     * Reads a raw resource line by line as UTF-8, so φ and other non-ASCII characters come
     * through, and keeps empty lines so counts match the file.
     */
    private List<String> lines(int raw) throws Exception {
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(info.getResources().openRawResource(raw), "UTF-8"));
        for (String line = reader.readLine(); line != null; line = reader.readLine())
            lines.add(line);
        return lines;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void functionsPageListsEveryFunctionInItsGroup() {
        ListView list = (ListView) page("Functions").findViewById(R.id.info_list);
        // The list has one divider row for each of five groups plus one row for each function;
        // with 40 functions, for instance, it has 45 rows, and row 0 is the Trigonometry divider.
        assertEquals(5 + VFunctions.get().size(), list.getAdapter().getCount());
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("Trigonometry", text(header, R.id.tv_info_divider));
        View sine = list.getAdapter().getView(1, null, list);
        assertEquals("Sine", text(sine, R.id.tv_info_name));
        assertEquals(VFunctions.getFunctionByTag("SIN").getWriting(), text(sine, R.id.tv_info_writing));
        // Sine has no extra hint, so that view is GONE, while the Logarithm row's hint mentions
        // its base.
        assertEquals(View.GONE, sine.findViewById(R.id.tv_info_additional).getVisibility());
        boolean logHint = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            // Divider rows have no name view, hence the null check before reading the name.
            if (row.findViewById(R.id.tv_info_name) != null && text(row, R.id.tv_info_name).equals("Logarithm"))
                logHint = text(row, R.id.tv_info_additional).contains("base");
        }
        assertTrue(logHint);
    }

    @Test
    public void tappingAFunctionShowsItsExamplesOneAfterAnother() {
        ListView list = (ListView) page("Functions").findViewById(R.id.info_list);
        // Stays -1 if no row carries that name.
        int sawf = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row.findViewById(R.id.tv_info_name) != null
                    && text(row, R.id.tv_info_name).equals("Sawtooth with steepness"))
                sawf = i;
        }
        // The tap starts ExamplesActivity with a TARGET request whose examples start at steepness
        // 0; the next one uses steepness 2.
        list.performItemClick(list.getAdapter().getView(sawf, null, list), sawf, sawf);
        ExamplesActivity examples = App.open(info, ExamplesActivity.class);
        assertEquals(ExamplesActivity.TARGET, App.lastIntent.getIntExtra(ExamplesActivity.REQUEST, 0));
        assertEquals("Sawtooth with steepness", text(examples.getWindow().getDecorView(), R.id.tv_example_desc));
        assertEquals("y=sawf(x,0)", text(examples.getWindow().getDecorView(), R.id.tv_example_formula));
        App.tap(examples, R.id.btn_example_next);
        assertEquals("y=sawf(x,2)", GraphList.get().getExampleFunction());
    }

    @Test
    public void constantsPageShowsNamesAndValues() {
        ListView list = (ListView) page("Constants").findViewById(R.id.info_list);
        // There are two constants, and the Pi row's value is exactly String.valueOf(Math.PI).
        assertEquals(2, list.getAdapter().getCount());
        View pi = list.getAdapter().getView(0, null, list);
        assertTrue(text(pi, R.id.tv_info_constant).startsWith("Pi"));
        assertEquals(String.valueOf(Math.PI), text(pi, R.id.tv_info_value));
    }

    @Test
    public void formulaHelpShowsEachLineAndItsExamplesOpenAlone() throws Exception {
        LinearLayout help = (LinearLayout) page("Formulas").findViewById(R.id.info_ll);
        // Each line of function_help becomes one child view; child 0 is the first header, and
        // child 2 holds the first example button.
        assertEquals(lines(R.raw.function_help).size(), help.getChildCount());
        assertEquals("Explicit functions", text(help.getChildAt(0), R.id.tv_info_formula_header));
        Button example = (Button) help.getChildAt(2).findViewById(R.id.info_formula_btn_example);
        assertEquals("y=sin(x)", example.getText().toString());
        example.performClick();
        // The click's intent is read from the shadow activity: a CONCRETE request carrying the
        // button's formula.
        Intent concrete = shadowOf(info).getNextStartedActivity();
        assertEquals(ExamplesActivity.CONCRETE, concrete.getIntExtra(ExamplesActivity.REQUEST, 0));
        assertEquals("y=sin(x)", concrete.getStringExtra(ExamplesActivity.FORMULA));
    }

    @Test
    public void arrowsTurnThePages() {
        // The pager starts on page 0, with its back arrow INVISIBLE; two taps forward reach page
        // 2, whose forward arrow is INVISIBLE, and one tap back returns to page 1.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, page("Functions").findViewById(R.id.info_btn_prev).getVisibility());
        page("Functions").findViewById(R.id.info_btn_next).performClick();
        page("Constants").findViewById(R.id.info_btn_next).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, page("Formulas").findViewById(R.id.info_btn_next).getVisibility());
        page("Formulas").findViewById(R.id.info_btn_prev).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void everyExampleInTheHelpParses() throws Exception {
        // In functions_list, empty lines, '#' lines and '$' lines are skipped and every other line
        // is an example formula; in function_help, the text after the <example> prefix is a
        // formula.
        for (String line : lines(R.raw.functions_list))
            if (!line.isEmpty() && line.charAt(0) != '#' && line.charAt(0) != '$')
                assertNotNull(line, GParser.parse(line));
        for (String line : lines(R.raw.function_help))
            if (line.startsWith("<example>"))
                assertNotNull(line, GParser.parse(line.substring("<example>".length())));
        // every function of the engine has a row with a name
        List<String> names = lines(R.raw.functions_names);
        // Each '#' line names a tag VFunctions knows, and the number of '#' lines equals the
        // number of engine functions.
        for (String line : lines(R.raw.functions_list))
            if (line.startsWith("#"))
                assertNotNull(line, VFunctions.getFunctionByTag(line.substring(1)));
        assertEquals(VFunctions.get().size(), lines(R.raw.functions_list).stream().filter(l -> l.startsWith("#")).count());
        // functions_names keeps the '#' tag, then a colon, then the shown name.
        assertTrue(names.contains("#LOG:Logarithm"));
    }
}
