package amak.grapher.colorselector;

import amak.grapher.GrapherActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Palette screen whose only content is a ColorView; it finishes with RESULT_OK and the picked
 * color id.
 */
public class ColorSelectorActivity extends Activity {

	public static final int INTENT_GET_COLOR = 11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(new ColorView(this, this));
	}

	/**
	 * Sends the tapped palette index back to the caller as the COLOR_ID extra and closes this
	 * screen.
	 */
	void returnResult(int col) {
		Intent results = new Intent();
		results.putExtra(GrapherActivity.COLOR_ID, col);
		setResult(Activity.RESULT_OK, results);
		finish();
	}

}
