/*
 * Reaches the history screen through the keyboard's history key and checks its list against the
 * stored GraphicFunction rows. A formula added more than once is shown once, newest first;
 * clearing takes effect only after the dialog is confirmed; and opening the screen trims the
 * stored history to its newest 200 rows.
 */
package amak.grapher.historylist;

import static org.junit.Assert.assertEquals;

import amak.grapher.App;
import amak.grapher.GrapherActivity;
import amak.grapher.database.DB;
import amak.grapher.database.GraphicFunction;
import amak.grapher.keyboard.KeyboardActivity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.selmeria.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HistoryListActivityTest {

    private GrapherActivity main;

    @Before
    public void setUp() throws Exception {
        App.reset();
        main = App.start(GrapherActivity.class);
    }

    /**
     * Walks from the main screen's add button to the keyboard and then to its history key, kb_27;
     * each App.open takes the activity that the tap before it started.
     */
    private HistoryListActivity openHistory() {
        App.tap(main, R.id.btn_addgraph);
        KeyboardActivity kb = App.open(main, KeyboardActivity.class);
        App.tap(kb, R.id.kb_27);
        return App.open(kb, HistoryListActivity.class);
    }

    /**
     * Builds the row's view straight from the adapter, without laying out the list, and reads its
     * formula text.
     */
    private static String row(HistoryListActivity history, int index) {
        ListView list = (ListView) history.findViewById(R.id.function_list);
        return ((TextView) list.getAdapter().getView(index, null, list).findViewById(R.id.history_textview))
                .getText().toString();
    }

    private static int rows(HistoryListActivity history) {
        return ((ListView) history.findViewById(R.id.function_list)).getAdapter().getCount();
    }

    @Test
    public void storedFormulasShowNewestFirstOnceEach() throws Exception {
        App.addGraph(main, "y=x");
        App.addGraph(main, "y=x^2");
        // The second y=x is the newest entry, so y=x leads the list and y=x^2 follows; the list
        // has two rows, not three.
        App.addGraph(main, "y=x");
        HistoryListActivity history = openHistory();
        assertEquals(2, rows(history));
        assertEquals("y=x", row(history, 0));
        assertEquals("y=x^2", row(history, 1));
    }

    @Test
    public void clearingAsksFirstThenEmptiesTheHistory() throws Exception {
        App.addGraph(main, "y=x");
        HistoryListActivity history = openHistory();
        App.tap(history, R.id.btn_delete_history);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancelling keeps the one stored row; the main looper is idled so the dialog's handlers
        // run before the count.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, DB.Helper().getGraphicFunctionDao().countOf());

        App.tap(history, R.id.btn_delete_history);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows(history));
        assertEquals(0, DB.Helper().getGraphicFunctionDao().countOf());
        assertEquals("History cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheNewest200AreKept() throws Exception {
        Dao<GraphicFunction, Integer> dao = DB.Helper().getGraphicFunctionDao();
        // 203 rows are written straight through the DAO, without the UI; opening the history
        // leaves 200, y=202 down to y=3, and y=0 to y=2 are gone from the table as well.
        for (int i = 0; i < 203; i++)
            dao.create(new GraphicFunction("y=" + i));
        HistoryListActivity history = openHistory();
        assertEquals(200, rows(history));
        assertEquals("y=202", row(history, 0));
        assertEquals("y=3", row(history, 199));
        assertEquals(200, dao.countOf());
    }
}
