/*
 * Presents help as three swipeable pages (functions, constants and formula help), held by a
 * ViewPager that is the whole content view. Each page has a header whose prev/next buttons move
 * the pager one step. They are hidden on the first and last pages. Rows on the functions page call
 * back into this activity through InfoRow.onClick, which can open ExamplesActivity in TARGET or
 * CONCRETE mode. The current page is saved across recreation under "current_page".
 */
package amak.grapher.info;

import amak.grapher.examples.ExamplesActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.R;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends Activity {

	private ViewPager mViewPager;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		List<View> pages = new ArrayList<View>();
		pages.add(getFunctionsPage());
		pages.add(getConstantsPage());
		pages.add(getFormulaHelpPage());
		SimplePagerAdapter pagerAdapter = new SimplePagerAdapter(pages);
		mViewPager = new ViewPager(this);
		mViewPager.setAdapter(pagerAdapter);
		// Keeps all three pages alive, so swiping never destroys and rebuilds a page.
		mViewPager.setOffscreenPageLimit(pages.size());
		int startPage = 0;
		if(savedInstanceState != null)
			startPage = savedInstanceState.getInt("current_page", 0);
		mViewPager.setCurrentItem(startPage);
		setContentView(mViewPager);
	}

	@Override
	protected void onSaveInstanceState(Bundle saveState)
	{
		saveState.putInt("current_page", mViewPager.getCurrentItem());
	}

	void turnLeft() {
		// Moves one page back with smooth scrolling; the header hides this button on the first
		// page.
		mViewPager.setCurrentItem(mViewPager.getCurrentItem()-1,true);
	}

	void turnRight() {
		mViewPager.setCurrentItem(mViewPager.getCurrentItem()+1,true);
	}

	private View getFunctionsPage() {
		View result = getLayoutInflater().inflate(R.layout.help_list, null);
		// The first page turns only right.
		initHeader(R.string.functions, false, true, result);
		final ListView listView = ((ListView)result.findViewById(R.id.info_list));
		listView.setAdapter(new InfoAdapter(getLayoutInflater(), LayoutFiller.getFunctionsList(this), this.getResources()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((InfoRow) listView.getAdapter().getItem(position)).onClick(InformationActivity.this);
			}
		});
		return result;
	}

	private View getConstantsPage() {
		View result = getLayoutInflater().inflate(R.layout.help_list, null);
		// The constants page has no item click listener, so its rows do not react to taps.
		initHeader(R.string.constants, true, true, result);
		((ListView)result.findViewById(R.id.info_list))
			.setAdapter(new InfoAdapter(getLayoutInflater(), LayoutFiller.getConstantList(this), this.getResources()));
		return result;
	}

	private View getFormulaHelpPage() {
		View result = getLayoutInflater().inflate(R.layout.help_ll, null);
		// As the last page, it turns only left.
		initHeader(R.string.formulas, true, false, result);
		final LinearLayout ll = (LinearLayout)result.findViewById(R.id.info_ll);
		// Its content is built from the raw function_help resource rather than from an adapter.
		LayoutFiller.fillLayout(this, ll, R.raw.function_help);
		return result;
	}

	/**
	 * Called with whether examples exist; without any it shows a short toast, otherwise it opens
	 * ExamplesActivity in TARGET mode.
	 */
	void openExamples(boolean hasExamples)
	{
		if(!hasExamples)
			Toast.makeText(this, R.string.no_examples, Toast.LENGTH_SHORT).show();
		else
		{
			Intent intent = new Intent(this, ExamplesActivity.class);
			intent.putExtra(ExamplesActivity.REQUEST, ExamplesActivity.TARGET);
			startActivity(intent);
		}
	}


	/**
	 * Opens ExamplesActivity in CONCRETE mode to plot the single given formula, which is passed
	 * under the FORMULA extra.
	 */
	public void showExampleGraph(String formula)
	{
		Intent intent = new Intent(this, ExamplesActivity.class);
		intent.putExtra(ExamplesActivity.REQUEST, ExamplesActivity.CONCRETE);
		intent.putExtra(ExamplesActivity.FORMULA, formula);
		startActivity(intent);
	}

	/**
	 * INVISIBLE rather than GONE keeps the hidden button's space, so the header title stays in
	 * place on every page.
	 */
	private void initHeader(int header, boolean turnLeft, boolean turnRight, View source) {
		((TextView)source.findViewById(R.id.tv_info_header)).setText(getString(header));
		if(turnLeft)
		source.findViewById(R.id.info_btn_prev).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				turnLeft();
			}
		});
		else source.findViewById(R.id.info_btn_prev).setVisibility(View.INVISIBLE);
		if(turnRight)
		source.findViewById(R.id.info_btn_next).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				turnRight();
			}
		});
		else source.findViewById(R.id.info_btn_next).setVisibility(View.INVISIBLE);
	}
}
