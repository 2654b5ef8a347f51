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

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardActivityTest {

    private GrapherActivity main;

    @Before
    public void setUp() throws Exception {
        App.reset();
        main = App.start(GrapherActivity.class);
    }

    private KeyboardActivity openAdd() {
        main.findViewById(R.id.btn_addgraph).performClick();
        return App.open(main, KeyboardActivity.class);
    }

    private static void press(KeyboardActivity kb, int... ids) {
        for (int id : ids)
            kb.findViewById(id).performClick();
    }

    @Test
    public void typedFormulaIsBuiltListedAndStoredInHistory() throws Exception {
        KeyboardActivity kb = openAdd();
        Intent request = App.lastIntent;
        // y=sin(x) from the keys: the letters view holds y, s, i, n, x
        press(kb, R.id.kb_35, R.id.kb_26, R.id.kb_41, R.id.kb_37, R.id.kb_56,
                R.id.kb_24, R.id.kb_52, R.id.kb_25, R.id.kb_28);
        assertTrue(kb.isFinishing());
        App.back(main, request, kb);

        GraphDrawer[] graphs = GraphList.getGraphs();
        assertEquals(1, graphs.length);
        assertEquals("y=sin(x)", graphs[0].getFormula());
        LinearLayout list = (LinearLayout) main.findViewById(R.id.linearlayout_graphlist);
        assertEquals(1, list.getChildCount());
        assertEquals("y=sin(x)",
                ((TextView) list.getChildAt(0).findViewById(R.id.graph_function_tv)).getText().toString());
        List<GraphicFunction> history = DB.Helper().getGraphicFunctionDao().queryForAll();
        assertEquals("y=sin(x)", history.get(history.size() - 1).function);
    }
}
