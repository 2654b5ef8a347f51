/*
 * Drives the settings screen under Robolectric, opened from a running main screen that holds one
 * polar graph. Each test checks both what a row shows and that its choice is stored in the
 * "grapherprefs" preferences and takes effect. A row has a caption, a ViewPager with one text per
 * option, and prev/next arrows. OPTIONS maps a row and its current page to a string resource, so
 * shown can turn the page back into text. Tests that change a setting call backToMain before
 * checking the main screen, graph or keyboard.
 */
package amak.grapher.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import amak.grapher.App;
import amak.grapher.GraphList;
import amak.grapher.GraphMetrics;
import amak.grapher.GrapherActivity;
import amak.grapher.drawer.GraphDrawer;
import amak.grapher.keyboard.KeyboardActivity;
import amak.grapher.resources.DimensionManager;

import android.content.pm.ActivityInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferencesActivityTest {

    private ActivityController<GrapherActivity> mainController;
    private GrapherActivity main;
    private PreferencesActivity settings;
    private List<View> rows;

    @Before
    public void setUp() throws Exception {
        App.reset();
        mainController = Robolectric.buildActivity(GrapherActivity.class).setup();
        main = mainController.get();
        App.frame(main);
        // GraphList.getGraphs()[0] in the stroke and negative-radius tests is this graph.
        App.addGraph(main, "r=sin(φ)");
        App.tap(main, R.id.btn_settings);
        settings = App.open(main, PreferencesActivity.class);
        rows = new ArrayList<>();
        LinearLayout list = (LinearLayout) settings.findViewById(R.id.prefs_linear_layout);
        // Only children with a caption view count as rows, so other children of the list are
        // skipped; rows stay in screen order, which OPTIONS follows.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAt(i).findViewById(R.id.prefs_caption_tv) != null)
                rows.add(list.getChildAt(i));
    }

    /**
     * Indexed as OPTIONS[row][page]: row 0 is line width and row 4 is negative radius, the same
     * order as rows.
     */
    private static final int[][] OPTIONS = {Preferences.LINE_WIDTH_RESOURCEIDS,
            Preferences.KEYBOARD_ORIENTATION_RESOURCEIDS, Preferences.KEYBOARD_MODE_RESOURCEIDS,
            Preferences.ASYMMETRIC_ZOOM_RESOURCEIDS, Preferences.NEGATIVE_RADIUS_RESOURCEIDS};

    /** The option that a row shows: its current page, whose text the pager holds. */
    private String shown(int row) {
        ViewPager pager = (ViewPager) rows.get(row).findViewById(R.id.prefs_item_pager);
        // The page index alone picks the resource. The loop then also requires that one of the
        // pager's child views displays that text; if none does, the test fails with the option as
        // its message.
        String option = settings.getString(OPTIONS[row][pager.getCurrentItem()]);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (((TextView) pager.getChildAt(i)).getText().toString().equals(option))
                return option;
        throw new AssertionError(option);
    }

    private void next(int row) {
        rows.get(row).findViewById(R.id.prefs_btn_next).performClick();
    }

    private int stored(String key) {
        // Returns -1 when the key was never written.
        return settings.getSharedPreferences("grapherprefs", 0).getInt(key, -1);
    }

    /** Back on the main screen, as the user returns to it. */
    private void backToMain() {
        // Finishing the settings screen and cycling the main activity through pause and resume
        // mirrors the user's return. App.frame runs afterwards so later checks see the screen as
        // it is after that return.
        settings.finish();
        mainController.pause().resume();
        App.frame(main);
    }

    @Test
    public void rowsShowTheStoredOptions() {
        // Each row's default option sits at the position of its caption.
        assertEquals(5, rows.size());
        String[] captions = {"Line width", "Keyboard orientation", "Keyboard", "Asymmetric zoom", "Negative radius"};
        String[] options = {"Normal", "Auto", "Last used", "Disabled", "Enabled"};
        for (int i = 0; i < 5; i++) {
            assertEquals(captions[i], ((TextView) rows.get(i).findViewById(R.id.prefs_caption_tv)).getText().toString());
            assertEquals(options[i], shown(i));
        }
    }

    @Test
    public void arrowsStepThroughTheOptionsAndHideAtTheEnds() {
        // Line width starts at Normal, between Thin and Thick, so both arrows show.
        View prev = rows.get(0).findViewById(R.id.prefs_btn_prev);
        View next = rows.get(0).findViewById(R.id.prefs_btn_next);
        assertEquals(View.VISIBLE, prev.getVisibility());
        next(0);
        assertEquals("Thick", shown(0));
        // One step reaches Thick, the last option, and the next arrow becomes INVISIBLE rather
        // than GONE, so the row keeps its layout.
        assertEquals(View.INVISIBLE, next.getVisibility());
        prev.performClick();
        prev.performClick();
        assertEquals("Thin", shown(0));
        // The code is stored on each click, before the screen is left.
        assertEquals(Preferences.LINE_WIDTH_CODE_THIN, stored(Preferences.LINE_WIDTH_KEY));
        assertEquals(View.INVISIBLE, prev.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void lineWidthChangesTheGraphsStroke() {
        // The stroke is read before the change so the thick stroke can be compared as normal times
        // LINE_WIDTH_VALUE_THICK.
        float normal = GraphList.getGraphs()[0].getPaint().getStrokeWidth();
        next(0);
        assertEquals(Preferences.LINE_WIDTH_CODE_THICK, stored(Preferences.LINE_WIDTH_KEY));
        backToMain();
        assertEquals(normal * Preferences.LINE_WIDTH_VALUE_THICK, GraphList.getGraphs()[0].getPaint().getStrokeWidth(), 1e-4);
        // The graph's stroke must also equal the width DimensionManager reports, exactly.
        assertEquals(DimensionManager.get().graphStrokeWidth(), GraphList.getGraphs()[0].getPaint().getStrokeWidth(), 0);
    }

    @Test
    public void keyboardModeAndOrientationTakeEffect() {
        // One step each moves orientation on from Auto and keyboard on from Last used; the stored
        // codes show which options those steps reach.
        next(1);
        next(2);
        assertEquals(Preferences.KEYBOARD_ORIENTATION_LANDSCAPE, stored(Preferences.KEYBOARD_ORIENTATION_KEY));
        assertEquals(Preferences.KEYBOARD_MODE_LETTERS, stored(Preferences.KEYBOARD_MODE_KEY));
        backToMain();
        App.tap(main, R.id.btn_addgraph);
        KeyboardActivity kb = App.open(main, KeyboardActivity.class);
        // In letters mode the functions pager is GONE, not just hidden, and the keyboard screen
        // asks for landscape.
        assertEquals(View.GONE, kb.findViewById(R.id.kb_functions_pager).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, kb.getRequestedOrientation());
    }

    @Test
    public void asymmetricZoomReachesTheGestures() {
        next(3);
        assertEquals(Preferences.ASYMMETRIC_ZOOM_CODE_ENABLED, stored(Preferences.ASYMMETRIC_ZOOM_KEY));
        backToMain();
        GraphMetrics metrics = GraphMetrics.get();
        // unitY is the on-screen distance between y=0 and y=1, measured before the pinch.
        double unitY = metrics.YtoCoord(0) - metrics.YtoCoord(1);
        App.pinch(main.findViewById(R.id.grapherview), 0, 2, 1);
        // The vertical unit must stay within 1% after the pinch, which the test takes as the
        // gesture honouring asymmetric zoom.
        assertEquals(unitY, metrics.YtoCoord(0) - metrics.YtoCoord(1), unitY * 0.01);
        // The flag is switched off again on the object GraphMetrics.get returns, so it is not left
        // enabled for other tests.
        GraphMetrics.get().setAsymmetricZoomEnabled(false);
    }

    @Test
    public void negativeRadiusDecidesWhichPolarSegmentsAreKept() {
        GraphDrawer graph = GraphList.getGraphs()[0];
        App.CountingCanvas canvas = new App.CountingCanvas();
        // marks counts what the CountingCanvas records. The first draw, with negative radius at
        // its default Enabled, sets the baseline.
        graph.reactivate();
        graph.draw(canvas);
        int withNegative = canvas.marks;
        // Negative radius is Enabled by default, and one step back selects Disabled.
        rows.get(4).findViewById(R.id.prefs_btn_prev).performClick();
        assertEquals(Preferences.NEGATIVE_RADIUS_CODE_DISABLED, stored(Preferences.NEGATIVE_RADIUS_KEY));
        backToMain();
        // The same graph object is redrawn after the count is reset, so the two counts compare
        // like for like.
        canvas.marks = 0;
        graph.draw(canvas);
        // r=sin(φ) is negative on half of each turn
        assertTrue(canvas.marks < withNegative * 0.6);
        assertTrue(canvas.marks > withNegative * 0.4);
    }

    @Test
    public void aboutButtonOpensTheAboutScreen() {
        // The about button sits on the settings screen itself, so the tap and open use settings
        // rather than main.
        App.tap(settings, R.id.preferences_btn_about);
        AboutActivity about = App.open(settings, AboutActivity.class);
        View content = about.findViewById(android.R.id.content);
        assertTrue(content.isShown());
    }
}
