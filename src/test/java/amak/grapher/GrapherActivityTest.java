/*
 * Robolectric tests of the main graph screen. They start it fresh through App, then tap, touch and
 * pinch it as a user would. They check the menu, the exit and rating flow, panning, flinging and
 * zooming of the shared GraphMetrics, and the per-graph rows that hide, remove and recolour
 * graphs. Graphs are added through the real keyboard screen, so formula parsing and the handoff of
 * results between activities run too.
 */
package amak.grapher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import amak.grapher.colorselector.ColorSelectorActivity;
import amak.grapher.drawer.GraphDrawer;
import amak.grapher.preferences.Preferences;
import amak.grapher.resources.DimensionManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GrapherActivityTest {

    private GrapherActivity main;
    /**
     * GraphMetrics is a shared singleton, so the coordinates read here follow every pan and zoom
     * the view applies.
     */
    private final GraphMetrics metrics = GraphMetrics.get();

    @Before
    public void setUp() throws Exception {
        // Reset comes before start so that the new activity sees an empty graph list, unloaded
        // preferences and no open database helper.
        App.reset();
        main = App.start(GrapherActivity.class);
    }

    /**
     * Rows follow the order in which graphs were added, so row i matches GraphList.getGraphs()[i].
     */
    private View row(int index) {
        return ((LinearLayout) main.findViewById(R.id.linearlayout_graphlist)).getChildAt(index);
    }

    private int rows() {
        return ((LinearLayout) main.findViewById(R.id.linearlayout_graphlist)).getChildCount();
    }

    @Test
    public void startShowsGraphViewMenuAndAdBanner() {
        assertTrue(main.findViewById(R.id.grapherview) instanceof GrapherView);
        assertEquals(View.VISIBLE, main.findViewById(R.id.globalmenu_scroll).getVisibility());
        assertTrue(main.findViewById(R.id.adView) instanceof AdView);
        // the first frame set up the sizes that graphs and the keyboard use
        assertNotNull(DimensionManager.get());
    }

    @Test
    public void menuButtonTogglesAndBackClosesTheMenuBeforeExiting() {
        // The first tap hides both the menu and the graph controls; the second shows the menu
        // again.
        App.tap(main, R.id.btn_globalmenu);
        assertEquals(View.INVISIBLE, main.findViewById(R.id.globalmenu_scroll).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.frame_graphcontrols).getVisibility());
        App.tap(main, R.id.btn_globalmenu);
        assertEquals(View.VISIBLE, main.findViewById(R.id.globalmenu_scroll).getVisibility());

        // Back first closes an open menu and keeps the activity; only a back with the menu closed
        // finishes it.
        main.onBackPressed();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.globalmenu_scroll).getVisibility());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * Stores a first launch two hours ago, then presses back twice: the first press closes the
     * menu, and the second brings up the rating dialog instead of exiting.
     */
    private AlertDialog backAnHourAfterFirstLaunch() {
        main.getSharedPreferences("grapherprefs", Context.MODE_PRIVATE).edit()
                .putLong(Preferences.FIRST_LAUNCH_TIME_KEY, System.currentTimeMillis() - 2 * 3600000L).commit();
        main.onBackPressed();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void backProposesRatingOnceThroughTheMarket() {
        // The positive button opens the market page through an ACTION_VIEW intent; afterwards back
        // exits at once, so the dialog is not offered again.
        backAnHourAfterFirstLaunch().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent market = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.selmeria", market.getDataString());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void ratingWithoutMarketShowsToastAndNoThanksExits() {
        // Makes Robolectric resolve started activities, so the market intent finds no handler and
        // the toast path runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AlertDialog dialog = backAnHourAfterFirstLaunch();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Market not found...", ShadowToast.getTextOfLatestToast());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
    }

    @Test
    public void dragPansFlingGlidesAndDoubleTapRestores() throws Exception {
        View view = main.findViewById(R.id.grapherview);
        // unit is the coordinate span of one pixel; positions are compared as the graph
        // coordinates of the view's left and top edges.
        double left = metrics.XtoCoord(0), top = metrics.YtoCoord(0);
        double unit = metrics.XtoCoord(1) - metrics.XtoCoord(0);
        App.touch(view, 0, 0, MotionEvent.ACTION_DOWN, 100, 100);
        App.touch(view, 0, 1000, MotionEvent.ACTION_MOVE, 140, 120);
        App.touch(view, 0, 2000, MotionEvent.ACTION_MOVE, 160, 130);
        // the first move anchors the graph under the finger, the next one moves it by 20 and 10 px
        assertEquals(left - 20 * unit, metrics.XtoCoord(0), 1e-6);
        assertEquals(top + 10 * unit, metrics.YtoCoord(0), 1e-6);
        App.touch(view, 0, 3000, MotionEvent.ACTION_UP, 160, 130);

        // a quick swipe glides on after the finger leaves
        App.touch(view, 5000, 0, MotionEvent.ACTION_DOWN, 100, 100);
        // Each step moves 50 px in 20 ms, about 2500 px/s to the right, so the left edge shows
        // ever lower x coordinates.
        App.touch(view, 5000, 20, MotionEvent.ACTION_MOVE, 150, 110);
        App.touch(view, 5000, 40, MotionEvent.ACTION_MOVE, 200, 120);
        double released = metrics.XtoCoord(0);
        App.touch(view, 5000, 60, MotionEvent.ACTION_UP, 250, 130);
        App.animate();
        assertTrue(metrics.XtoCoord(0) < released - 50 * unit);
        // a slow one, under the frame's width plus height in px/s, glides too
        App.touch(view, 7000, 0, MotionEvent.ACTION_DOWN, 100, 100);
        // 10 px per 20 ms, about 500 px/s.
        App.touch(view, 7000, 20, MotionEvent.ACTION_MOVE, 110, 102);
        App.touch(view, 7000, 40, MotionEvent.ACTION_MOVE, 120, 104);
        released = metrics.XtoCoord(0);
        App.touch(view, 7000, 60, MotionEvent.ACTION_UP, 130, 106);
        App.animate();
        assertTrue(metrics.XtoCoord(0) < released - 5 * unit);

        // Two short taps at one point form a double tap, which animates back to the starting view.
        App.touch(view, 9000, 0, MotionEvent.ACTION_DOWN, 50, 50);
        App.touch(view, 9000, 50, MotionEvent.ACTION_UP, 50, 50);
        App.touch(view, 9000, 150, MotionEvent.ACTION_DOWN, 50, 50);
        App.touch(view, 9000, 200, MotionEvent.ACTION_UP, 50, 50);
        App.animate();
        // the origin is back in the middle of the frame that the view draws into, at the first scale
        View frame = main.getWindow().getDecorView();
        assertEquals(0, metrics.XtoCoord(frame.getWidth() / 2.0), 1e-6);
        assertEquals(0, metrics.YtoCoord(frame.getHeight() / 2.0), 1e-6);
        // The starting scale maps one pixel to 1 / (0.05 × (width + height)) units; a 320×480
        // frame, for example, gives 1/40 unit per px.
        assertEquals(1 / ((frame.getWidth() + frame.getHeight()) * 0.05), metrics.XtoCoord(1) - metrics.XtoCoord(0), 1e-9);
    }

    @Test
    public void pinchZoomsEvenlyUnlessAsymmetricZoomIsOn() {
        View view = main.findViewById(R.id.grapherview);
        double unitX = metrics.XtoCoord(1) - metrics.XtoCoord(0);
        double unitY = metrics.YtoCoord(0) - metrics.YtoCoord(1);
        App.pinch(view, 0, 2, 1);
        // the spread grows from sqrt(2) to sqrt(5) times 60 px on both axes alike
        double zoom = Math.sqrt(5) / Math.sqrt(2);
        assertEquals(unitX / zoom, metrics.XtoCoord(1) - metrics.XtoCoord(0), unitX * 0.01);
        assertEquals(unitY / zoom, metrics.YtoCoord(0) - metrics.YtoCoord(1), unitY * 0.01);

        // With asymmetric zoom each axis follows its own spread: x goes from 120 to 240 px, so its
        // unit halves, while y stays at 120 px, so its unit is unchanged.
        metrics.setAsymmetricZoomEnabled(true);
        unitX = metrics.XtoCoord(1) - metrics.XtoCoord(0);
        unitY = metrics.YtoCoord(0) - metrics.YtoCoord(1);
        App.pinch(view, 10000, 2, 1);
        assertEquals(unitX / 2, metrics.XtoCoord(1) - metrics.XtoCoord(0), unitX * 0.01);
        assertEquals(unitY, metrics.YtoCoord(0) - metrics.YtoCoord(1), unitY * 0.01);
        // Turned off again because GraphMetrics is shared with the tests that follow.
        metrics.setAsymmetricZoomEnabled(false);
    }

    @Test
    public void tapOnFormulaHidesAndShowsItsGraph() throws Exception {
        // Each call goes through the keyboard screen and hands its result back to main, so the
        // rows exist when it returns.
        App.addGraph(main, "y=x");
        App.addGraph(main, "y=x^2");
        GraphDrawer second = GraphList.getGraphs()[1];
        TextView text = (TextView) row(1).findViewById(R.id.graph_function_tv);
        // A tap on the formula text toggles only its own graph; the text turns black while the
        // graph is hidden and white when it shows.
        text.performClick();
        assertTrue(second.isHidden());
        assertEquals(Color.BLACK, text.getCurrentTextColor());
        assertFalse(GraphList.getGraphs()[0].isHidden());
        text.performClick();
        assertFalse(second.isHidden());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
    }

    @Test
    public void removeOneGraphThenAll() throws Exception {
        App.addGraph(main, "y=x");
        App.addGraph(main, "y=x^2");
        // The polar "r=2" is stored with its default angle range appended, as the formula check
        // below shows.
        App.addGraph(main, "r=2");
        // Removing the middle row moves the third graph to index 1.
        row(1).findViewById(R.id.btn_graph_remove).performClick();
        assertEquals(2, rows());
        assertEquals("y=x", GraphList.getGraphs()[0].getFormula());
        assertEquals("r=2;φ=0..10*pi", GraphList.getGraphs()[1].getFormula());
        App.tap(main, R.id.btn_removegraphs);
        assertEquals(0, rows());
        assertEquals(0, GraphList.getGraphs().length);
    }

    @Test
    public void colourScreenRecoloursTheGraphAndItsRow() throws Exception {
        App.addGraph(main, "y=x");
        App.addGraph(main, "y=-x");
        row(1).findViewById(R.id.btn_graph_color).performClick();
        ColorSelectorActivity colours = App.open(main, ColorSelectorActivity.class);
        Intent request = App.lastIntent;
        View palette = colours.findViewById(android.R.id.content);
        // portrait: 3 columns of 7; the square in column 2, row 1 is colour 7
        float x = palette.getWidth() / 3f * 1.5f, y = palette.getHeight() / 7f * 0.5f;
        // A tap without movement picks the colour and finishes the selector; back then delivers
        // that result to main.
        App.touch(palette, 0, 0, MotionEvent.ACTION_DOWN, x, y);
        App.touch(palette, 0, 100, MotionEvent.ACTION_UP, x, y);
        assertTrue(colours.isFinishing());
        App.back(main, request, colours);

        GraphDrawer recoloured = GraphList.getGraphs()[1];
        assertEquals(7, recoloured.getColorId());
        assertEquals(Colors.getColorById(7), recoloured.getColor());
        // Only the graph whose row was tapped changes colour.
        assertNotEquals(7, GraphList.getGraphs()[0].getColorId());
        // The row's colour button switches to the drawable for colour 7.
        assertEquals(shadowOf(row(1).findViewById(R.id.btn_graph_color).getBackground()).getCreatedFromResId(),
                R.drawable.btn_color_07);
    }
}
