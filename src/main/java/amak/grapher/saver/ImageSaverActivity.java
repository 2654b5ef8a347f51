/*
 * Screen that prepares and saves an image of the current graphs. onCreate copies the saved options
 * from Preferences into static fields, locks the orientation passed in the intent and builds the
 * saving frame. Each option button opens a dialog, and the dialog's listener changes one static
 * field, then posts a dismiss followed by refresh, which rebuilds the frame. Every rebuild also
 * writes the static fields back to Preferences. The save button captures the whole frame,
 * including any formula overlay, through ImageSaver.saveLayoutToSD.
 */
package amak.grapher.saver;

import amak.grapher.GraphList;
import amak.grapher.drawer.GraphDrawer;
import amak.grapher.preferences.Preferences;
import amak.grapher.resources.DimensionManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmeria.R;

public class ImageSaverActivity extends Activity implements View.OnClickListener
{
	/**
	 * Internal colour codes. defineTextColor passes them to fillFormulas, so they only need to
	 * differ from each other.
	 */
	private static final int		COLOR_BLACK		= 992;
	private static final int		COLOR_NORMAL	= 991;
	/**
	 * Values of SAVE_TEXT_FILE. Only FILE_SAVE makes saving also write the formulas text file.
	 */
	public static final int		FILE_NOT_SAVE	= 100;
	public static final int		FILE_SAVE		= 101;
	/**
	 * Position code meaning no formula overlay is drawn and the text-size button is hidden.
	 */
	public static final int		NO_TEXT			= -1;

	/**
	 * Intent extra compared against the Configuration orientation constants; any other value,
	 * including the default 0, leaves the orientation unlocked.
	 */
	public static final String	ORIENTATION_KEY	= "orientation";
	/**
	 * Overlay positions 1 to 8. Each one has a case in assignPosition and a button in the position
	 * dialog.
	 */
	public static final int		POS_BOTTOM_CENTER	= 4;
	public static final int		POS_LEFT_BOTTOM	= 3;
	public static final int		POS_LEFT_CENTER	= 2;
	public static final int		POS_LEFT_TOP		= 1;
	public static final int		POS_RIGHT_BOTTOM	= 5;
	public static final int		POS_RIGHT_CENTER	= 6;
	public static final int		POS_RIGHT_TOP		= 7;
	public static final int		POS_TOP_CENTER	= 8;
	/**
	 * Size codes 1 to 5, passed to DimensionManager.getSavingTextSize to get a pixel size.
	 */
	public static final int		SIZE_LARGE		= 4;
	public static final int		SIZE_MEDIUM	= 3;
	public static final int		SIZE_SMALL			= 2;
	public static final int		SIZE_XLARGE		= 5;
	public static final int		SIZE_XSMALL		= 1;
	/**
	 * These static fields hold the current choices, are shared by every instance and are
	 * overwritten from Preferences in each onCreate.
	 */
	public static int				SAVER_MODE		= SaverView.DRAW_MODE_DEFAULT;
	public static int				TEXT_POSITION		= NO_TEXT;
	public static int				TEXT_SIZE			= SIZE_MEDIUM;
	public static int				SAVE_TEXT_FILE	= FILE_NOT_SAVE;

	/**
	 * Created with the looper of the thread that builds the activity; used to defer work until the
	 * current click callback returns.
	 */
	private Handler				mHandler			= new Handler();
	
	/**
	 * True while both button bars are hidden.
	 */
	private boolean preview = false;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadPreferences();
		// Set from the same preference as SAVER_MODE, but only here; later colour choices change
		// SAVER_MODE alone.
		SaverView.MODE = Preferences.getImageSaverMode();
		int orientation = getIntent().getIntExtra(ORIENTATION_KEY, 0);
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		if (orientation == Configuration.ORIENTATION_PORTRAIT)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The content view must be set before instantiateSavingView and assignButtons look up
		// views by id.
		setContentView(R.layout.saver_layout);
		instantiateSavingView();
		assignButtons();
	}

	private void loadPreferences()
	{
		SAVER_MODE = Preferences.getImageSaverMode();
		TEXT_POSITION = Preferences.getSaverTextPosition();
		TEXT_SIZE = Preferences.getSaverTextSize();
		SAVE_TEXT_FILE = Preferences.getSaverTextFile();
	}

	private void savePreferences()
	{
		Preferences.setImageSaverMode(this, SAVER_MODE);
		Preferences.setSaverTextPosition(this, TEXT_POSITION);
		Preferences.setSaverTextSize(this, TEXT_SIZE);
		Preferences.setSaverTextFile(this, SAVE_TEXT_FILE);
	}

	private void instantiateSavingView()
	{
		// Persisting first means every rebuild, including the one after each button click, stores
		// the current choices.
		savePreferences();
		FrameLayout savingFrame = ((FrameLayout) findViewById(R.id.saving_frame));
		// Clearing the frame makes each rebuild replace the previous saving view instead of
		// stacking a new one on top.
		savingFrame.removeAllViews();
		RelativeLayout savingView = (RelativeLayout) getLayoutInflater().inflate(R.layout.saving_layout, null);
		savingFrame.addView(savingView);
		if (TEXT_POSITION != NO_TEXT)
		{
			LinearLayout ll = createFormulasList(TEXT_POSITION);
			fillFormulas(ll, TEXT_POSITION, TEXT_SIZE, defineTextColor());
			savingView.addView(ll);
			findViewById(R.id.saver_btn_textsize).setVisibility(View.VISIBLE);
		}
		else
		{
			findViewById(R.id.saver_btn_textsize).setVisibility(View.GONE);
		}
	}

	/**
	 * Posting defers the rebuild until after the current callback, such as a dialog dismissal, has
	 * finished.
	 */
	private void refresh()
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				instantiateSavingView();
			}
		});
	}

	private void assignButtons()
	{
		findViewById(R.id.saver_btn_save).setOnClickListener(this);
		findViewById(R.id.saver_btn_cleardir).setOnClickListener(this);
		findViewById(R.id.saver_btn_colors).setOnClickListener(this);
		findViewById(R.id.saver_btn_textposition).setOnClickListener(this);
		findViewById(R.id.saver_btn_textsize).setOnClickListener(this);
		findViewById(R.id.saver_btn_textfile).setOnClickListener(this);
		// Preview hides both bars; a later tap on the frame shows them again and clears the flag.
		findViewById(R.id.saver_btn_preview).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				findViewById(R.id.saver_btns1).setVisibility(View.INVISIBLE);
				findViewById(R.id.saver_btns2).setVisibility(View.INVISIBLE);
				preview = true;
			}
		});
		findViewById(R.id.saving_frame).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Tapping the frame toggles the bars in either state, so they can also be hidden
				// without using the preview button.
				if (preview)
				{
					findViewById(R.id.saver_btns1).setVisibility(View.VISIBLE);
					findViewById(R.id.saver_btns2).setVisibility(View.VISIBLE);
				} else 
				{
					findViewById(R.id.saver_btns1).setVisibility(View.INVISIBLE);
					findViewById(R.id.saver_btns2).setVisibility(View.INVISIBLE);
				}
				preview = !preview;
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.saver_btn_save:
			{
				View savingFrame = findViewById(R.id.saving_frame);
				// Captures the frame that holds the graph and its overlay; the formulas file is
				// written only when SAVE_TEXT_FILE equals FILE_SAVE.
				String image = ImageSaver.saveLayoutToSD(savingFrame, SAVE_TEXT_FILE == FILE_SAVE);
				if (image != null)
					Toast.makeText(this, getString(R.string.save_saved) + " " + image, Toast.LENGTH_LONG).show();
				else
					Toast.makeText(this, R.string.save_failed, Toast.LENGTH_LONG).show();
				break;
			}
			case R.id.saver_btn_cleardir:
			{
				askClearDir();
				break;
			}
			case R.id.saver_btn_colors:
			{
				openColorsDialog();
				break;
			}
			case R.id.saver_btn_textposition:
			{
				openTextPositionDialog();
				break;
			}
			case R.id.saver_btn_textsize:
			{
				openTextSizeDialog();
				break;
			}
			case R.id.saver_btn_textfile:
			{
				openTextFileDialog();
				break;
			}
		}
		// Runs after every button, including save, after the capture; for dialog buttons the
		// rebuild happens before the user picks anything, and the dialog's listener rebuilds again
		// afterwards.
		instantiateSavingView();
	}

	/**
	 * Asks for confirmation before clearing the folder. "No" and cancelling both do nothing.
	 */
	private void askClearDir()
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle(R.string.save_clear_imagedir);
		ad.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (ImageSaver.clearDir())
				{
					Toast.makeText(ImageSaverActivity.this, R.string.save_cleared, Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(ImageSaverActivity.this, R.string.save_failed, Toast.LENGTH_LONG).show();
				}
			}
		});

		ad.setNegativeButton(R.string.no, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		ad.setCancelable(true);
		ad.show();
	}

	private LinearLayout createFormulasList(int positionCode)
	{
		LinearLayout ll = (LinearLayout) getLayoutInflater().inflate(R.layout.saving_formulas_ll, null);
		assignPosition(ll, positionCode);
		return ll;
	}

	private void assignPosition(LinearLayout ll, int positionCode)
	{
		// Full width, so the horizontal rules do not move the block sideways; horizontal placement
		// comes from the text gravity set in fillFormulas. Vertical rules still apply, and a code
		// with no case adds no rules.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		switch (positionCode)
		{
			case POS_LEFT_TOP:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			}
			case POS_LEFT_CENTER:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			}
			case POS_LEFT_BOTTOM:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				break;
			}
			case POS_BOTTOM_CENTER:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			}
			case POS_RIGHT_BOTTOM:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				break;
			}
			case POS_RIGHT_CENTER:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				break;
			}
			case POS_RIGHT_TOP:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				break;
			}
			case POS_TOP_CENTER:
			{
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				break;
			}
		}
		ll.setLayoutParams(params);
	}

	/**
	 * Monochrome mode prints every formula in black; every other mode uses each graph's own
	 * colour.
	 */
	private static int defineTextColor()
	{
		return SAVER_MODE == SaverView.DRAW_MODE_MONOCHROME ? COLOR_BLACK : COLOR_NORMAL;
	}

	private void fillFormulas(LinearLayout ll, int positionCode, int sizeCode, int colorCode)
	{
		// Example: POS_RIGHT_CENTER gives RIGHT, POS_TOP_CENTER gives CENTER, and the left
		// positions keep LEFT.
		int gravity = Gravity.LEFT;
		if (positionCode == POS_TOP_CENTER || positionCode == POS_BOTTOM_CENTER)
			gravity = Gravity.CENTER;
		if (positionCode == POS_RIGHT_TOP || positionCode == POS_RIGHT_CENTER || positionCode == POS_RIGHT_BOTTOM)
			gravity = Gravity.RIGHT;
		GraphDrawer[] graphs = GraphList.getGraphs();
		for (GraphDrawer g : graphs)
		{
			if (g.isDrawable())
			{
				TextView tv = (TextView) getLayoutInflater().inflate(R.layout.saving_formula_tv, null);
				tv.setGravity(gravity);
				tv.setText(g.getFormula());
				// The size is applied in raw pixels, so DimensionManager's value is used unscaled.
				tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensionManager.get().getSavingTextSize(sizeCode));
				// Padding is 18% of the text size, truncated to an int: 50 px gives 9, and 40 px
				// gives 7 (from 7.2).
				int padding = (int) (DimensionManager.get().getSavingTextSize(sizeCode) * .18f);
				tv.setPadding(padding, padding, padding, padding);
				switch (colorCode)
				{
					case COLOR_NORMAL:
					{
						tv.setTextColor(g.getColor());
						break;
					}
					case COLOR_BLACK:
					{
						tv.setTextColor(Color.BLACK);
						break;
					}
				}
				ll.addView(tv);
			}
		}
	}
	
	public void openTextPositionDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.saver_dialog_textposition, null);
		builder.setView(dialogView);
		// show() returns the dialog the listener needs, so listeners are attached after it is
		// displayed; then the current choice is highlighted.
		AlertDialog dialog = builder.show();
		assignOnClickListener(new TextPositionDialogOnClickListener(dialog), dialogView);
		tryIsActive(TEXT_POSITION, NO_TEXT, dialogView, R.id.saver_alert_text_remove);
		tryIsActive(TEXT_POSITION, POS_BOTTOM_CENTER, dialogView, R.id.saver_alert_text_bottom);
		tryIsActive(TEXT_POSITION, POS_LEFT_BOTTOM, dialogView, R.id.saver_alert_text_left_bottom);
		tryIsActive(TEXT_POSITION, POS_LEFT_CENTER, dialogView, R.id.saver_alert_text_left);
		tryIsActive(TEXT_POSITION, POS_LEFT_TOP, dialogView, R.id.saver_alert_text_left_top);
		tryIsActive(TEXT_POSITION, POS_RIGHT_BOTTOM, dialogView, R.id.saver_alert_text_right_bottom);
		tryIsActive(TEXT_POSITION, POS_RIGHT_CENTER, dialogView, R.id.saver_alert_text_right);
		tryIsActive(TEXT_POSITION, POS_RIGHT_TOP, dialogView, R.id.saver_alert_text_right_top);
		tryIsActive(TEXT_POSITION, POS_TOP_CENTER, dialogView, R.id.saver_alert_text_top);
	}

	public void openTextSizeDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView;
		try {
		dialogView = getLayoutInflater().inflate(R.layout.saver_dialog_textsize, null);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		builder.setView(dialogView);
		AlertDialog dialog = builder.show();
		assignOnClickListener(new TextSizeDialogOnClickListener(dialog), dialogView);
		tryIsActive(TEXT_SIZE, SIZE_XSMALL, dialogView, R.id.saver_dialog_textsize_xsmall);
		tryIsActive(TEXT_SIZE, SIZE_SMALL, dialogView, R.id.saver_dialog_textsize_small);
		tryIsActive(TEXT_SIZE, SIZE_MEDIUM, dialogView, R.id.saver_dialog_textsize_medium);
		tryIsActive(TEXT_SIZE, SIZE_LARGE, dialogView, R.id.saver_dialog_textsize_large);
		tryIsActive(TEXT_SIZE, SIZE_XLARGE, dialogView, R.id.saver_dialog_textsize_xlarge);
	}

	public void openColorsDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.saver_dialog_colors, null);
		builder.setView(dialogView);
		AlertDialog dialog = builder.show();
		assignOnClickListener(new ColorsDialogOnClickListener(dialog), dialogView);
		tryIsActive(SAVER_MODE, SaverView.DRAW_MODE_BLACK, dialogView, R.id.saver_dialog_black);
		tryIsActive(SAVER_MODE, SaverView.DRAW_MODE_WHITE, dialogView, R.id.saver_dialog_white);
		tryIsActive(SAVER_MODE, SaverView.DRAW_MODE_MONOAXIS, dialogView, R.id.saver_dialog_monoaxis);
		tryIsActive(SAVER_MODE, SaverView.DRAW_MODE_MONOCHROME, dialogView, R.id.saver_dialog_mono);
	}

	public void openTextFileDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View dialogView = getLayoutInflater().inflate(R.layout.saver_dialog_textfile, null);
		builder.setView(dialogView);
		AlertDialog dialog = builder.show();
		assignOnClickListener(new TextFileDialogOnClickListener(dialog), dialogView);
		tryIsActive(SAVE_TEXT_FILE, FILE_SAVE, dialogView, R.id.saver_textfile_yes);
		tryIsActive(SAVE_TEXT_FILE, FILE_NOT_SAVE, dialogView, R.id.saver_textfile_no);
	}

	/**
	 * Walks the tree recursively and sets the listener only on leaf views, never on a ViewGroup,
	 * so option ids in the dialog layouts must sit on leaf views.
	 */
	private void assignOnClickListener(View.OnClickListener listener, View root)
	{
		if (root instanceof ViewGroup)
		{
			ViewGroup group = ((ViewGroup) root);
			for (int i = 0; i < group.getChildCount(); i++)
			{
				assignOnClickListener(listener, group.getChildAt(i));
			}
		}
		else
		{
			root.setOnClickListener(listener);
		}
	}

	/**
	 * The layout must contain the id; the button matching the current code gets the activated
	 * background, and every other button gets the normal one.
	 */
	private void tryIsActive(int code, int target, View root, int id)
	{
		View v = root.findViewById(id);
		if (code == target)
			v.setBackgroundResource(R.drawable.saver_btns_activated);
		else
			v.setBackgroundResource(R.drawable.saver_btns);
	}

	/**
	 * Like the other dialog listeners, it changes one static field and then posts dismiss and
	 * refresh. A leaf whose id has no case leaves the value as it was but still closes the dialog.
	 */
	private class TextFileDialogOnClickListener implements View.OnClickListener
	{
		private AlertDialog	mDialog;

		TextFileDialogOnClickListener(AlertDialog dialog)
		{
			mDialog = dialog;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.saver_textfile_yes:
				{
					SAVE_TEXT_FILE = FILE_SAVE;
					break;
				}
				case R.id.saver_textfile_no:
				{
					SAVE_TEXT_FILE = FILE_NOT_SAVE;
					break;
				}
			}
			// Posting lets the click finish before the dialog is dismissed. refresh posts again,
			// so the rebuild happens on a later pass of the handler.
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDialog.dismiss();
					refresh();
				}
			});
		}
	}

	/**
	 * Chooses the draw mode, which decides the overlay's text colour through defineTextColor.
	 */
	private class ColorsDialogOnClickListener implements View.OnClickListener
	{
		private AlertDialog	mDialog;

		ColorsDialogOnClickListener(AlertDialog dialog)
		{
			mDialog = dialog;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.saver_dialog_black:
				{
					SAVER_MODE = SaverView.DRAW_MODE_BLACK;
					break;
				}
				case R.id.saver_dialog_white:
				{
					SAVER_MODE = SaverView.DRAW_MODE_WHITE;
					break;
				}
				case R.id.saver_dialog_monoaxis:
				{
					SAVER_MODE = SaverView.DRAW_MODE_MONOAXIS;
					break;
				}
				case R.id.saver_dialog_mono:
				{
					SAVER_MODE = SaverView.DRAW_MODE_MONOCHROME;
					break;
				}
			}
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDialog.dismiss();
					refresh();
				}
			});
		}
	}

	/**
	 * Chooses the size code that fillFormulas turns into text size and padding on the next
	 * rebuild.
	 */
	private class TextSizeDialogOnClickListener implements View.OnClickListener
	{
		private AlertDialog	mDialog;

		TextSizeDialogOnClickListener(AlertDialog dialog)
		{
			mDialog = dialog;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.saver_dialog_textsize_xsmall:
				{
					TEXT_SIZE = SIZE_XSMALL;
					break;
				}
				case R.id.saver_dialog_textsize_small:
				{
					TEXT_SIZE = SIZE_SMALL;
					break;
				}
				case R.id.saver_dialog_textsize_medium:
				{
					TEXT_SIZE = SIZE_MEDIUM;
					break;
				}
				case R.id.saver_dialog_textsize_large:
				{
					TEXT_SIZE = SIZE_LARGE;
					break;
				}
				case R.id.saver_dialog_textsize_xlarge:
				{
					TEXT_SIZE = SIZE_XLARGE;
					break;
				}
			}
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDialog.dismiss();
					refresh();
				}
			});
		}
	}

	/**
	 * The remove button sets NO_TEXT, so the next rebuild drops the overlay and hides the
	 * text-size button.
	 */
	private class TextPositionDialogOnClickListener implements View.OnClickListener
	{
		private AlertDialog	mDialog;

		TextPositionDialogOnClickListener(AlertDialog dialog)
		{
			mDialog = dialog;
		}

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.saver_alert_text_left_top:
				{
					TEXT_POSITION = POS_LEFT_TOP;
					break;
				}
				case R.id.saver_alert_text_top:
				{
					TEXT_POSITION = POS_TOP_CENTER;
					break;
				}
				case R.id.saver_alert_text_right_top:
				{
					TEXT_POSITION = POS_RIGHT_TOP;
					break;
				}
				case R.id.saver_alert_text_left:
				{
					TEXT_POSITION = POS_LEFT_CENTER;
					break;
				}
				case R.id.saver_alert_text_remove:
				{
					TEXT_POSITION = NO_TEXT;
					break;
				}
				case R.id.saver_alert_text_right:
				{
					TEXT_POSITION = POS_RIGHT_CENTER;
					break;
				}
				case R.id.saver_alert_text_left_bottom:
				{
					TEXT_POSITION = POS_LEFT_BOTTOM;
					break;
				}
				case R.id.saver_alert_text_bottom:
				{
					TEXT_POSITION = POS_BOTTOM_CENTER;
					break;
				}
				case R.id.saver_alert_text_right_bottom:
				{
					TEXT_POSITION = POS_RIGHT_BOTTOM;
					break;
				}
			}
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					mDialog.dismiss();
					refresh();
				}
			});
		}
	}
}
