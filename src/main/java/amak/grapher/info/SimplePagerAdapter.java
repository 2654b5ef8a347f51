/*
 * Pages a fixed list of ready-made views in a ViewPager. instantiateItem attaches the view at the
 * position and returns that same view as the page key, destroyItem detaches it again, and
 * isViewFromObject can match by identity because view and key are one object.
 */
package amak.grapher.info;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Shows the given views as pages, in list order.
 */
public class SimplePagerAdapter extends PagerAdapter {

	private final List<View> pages;

	public SimplePagerAdapter(List<View> pages) {
		this.pages = pages;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		View v = pages.get(position);
		((ViewPager) collection).addView(v, 0);
		return v;
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
