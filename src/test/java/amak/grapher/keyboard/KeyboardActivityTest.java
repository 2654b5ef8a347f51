/*
 * Exercises the formula keyboard opened from the main screen. It covers building a formula from
 * key ids, editing at the cursor, inserting a function with the cursor between its brackets,
 * keeping the keyboard open on a formula that does not parse, replacing a graph in place, taking
 * formulas from the history, and remembering which keyboard was shown last. Results reach the main
 * screen through App.back with the intent that opened the keyboard, as they would on a device.
 */
package amak.grapher.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amak.grapher.App;
import amak.grapher.GraphList;
import amak.grapher.GrapherActivity;
import amak.grapher.database.DB;
import amak.grapher.database.GraphicFunction;
import amak.grapher.drawer.GraphDrawer;
import amak.grapher.historylist.HistoryListActivity;
import amak.grapher.mathematics.MathParser;
import amak.grapher.preferences.Preferences;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {

    private GrapherActivity main;

    @Before
    public void setUp() throws Exception {
        App.reset();
        main = App.start(GrapherActivity.class);
    }

    /**
     * Clicks the add button and returns the keyboard that the click started.
     */
    private KeyboardActivity openAdd() {
        main.findViewById(R.id.btn_addgraph).performClick();
        return App.open(main, KeyboardActivity.class);
    }

    /**
     * Taps each key in the given order, so the order of ids is the order of typing.
     */
    private static void press(KeyboardActivity kb, int... ids) {
        for (int id : ids)
            App.tap(kb, id);
    }

    /** The letters view: the parent of the letter keys' rows. */
    private static View letters(KeyboardActivity kb) {
        // The letter keys sit in rows, so kb_30's grandparent is the letters view; this depends on
        // that nesting of two levels.
        return (View) kb.findViewById(R.id.kb_30).getParent().getParent();
    }

    private static String text(KeyboardActivity kb) {
        return kb.getEditView().getString();
    }

    @Test
    public void typedFormulaIsBuiltListedAndStoredInHistory() throws Exception {
        KeyboardActivity kb = openAdd();
        // Kept so that App.back can hand the keyboard's result to the main screen for this
        // request.
        Intent request = App.lastIntent;
        // y=sin(x) from the keys: the letters view holds y, s, i, n and x
        press(kb, R.id.kb_35, R.id.kb_26, R.id.kb_41, R.id.kb_37, R.id.kb_56, R.id.kb_24, R.id.kb_52, R.id.kb_25);
        assertEquals("y=sin(x)", text(kb));
        // kb_28 accepts: the formula parses, so the keyboard finishes.
        press(kb, R.id.kb_28);
        assertTrue(kb.isFinishing());
        App.back(main, request, kb);

        GraphDrawer[] graphs = GraphList.getGraphs();
        assertEquals(1, graphs.length);
        assertEquals("y=sin(x)", graphs[0].getFormula());
        LinearLayout list = (LinearLayout) main.findViewById(R.id.linearlayout_graphlist);
        assertEquals(1, list.getChildCount());
        assertEquals("y=sin(x)",
                ((TextView) list.getChildAt(0).findViewById(R.id.graph_function_tv)).getText().toString());
        // The accepted formula is stored once in the history table.
        List<GraphicFunction> history = DB.Helper().getGraphicFunctionDao().queryForAll();
        assertEquals(1, history.size());
        assertEquals("y=sin(x)", history.get(0).function);

        // the cursor stops ticking once the screen is closed
        ActivityController<KeyboardActivity> screen = Robolectric.buildActivity(KeyboardActivity.class, request).setup();
        App.frame(screen.get());
        View cursor = screen.get().getEditView();
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        shadowOf(cursor).clearWasInvalidated();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(shadowOf(cursor).wasInvalidated());
    }

    @Test
    public void keysEditTheFormulaAtTheCursor() throws Exception {
        KeyboardActivity kb = openAdd();
        // Each key types one character: kb_00 types 1, kb_04 types +, kb_01 types 2 and so on, up
        // to 4, 5 and 6 from kb_10 to kb_12.
        press(kb, R.id.kb_00, R.id.kb_04, R.id.kb_01, R.id.kb_14, R.id.kb_02, R.id.kb_06, R.id.kb_03, R.id.kb_13,
                R.id.kb_05, R.id.kb_15, R.id.kb_16, R.id.kb_23, R.id.kb_20, R.id.kb_21, R.id.kb_22, R.id.kb_10,
                R.id.kb_11, R.id.kb_12);
        assertEquals("1+2*3^0.-/;,789456", text(kb));
        // Traced from the end of 789456: kb_09 deletes the 6, two presses of kb_07 move left past
        // 5 and 4, kb_09 deletes the 9, kb_08 moves right past 4, and kb_50 switches capitals on
        // and then off around two q keys, giving 784Qq5.
        press(kb, R.id.kb_09, R.id.kb_07, R.id.kb_07, R.id.kb_09, R.id.kb_08, R.id.kb_50, R.id.kb_30, R.id.kb_50,
                R.id.kb_30);
        assertEquals("1+2*3^0.-/;,784Qq5", text(kb));
        // the keys without a job leave the text alone
        press(kb, R.id.kb_17, R.id.kb_18, R.id.kb_19, R.id.kb_58, R.id.kb_59);
        assertEquals("1+2*3^0.-/;,784Qq5", text(kb));
        // Thirty steps left exceed the 18 characters, so the cursor rests at 0; deleting there
        // removes nothing, and 6 goes in front.
        for (int i = 0; i < 30; i++)
            press(kb, R.id.kb_07);
        press(kb, R.id.kb_09, R.id.kb_12);
        assertEquals("61+2*3^0.-/;,784Qq5", text(kb));
    }

    @Test
    public void functionButtonInsertsItsNameWithTheCursorInside() throws Exception {
        KeyboardActivity kb = openAdd();
        Intent request = App.lastIntent;
        // the functions keyboard shows first, at its trigonometry page
        assertEquals(View.VISIBLE, kb.findViewById(R.id.kb_functions_pager).getVisibility());
        ViewPager pager = (ViewPager) kb.findViewById(R.id.kb_functions_pager);
        // six variable buttons come first, then twelve buttons a page
        Button sin = ((FunctionsPagerAdapter) pager.getAdapter()).buttons.get(6 + 12 * pager.getCurrentItem());
        assertEquals("sin", sin.getText().toString());
        sin.performClick();
        assertEquals("sin()", text(kb));
        // Position 4 lies between the brackets of sin(), so the x goes inside them.
        assertEquals(4, kb.getEditView().getCursorPosition());
        press(kb, R.id.Button_varX);
        assertEquals("sin(x)", text(kb));
        press(kb, R.id.kb_28);
        App.back(main, request, kb);
        // The graph is stored with the y= that the parser adds.
        assertEquals("y=sin(x)", GraphList.getGraphs()[0].getFormula());
    }

    @Test
    public void everyFunctionButtonNamesAFunctionOfTheEngine() {
        KeyboardActivity kb = openAdd();
        FunctionsPagerAdapter adapter = (FunctionsPagerAdapter) ((ViewPager) kb.findViewById(R.id.kb_functions_pager))
                .getAdapter();
        // Six variable buttons plus four pages of twelve makes 54.
        assertEquals(6 + 4 * 12, adapter.buttons.size());
        for (Button button : adapter.buttons.subList(6, adapter.buttons.size())) {
            String name = button.getText().toString();
            // A name passes if it parses with one, two or three arguments.
            assertTrue(name, MathParser.parse(name + "(x)", "x") != null || MathParser.parse(name + "(x,2)", "x") != null
                    || MathParser.parse(name + "(x,2,3)", "x") != null);
        }
    }

    @Test
    public void unparsableFormulaKeepsTheKeyboardOpen() throws Exception {
        // App.addGraph types and accepts y=sin(, which does not parse, so no graph is added.
        KeyboardActivity kb = App.addGraph(main, "y=sin(");
        assertFalse(kb.isFinishing());
        assertEquals(0, GraphList.getGraphs().length);
        // typing on clears the error mark and the formula then builds
        App.type(kb, "x)");
        press(kb, R.id.kb_28);
        assertTrue(kb.isFinishing());
    }

    @Test
    public void editReplacesTheGraphInPlaceWithItsColour() throws Exception {
        App.addGraph(main, "y=x");
        App.addGraph(main, "y=x^2");
        // The first graph's colour is kept to check that the edited graph still has it.
        int colour = GraphList.getGraphs()[0].getColorId();
        LinearLayout list = (LinearLayout) main.findViewById(R.id.linearlayout_graphlist);
        list.getChildAt(0).findViewById(R.id.btn_graph_edit).performClick();
        KeyboardActivity kb = App.open(main, KeyboardActivity.class);
        Intent request = App.lastIntent;
        assertEquals("y=x", text(kb));
        // From the end of y=x, kb_07 moves left past x, 2 and * are typed, and kb_28 accepts,
        // giving y=2*x in the first slot.
        press(kb, R.id.kb_07, R.id.kb_01, R.id.kb_14, R.id.kb_28);
        App.back(main, request, kb);

        GraphDrawer[] graphs = GraphList.getGraphs();
        assertEquals(2, graphs.length);
        assertEquals("y=2*x", graphs[0].getFormula());
        assertEquals(colour, graphs[0].getColorId());
        assertEquals("y=x^2", graphs[1].getFormula());
        assertEquals("y=2*x",
                ((TextView) list.getChildAt(0).findViewById(R.id.graph_function_tv)).getText().toString());
    }

    @Test
    public void historyPutsAFormulaIntoTheEditorOrBuildsIt() throws Exception {
        App.addGraph(main, "y=x");
        App.addGraph(main, "y=x^2");
        KeyboardActivity kb = openAdd();
        Intent add = App.lastIntent;
        press(kb, R.id.kb_27);
        HistoryListActivity history = App.open(kb, HistoryListActivity.class);
        ListView list = (ListView) history.findViewById(R.id.function_list);
        // Row 1 is y=x, since y=x^2 is newer and comes first; a plain tap puts the formula into
        // the editor and leaves the keyboard open.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        App.back(kb, App.lastIntent, history);
        assertEquals("y=x", text(kb));
        assertFalse(kb.isFinishing());

        press(kb, R.id.kb_27);
        history = App.open(kb, HistoryListActivity.class);
        list = (ListView) history.findViewById(R.id.function_list);
        // The row's build button takes y=x^2 straight to the graphs: the history closes and the
        // keyboard finishes.
        list.getAdapter().getView(0, null, list).findViewById(R.id.history_build).performClick();
        App.back(kb, App.lastIntent, history);
        assertTrue(kb.isFinishing());
        // The add request's intent is used, so the main screen appends a third graph rather than
        // replacing one.
        App.back(main, add, kb);
        assertEquals(3, GraphList.getGraphs().length);
        assertEquals("y=x^2", GraphList.getGraphs()[2].getFormula());
    }

    @Test
    public void switchShowsTheOtherKeyboardWhichIsRememberedForNextTime() throws Exception {
        KeyboardActivity kb = openAdd();
        assertEquals(View.VISIBLE, kb.findViewById(R.id.kb_functions_pager).getVisibility());
        assertEquals(View.GONE, letters(kb).getVisibility());
        press(kb, R.id.kb_switch);
        assertEquals(View.GONE, kb.findViewById(R.id.kb_functions_pager).getVisibility());
        assertEquals(View.VISIBLE, letters(kb).getVisibility());
        // The keyboard opened next starts on the letters view, and the preference in grapherprefs
        // now holds KEYBOARD_LAST_LETTERS.
        kb.finish();

        kb = openAdd();
        assertEquals(View.GONE, kb.findViewById(R.id.kb_functions_pager).getVisibility());
        assertEquals(Preferences.KEYBOARD_LAST_LETTERS, main.getSharedPreferences("grapherprefs", 0)
                .getInt(Preferences.KEYBOARD_LAST_USED_KEY, -1));
    }
}
