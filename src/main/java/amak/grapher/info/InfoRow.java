/*
 * Contract for info rows: each builds its own view and handles clicks.
 */
package amak.grapher.info;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;

public interface InfoRow {
	void onClick(InformationActivity informationActivity);
	View getView(LayoutInflater inflater, Resources resources);
}
