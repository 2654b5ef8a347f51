package amak.grapher.preferences;

import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selmeria.R;

/**
 * One page per option of a preference, each showing that option's string.
 */
public class PreferenceAdapter extends PagerAdapter {

	private final View[] pages;

	public PreferenceAdapter(LayoutInflater inflater, Resources resources, int[] resourceIds) {
		pages = new View[resourceIds.length];
		for (int i = 0; i < resourceIds.length; i++) {
			TextView page = (TextView) inflater.inflate(R.layout.prefs_page, null);
			page.setText(resources.getString(resourceIds[i]));
			pages[i] = page;
		}
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		((ViewPager) collection).addView(pages[position], 0);
		return pages[position];
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		return pages.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
