/*
 * Shows the settings screen: a vertical list with a leading divider, one PreferenceElement row per
 * editable setting each followed by a divider, and a button to the about screen at the end. The
 * rows read their starting values through Preferences.getProperty, so Preferences.loadPreferences
 * must have run in the process before this activity is created.
 */
package amak.grapher.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selmeria.R;

public class PreferencesActivity extends Activity {
    
    private LinearLayout mLinearLayout;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferences_layout);
        // root layout
        mLinearLayout = (LinearLayout) findViewById(R.id.prefs_linear_layout);
        
        addDivider();
        // Rows appear in the order of these calls, and each editor supplies the key, labels and
        // codes for its row.
        addPreference(new Preferences.EditorLineWidth());
        addPreference(new Preferences.EditorKeyboardOrientation());
        addPreference(new Preferences.EditorKeyboardMode());
        addPreference(new Preferences.EditorAsymmetricZoom());
        addPreference(new Preferences.EditorNegativeRadius());
        addAboutButton();
    }
    private void addPreference(Preferences.PreferenceEditor editor) {
        mLinearLayout.addView((new PreferenceElement(this, editor)).getView());
        addDivider();
    }
    private void addDivider() {
        mLinearLayout.addView(getLayoutInflater().inflate(R.layout.divider, null));
    }
    /**
     * Placed last, after the final divider, so it ends the list below every preference row.
     */
    private void addAboutButton() {
        View aboutRow = getLayoutInflater().inflate(R.layout.preferences_about_btn, null);
        Button btnAbout = (Button) aboutRow.findViewById(R.id.preferences_btn_about);
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PreferencesActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
        mLinearLayout.addView(aboutRow);
    }

}
