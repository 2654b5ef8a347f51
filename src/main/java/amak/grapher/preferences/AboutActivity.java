package amak.grapher.preferences;

import android.app.Activity;
import android.os.Bundle;

import com.selmeria.R;

/**
 * Plain screen with the app's name and what it is.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout only; the screen reads nothing from its intent and keeps no state.
        setContentView(R.layout.about_layout);
    }
}
