/*
 * Feeds a list view from a linked list of info rows: the count and items come straight from the
 * list, item ids are the positions, and each row builds its own view with the inflater and
 * resources the adapter holds.
 */
package amak.grapher.info;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;

/**
 * List adapter over info rows; each row builds its own view.
 */
public class InfoAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final LinkedList<InfoRow> rows;
	private final Resources resources;

	public InfoAdapter(LayoutInflater inflater, LinkedList<InfoRow> rows, Resources resources) {
		this.inflater = inflater;
		this.rows = rows;
		this.resources = resources;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so the row alone decides which view comes back for each
		// position.
		return rows.get(position).getView(inflater, resources);
	}
}
