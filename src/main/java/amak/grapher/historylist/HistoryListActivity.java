/*
 * Lists saved formulas, newest first, and hands a chosen one back to the calling activity. First
 * it trims the stored history down to HISTORY_LIMIT rows. A tap on a row returns the formula for
 * editing, while the row's build button returns it with the flag set to build at once. A
 * confirmation dialog can wipe the whole table and rebuild the list.
 */
package amak.grapher.historylist;

import amak.grapher.database.DB;
import amak.grapher.database.GraphicFunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.R;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HistoryListActivity extends Activity {
	
	public static final int INTENT_GET_GRAPH = 0;
	public static final String RETURNED_FUNCTION = "returnedfunction";
	public static final String BUILD_IMMEDIATELY = "buildimmedeatly";
	/**
	 * Maximum number of rows kept after trimming.
	 */
	public static final long HISTORY_LIMIT = 200;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history_layout);
		// Trims and loads the list before the dialog and delete button are wired up.
		fillList();
		final AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.clear_history);
		ad.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) {
				// Clears the table and then refreshes the visible list through fillList.
				deleteHistory();
				Toast.makeText(HistoryListActivity.this, R.string.history_cleared, Toast.LENGTH_LONG).show();
			}
		});
		ad.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
			// Declining or cancelling leaves the history untouched.
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.setCancelable(true);
		ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
		public void onCancel(DialogInterface dialog) {
		}
		});
		findViewById(R.id.btn_delete_history).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				ad.show();
			}
		});
		
	}
	
	/**
	 * Rebuilds the adapter from the database each time it is called, so it also serves as the
	 * refresh after clearing.
	 */
	private void fillList()
	{
		try {
		List<GraphicFunction> list = null;
		try {
			long functions = DB.Helper().getDao(GraphicFunction.class).countOf();
			GraphicFunction fToDelete;
			// drop the oldest entries beyond the history limit
			for(long iteration = 0; iteration < functions-HISTORY_LIMIT; iteration++)
			{
				fToDelete =  DB.Helper().getDao(GraphicFunction.class).queryBuilder().queryForFirst();
				DB.Helper().getDao(GraphicFunction.class).delete(fToDelete);
			}
			// Descending id puts the most recently inserted formula at the top.
			list = DB.Helper().getDao(GraphicFunction.class).queryBuilder().orderBy("id", false).query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		ArrayList<String> stringList = new ArrayList<String>();
		// If the query failed, list stays null and an empty adapter is shown.
		if(list!=null)
			for(GraphicFunction gf : list)
				stringList.add(gf.function);
		ListView listView = (ListView)findViewById(R.id.function_list);
		listView.setAdapter(new FunctionAdapter(stringList));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> a, View v, int index,
					long id) {

				// A plain row tap asks the caller to load the formula without building it.
				returnResult(stringList.get(index), false);
			}
		});

		}catch(Exception e) {}
	}
	
	/**
	 * Returns RESULT_OK with the formula and build flag, then closes this screen.
	 */
	private void returnResult(String function, boolean buildImmediately)
	{
		Intent intent = new Intent();
		intent.putExtra(RETURNED_FUNCTION, function);
		intent.putExtra(BUILD_IMMEDIATELY, buildImmediately);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	private void deleteHistory()
	{
		Dao<GraphicFunction, Integer> dao = DB.Helper().getGraphicFunctionDao();
		try {
			// A delete builder with no where clause removes every row.
			DeleteBuilder<GraphicFunction, Integer> db = dao.deleteBuilder();
			db.delete();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		fillList();
	}
	
	private class FunctionAdapter extends BaseAdapter
	{
		ArrayList<String> list;
		public FunctionAdapter(ArrayList<String> list)
		{
			this.list = list;
		}
		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return R.layout.textview_tablerow;
		}

		/**
		 * Each call inflates a new row and binds its build button to return that row's formula
		 * with buildImmediately true.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View result = getLayoutInflater().inflate(R.layout.history_item_layout, null);
			((TextView)result.findViewById(R.id.history_textview)).setText(list.get(position));
			result.findViewById(R.id.history_build).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					returnResult(list.get(position), true);
				}
			});
			return result;
		}
	}
}
