/*
 * Builds one TextView page per string resource id, in the given order, and hands the list to
 * SimplePagerAdapter, so page i shows the string of resourceIds[i].
 */
package amak.grapher.preferences;

import amak.grapher.info.SimplePagerAdapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmeria.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per option of a preference, each showing that option's string.
 */
public class PreferenceAdapter extends SimplePagerAdapter {

	public PreferenceAdapter(LayoutInflater inflater, Resources resources, int[] resourceIds) {
		super(pages(inflater, resources, resourceIds));
	}

	private static List<View> pages(LayoutInflater inflater, Resources resources, int[] resourceIds) {
		List<View> pages = new ArrayList<View>();
		for (int id : resourceIds) {
			// Each page is a fresh inflation of the same layout, because a view can sit in only
			// one page.
			TextView page = (TextView) inflater.inflate(R.layout.prefs_page, null);
			page.setText(resources.getString(id));
			pages.add(page);
		}
		return pages;
	}
}
