/*
 * Supplies the pages of function buttons for a ViewPager on the keyboard screen and turns a click
 * on any of those buttons into text typed into the activity's EditView. All four pages are
 * inflated once in the constructor and kept in views, and the pager only attaches and detaches
 * them. buttons holds the six variable buttons from the letters view followed by twelve buttons
 * per page, and onClick relies on that order to tell variables from functions. The selected page
 * index is kept in a static field.
 */
package amak.grapher.keyboard;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.selmeria.R;

import java.util.ArrayList;

public class FunctionsPagerAdapter extends PagerAdapter
		implements View.OnClickListener, ViewPager.OnPageChangeListener
{
	/**
	 * Index of the most recently selected page, shared by all instances; it starts at index 1, the
	 * trigonometric page.
	 */
	static int SHOWED_PAGE = 1;

	KeyboardActivity mKeyboardActivity;

	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Indices 0 to 5 are the variable buttons, and the rest are function buttons, 48 of them after
	 * the four addPage calls.
	 */
	ArrayList<Button> buttons = new ArrayList<Button>();

	FunctionsPagerAdapter(KeyboardActivity activity, View letters)
	{
		mKeyboardActivity = activity;
		buttons.add((Button) letters.findViewById(R.id.Button_varX));
		buttons.add((Button) letters.findViewById(R.id.Button_varY));
		buttons.add((Button) letters.findViewById(R.id.Button_varZ));
		buttons.add((Button) letters.findViewById(R.id.Button_varT));
		buttons.add((Button) letters.findViewById(R.id.Button_varR));
		buttons.add((Button) letters.findViewById(R.id.Button_varPhi));

		// Each call must pass twelve labels, which are placed row by row into a three by four
		// grid.
		addPage("sinh", "cosh", "Arsh", "Arch", "th", "cth", "Arth", "Arcth", "sech", "csch", "Arsch", "Arcsh");
		addPage("sin", "cos", "asin", "acos", "tan", "cotan", "atan", "acotan", "sec", "cosec", "asec", "acosec");
		addPage("log", "ln", "lg", "lb", "sqrt", "cbrt", "exp", "heav", "abs", "sign", "min", "max");
		addPage("floor", "ceil", "round", "fract", "saw", "square", "tri", "gd", "sawf",
				"squaref", "sinw", "eq");
	}

	@Override
	public Object instantiateItem(View collection, int position)
	{

		// The prebuilt page itself is returned as the key, and isViewFromObject compares against
		// it.
		View v = views.get(position);

		((ViewPager) collection).addView(v, 0);

		return v;

	}

	/**
	 * The page is only detached; it stays in views and is added again by the next instantiateItem.
	 */
	@Override
	public void destroyItem(View collection, int position, Object view)
	{
		((ViewPager) collection).removeView((View) view);
	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view.equals(object);
	}

	@Override
	public void finishUpdate(View container)
	{
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
	}

	@Override
	public Parcelable saveState()
	{
		// No state is saved, and restoreState ignores its input as well.
		return null;
	}

	@Override
	public void startUpdate(View container)
	{
	}

	@Override
	public void onClick(View v)
	{
		Button btn = (Button) v;

		String currentText = mKeyboardActivity.getEditView().getString();
		int cursorPosition = mKeyboardActivity.getEditView().getCursorPosition();

		boolean putBrackets = false;
		// Function names get empty brackets unless the cursor already sits before '('. For
		// example, "x+" with the cursor at 2 and "sin" pressed gives "x+sin()", while "x+(1)" with
		// the cursor at 2 gives "x+sin(1)".
		if (!(v.equals(buttons.get(0)) || v.equals(buttons.get(1)) || v.equals(buttons.get(2))
				|| v.equals(buttons.get(3)) || v.equals(buttons.get(4)) || v.equals(buttons.get(5))))
		{
			if (cursorPosition >= currentText.length())
				putBrackets = true;
			else if (currentText.charAt(cursorPosition) != '(')
				putBrackets = true;
		}

		String enterText = btn.getText().toString() + (putBrackets ? "()" : "");
		mKeyboardActivity.getEditView().inputText(enterText);
		if (putBrackets)
		{
			// Steps back one place so the cursor lands between the new brackets: after "x+sin()"
			// the cursor moves from 7 to 6.
			cursorPosition = mKeyboardActivity.getEditView().getCursorPosition() - 1;
			mKeyboardActivity.getEditView().setCursorPosition(cursorPosition);
		}
	}

	/**
	 * Inflates a fresh page, labels its buttons, appends them to buttons in the same grid order
	 * and adds the page at the end of views, so the order of the calls sets the page order.
	 */
	private void addPage(String... input)
	{
		View page = mKeyboardActivity.getLayoutInflater().inflate(R.layout.keyboard_functions_layout, null);
		((Button) page.findViewById(R.id.kb_func_00)).setText(input[0]);
		((Button) page.findViewById(R.id.kb_func_01)).setText(input[1]);
		((Button) page.findViewById(R.id.kb_func_02)).setText(input[2]);
		((Button) page.findViewById(R.id.kb_func_03)).setText(input[3]);
		((Button) page.findViewById(R.id.kb_func_10)).setText(input[4]);
		((Button) page.findViewById(R.id.kb_func_11)).setText(input[5]);
		((Button) page.findViewById(R.id.kb_func_12)).setText(input[6]);
		((Button) page.findViewById(R.id.kb_func_13)).setText(input[7]);
		((Button) page.findViewById(R.id.kb_func_20)).setText(input[8]);
		((Button) page.findViewById(R.id.kb_func_21)).setText(input[9]);
		((Button) page.findViewById(R.id.kb_func_22)).setText(input[10]);
		((Button) page.findViewById(R.id.kb_func_23)).setText(input[11]);
		buttons.add((Button) page.findViewById(R.id.kb_func_00));
		buttons.add((Button) page.findViewById(R.id.kb_func_01));
		buttons.add((Button) page.findViewById(R.id.kb_func_02));
		buttons.add((Button) page.findViewById(R.id.kb_func_03));
		buttons.add((Button) page.findViewById(R.id.kb_func_10));
		buttons.add((Button) page.findViewById(R.id.kb_func_11));
		buttons.add((Button) page.findViewById(R.id.kb_func_12));
		buttons.add((Button) page.findViewById(R.id.kb_func_13));
		buttons.add((Button) page.findViewById(R.id.kb_func_20));
		buttons.add((Button) page.findViewById(R.id.kb_func_21));
		buttons.add((Button) page.findViewById(R.id.kb_func_22));
		buttons.add((Button) page.findViewById(R.id.kb_func_23));
		views.add(page);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int selectedPage)
	{
		// Only records the index; the other page listener callbacks are left empty.
		SHOWED_PAGE = selectedPage;

	}
}
