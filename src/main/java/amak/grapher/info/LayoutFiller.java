/*
 * Turns plain-text raw resources into the content of the information screens. fillLayout reads a
 * resource line by line, split maps each line's leading tag to a kind plus its text, and getView
 * inflates one matching layout per line into the given LinearLayout, with example lines becoming
 * buttons that ask the activity to draw that formula. getFunctionsList and getConstantList instead
 * build InfoRow objects. Function rows combine names and hints read from one resource with tags
 * and example formulas read from another. Constant rows attach names read from a third resource to
 * the constants supplied by VConstants.
 */
package amak.grapher.info;

import amak.grapher.GraphList;
import amak.grapher.mathematics.Constant;
import amak.grapher.mathematics.VConstants;
import amak.grapher.mathematics.VFunctions;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmeria.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class LayoutFiller
{
	/**
	 * Kinds a resource line can have; split only ever returns one of the first six, and NO_TAG
	 * comes only from getTag when a line has no recognized tag.
	 */
	private static final int HEADER = 0, TEXT = 1, EXAMPLE = 2, HINT = 3, SPACE = 4, DIVIDER = 5, NO_TAG = -1;

	/**
	 * Tags are matched without regard to case, and the line's text starts right after the tag, so
	 * "<head>Trig" yields HEADER with "Trig".
	 */
	private static final String TAG_HEADER = "<head>", TAG_TEXT = "<text>", TAG_EXAMPLE = "<example>", TAG_HINT = "<hint>", TAG_SPACE = "<space>", TAG_DIVIDER = "<divider>", EMPTY = "";

	/**
	 * Separator at which getStrings cuts one string into pieces.
	 */
	private static char RETURN = '#';

	/**
	 * Each resource line becomes exactly one child view, in file order, with blank lines becoming
	 * spacers; all lines are parsed before any view is added to ll.
	 */
	static void fillLayout(InformationActivity activity, LinearLayout ll, int resId)
	{
		LinkedList<String> strings = readResource(resId, activity);
		LinkedList<Pair<Integer, String>> format = new LinkedList<Pair<Integer, String>>();
		for (String s : strings)
			format.add(split(s));
		for (Pair<Integer, String> p : format)
			ll.addView(getView(activity.getLayoutInflater(), p.first, p.second, activity));
	}

	/**
	 * Reads the whole raw resource as lines using the platform default charset; on an IOException
	 * the stack trace is printed and the lines read so far are returned.
	 */
	private static LinkedList<String> readResource(int resId, Activity activity)
	{
		LinkedList<String> list = new LinkedList<String>();
		InputStream is = activity.getResources().openRawResource(resId);
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		try
		{
			String str = null;
			while ((str = br.readLine()) != null)
				list.add(str);
			is.close();
			br.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Splits at each RETURN character and keeps empty pieces: "a##b" gives "a", "", "b", and text
	 * without a separator gives a one-element list.
	 */
	private static LinkedList<String> getStrings(String text)
	{
		LinkedList<String> list = new LinkedList<String>();
		StringBuilder sb = new StringBuilder();
		int s = text.length();
		for (int i = 0; i < s; ++i)
		{
			char ch = text.charAt(i);
			if (ch == RETURN)
			{
				list.add(sb.toString());
				sb = new StringBuilder();
			}
			else
				sb.append(ch);
		}
		list.add(sb.toString());
		return list;
	}

	/**
	 * Null or empty lines become SPACE; a line whose leading tag is unknown or missing is kept
	 * whole as TEXT, so "<b>bold" stays "<b>bold".
	 */
	private static Pair<Integer, String> split(String s)
	{
		Pair<Integer, String> pair;
		if (s == null || s.length() == 0)
			pair = new Pair<Integer, String>(SPACE, EMPTY);
		else
		{
			int tag = getTag(s);
			switch (tag)
			{
			case HEADER:
				// Matching ignores case, so "<HEAD>" also lands here; cutting by the constant's
				// length works because a matched tag has the same length.
				pair = new Pair<Integer, String>(HEADER, s.substring(TAG_HEADER.length()));
				break;
			case TEXT:
				pair = new Pair<Integer, String>(TEXT, s.substring(TAG_TEXT.length()));
				break;
			case EXAMPLE:
				pair = new Pair<Integer, String>(EXAMPLE, s.substring(TAG_EXAMPLE.length()));
				break;
			case HINT:
				pair = new Pair<Integer, String>(HINT, s.substring(TAG_HINT.length()));
				break;
			// Anything written after "<space>" or "<divider>" is dropped.
			case SPACE:
				pair = new Pair<Integer, String>(SPACE, EMPTY);
				break;
			case DIVIDER:
				pair = new Pair<Integer, String>(DIVIDER, EMPTY);
				break;
			default:
				pair = new Pair<Integer, String>(TEXT, s);
				break;
			}
		}
		return pair;
	}

	/**
	 * Collects characters from the leading '<' up to and including the first '>'. A line with no
	 * '>' makes charAt read one past the end; that exception is caught, so such a line falls back
	 * to NO_TAG.
	 */
	private static int getTag(String s)
	{
		try
		{
			if (s.charAt(0) == '<')
			{
				int i = 0;
				String tag = "";
				while (i < s.length() && s.charAt(i) != '>')
					tag += s.charAt(i++);
				tag += s.charAt(i);
				if (tag.equalsIgnoreCase(TAG_HEADER))
					return HEADER;
				if (tag.equalsIgnoreCase(TAG_TEXT))
					return TEXT;
				if (tag.equalsIgnoreCase(TAG_EXAMPLE))
					return EXAMPLE;
				if (tag.equalsIgnoreCase(TAG_HINT))
					return HINT;
				if (tag.equalsIgnoreCase(TAG_SPACE))
					return SPACE;
				if (tag.equalsIgnoreCase(TAG_DIVIDER))
					return DIVIDER;
			}
		}
		catch (Exception e)
		{
		}
		return NO_TAG; // if error with tag or string format
	}

	/**
	 * Layouts are inflated without a parent, and fillLayout attaches them with addView. A type
	 * outside the six cases leaves view null.
	 */
	private static View getView(LayoutInflater inflater, int type, String text, final InformationActivity activity)
	{
		View view = null;
		switch (type)
		{
		case HEADER:
			view = inflater.inflate(R.layout.info_formula_header, null);
			((TextView) view.findViewById(R.id.tv_info_formula_header)).setText(text);
			break;
		case TEXT:
			view = inflater.inflate(R.layout.info_formula_text, null);
			((TextView) view.findViewById(R.id.info_formula_tv_text)).setText(text);
			break;
		case EXAMPLE:
			view = inflater.inflate(R.layout.info_formula_example, null);
			((Button) view.findViewById(R.id.info_formula_btn_example)).setText(text);
			view.findViewById(R.id.info_formula_btn_example).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The button's own label is the formula handed to the activity.
					activity.showExampleGraph(text);
				}
			});
			break;
		case HINT:
			view = inflater.inflate(R.layout.info_formula_hint, null);
			((TextView) view.findViewById(R.id.info_formula_tv_hint)).setText(text);
			break;
		case SPACE:
			view = inflater.inflate(R.layout.info_formula_space, null);
			break;
		case DIVIDER:
			view = inflater.inflate(R.layout.info_formula_divider, null);
			break;
		}
		return view;
	}

	/**
	 * In functions_list a '$' line adds a group header and a '#' line starts a new function row.
	 * Any other non-empty line is an example appended to the most recent '#' row, so example lines
	 * must follow a '#' line. The text after the first character is the tag used to look up names
	 * and hints.
	 */
	public static final LinkedList<InfoRow> getFunctionsList(Activity activity)
	{
		Pair<Map<String, String>, Map<String, String>> namesAndHints = getNamesAndHints(readResource(
				R.raw.functions_names, activity));
		Map<String, String> names = namesAndHints.first;
		Map<String, String> hints = namesAndHints.second;
		LinkedList<InfoRow> fList = new LinkedList<InfoRow>();

		LinkedList<String> tagsAndExamples = LayoutFiller.readResource(R.raw.functions_list, activity);
		LinkedList<String> examples = new LinkedList<String>();
		FunctionInfoRow mRow = null;
		for (String s : tagsAndExamples)
		{
			if (s.length() == 0)
				continue;
			if (s.charAt(0) == '#' || s.charAt(0) == '$')
			{
				examples.clear();
				String tag = s.substring(1);
				if (s.charAt(0) == '$')
				{
					fList.add(new FunctionHeader(names.get(tag)));
					continue;
				}
				String hint = null;
				if (hints.containsKey(tag))
					hint = hints.get(tag);
				// hint stays null when functions_names gave none, and getView then hides the hint
				// view.
				mRow = new FunctionInfoRow(VFunctions.getFunctionByTag(tag), names.get(tag), hint);
				fList.add(mRow);
			}
			else
			{
				mRow.addExample(s);
			}
		}
		return fList;
	}

	/**
	 * A "#tag:Name" or "$tag:Name" line sets the current tag and stores its name; each plain line
	 * after it is stored as that tag's hint, so with several such lines only the last remains. For
	 * example, "#sin:Sine" maps "sin" to "Sine".
	 */
	private static Pair<Map<String, String>, Map<String, String>> getNamesAndHints(LinkedList<String> strs)
	{
		Map<String, String> names = new HashMap<String, String>();
		Map<String, String> hints = new HashMap<String, String>();
		String tag = "";
		for (String s : strs)
		{
			if (s.length() == 0)
				continue;
			if (s.charAt(0) == '#' || s.charAt(0) == '$')
			{
				int colon = s.indexOf(':');
				tag = s.substring(1, colon);
				names.put(tag, s.substring(colon + 1));
			}
			else
				hints.put(tag, s);
		}
		return new Pair<Map<String, String>, Map<String, String>>(names, hints);
	}

	/**
	 * Each constant's name is replaced by the entry for its writing, and it becomes null when
	 * constant_list has no entry.
	 */
	private static final LinkedList<Constant> getConstants(Activity activity)
	{
		LinkedList<Constant> consts = VConstants.getConstants();
		Map<String, String> names = getConstNames(activity);
		for (Constant c : consts)
			c.name = names.get(c.writing);
		return consts;
	}

	public static LinkedList<InfoRow> getConstantList(Activity activity)
	{
		LinkedList<Constant> consts = getConstants(activity);
		LinkedList<InfoRow> rows = new LinkedList<InfoRow>();
		for (Constant c : consts)
			rows.add(new ConstInfoRow(c));
		return rows;
	}

	/**
	 * Only lines starting with '#' count. The part before the first ':' is the writing, and the
	 * rest with leading spaces removed is the name, so "#pi:  Pi" maps "pi" to "Pi".
	 */
	private static Map<String, String> getConstNames(Activity activity)
	{
		HashMap<String, String> map = new HashMap<String, String>();
		LinkedList<String> list = readResource(R.raw.constant_list, activity);
		for (String s : list)
		{
			if (s == null || s.length() <= 0 || s.charAt(0) != '#')
				continue;
			int index = 1;
			while (s.charAt(index) != ':')
				++index;
			String writing = s.substring(1, index);
			String name = s.substring(++index);
			while (name.charAt(0) == ' ')
				name = name.substring(1);
			map.put(writing, name);
		}
		return map;
	}

	static class ConstInfoRow implements InfoRow
	{
		Constant constant;

		ConstInfoRow(Constant constant)
		{
			this.constant = constant;
		}

		/**
		 * Constant rows ignore clicks.
		 */
		@Override
		public void onClick(InformationActivity informationActivity)
		{
		}

		@Override
		public View getView(LayoutInflater inflater, Resources resources)
		{
			View view = inflater.inflate(R.layout.info_constant, null);
			((TextView) view.findViewById(R.id.tv_info_constant)).setText(constant.name);
			((TextView) view.findViewById(R.id.tv_info_value)).setText(constant.fullWriting);
			return view;
		}
	}

	/**
	 * Row for one function. The caption and optional hint come from functions_names, the written
	 * form comes from the function found by its tag, and the examples come from the lines that
	 * follow it in functions_list.
	 */
	private static class FunctionInfoRow implements InfoRow
	{
		private String mCaption;
		private String mWriting;
		private String mHint;
		private LinkedList<String> mExamples = new LinkedList<String>();

		FunctionInfoRow(VFunctions.Function mFunction, String caption, String hint)
		{
			mCaption = caption;
			mHint = hint;
			mWriting = mFunction.getWriting();
		}

		private void addExample(String example)
		{
			mExamples.add(example);
		}

		@Override
		public void onClick(InformationActivity informationActivity)
		{
			// When there are examples, the graph list switches into example mode before the
			// activity is told to open them; otherwise the activity is told there is nothing to
			// show.
			if (mExamples.size() > 0)
			{
				GraphList.get().activateExampleMode(mCaption, mExamples);
				informationActivity.openExamples(true);
			}
			else
			{
				informationActivity.openExamples(false);
			}
		}

		@Override
		public View getView(LayoutInflater inflater, Resources resources)
		{
			View view = inflater.inflate(R.layout.info_function, null);
			((TextView) view.findViewById(R.id.tv_info_name)).setText(mCaption);
			((TextView) view.findViewById(R.id.tv_info_writing)).setText(mWriting);
			// GONE removes the hint view from the layout entirely, so rows without a hint take no
			// space for it.
			if (mHint == null)
			{
				view.findViewById(R.id.tv_info_additional).setVisibility(View.GONE);
			}
			else
			{
				view.findViewById(R.id.tv_info_additional).setVisibility(View.VISIBLE);
				((TextView) view.findViewById(R.id.tv_info_additional)).setText(mHint);
			}
			return view;
		}
	}

	/**
	 * Group header shown as a divider carrying a caption from functions_names; clicks on it do
	 * nothing.
	 */
	private static class FunctionHeader implements InfoRow
	{
		private String mHead;

		FunctionHeader(String head)
		{
			mHead = head;
		}

		@Override
		public void onClick(InformationActivity informationActivity)
		{
		}

		@Override
		public View getView(LayoutInflater inflater, Resources resources)
		{
			View view = inflater.inflate(R.layout.info_divider, null);
			((TextView) view.findViewById(R.id.tv_info_divider)).setText(mHead);
			return view;
		}
	}

}
