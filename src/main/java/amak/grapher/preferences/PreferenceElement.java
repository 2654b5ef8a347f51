/*
 * Builds one row of the settings screen: a caption, a ViewPager with one page per option label
 * from the editor, and previous/next buttons that step the pager. The row opens on the option
 * stored under the editor's key. Each page change saves the code at that page's position and then
 * calls the editor's onSettingChanged. The stored value is used directly as a page index, so this
 * relies on each editor's codes equalling their positions (0, 1, 2 for all editors shown).
 */
package amak.grapher.preferences;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selmeria.R;

public class PreferenceElement {
	ImageButton                 btnPrev;
	ImageButton                 btnNext;
    int                         size;
    private int                 currentPage;
    private View                preferenceView;
    
    
	PreferenceElement(final Activity activity, final Preferences.PreferenceEditor editor) {
		preferenceView = activity.getLayoutInflater().inflate(R.layout.prefs_item, null);
        final ViewPager prefPager = (ViewPager) preferenceView.findViewById(R.id.prefs_item_pager);
         
        ((TextView) preferenceView.findViewById(R.id.prefs_caption_tv)).setText(activity.getString(editor.captionResourceId()));
        
        prefPager.setAdapter(new PreferenceAdapter(activity.getLayoutInflater(), activity.getResources(), editor.resourceIds()));
        // buttons and initial page
        btnPrev = (ImageButton) preferenceView.findViewById(R.id.prefs_btn_prev);
        btnNext = (ImageButton) preferenceView.findViewById(R.id.prefs_btn_next);
        // Kept so checkBtns can recognise the last page without going back to the editor.
        size = editor.resourceIds().length;
        // Preferences.loadPreferences must already have run. Otherwise getProperty finds no entry
        // for the key and the unboxing throws.
        currentPage = Preferences.getProperty(editor.preferenceKey());
        prefPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            	// menu position was changed
            	currentPage = position;
            	// The code is looked up by page position, so page 2 of the line-width editor
            	// stores LINE_WIDTH_CODE_THICK (2).
            	Preferences.setPreference(activity, editor.preferenceKey(), editor.preferenceCodes()[position]);
            	// Called only after the value is saved, so the callback's reads through
            	// Preferences already see the new code.
            	editor.onSettingChanged();
            	checkBtns();
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        prefPager.setCurrentItem(currentPage);
        // buttons prev/next
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound keeps the pager from being asked for page -1; the listener then
                // updates currentPage.
                if (currentPage > 0)
                	prefPager.setCurrentItem(currentPage - 1);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at the last index: with three options, next does nothing once currentPage
                // is 2.
                if (currentPage < editor.resourceIds().length - 1)
                	prefPager.setCurrentItem(currentPage + 1);
            }
        });
        // Sets the buttons for the starting page; with a single option both buttons stay hidden.
        checkBtns();
	}
	
	/**
	 * Hides a button that would have no effect on the current page; called after every page
	 * change.
	 */
	private void checkBtns() {
		// hide prev button at first item
        if (currentPage == 0)
        	btnPrev.setVisibility(View.INVISIBLE);
        else
        	btnPrev.setVisibility(View.VISIBLE);
        // hide next button at last item
        if (currentPage == size - 1)
        	btnNext.setVisibility(View.INVISIBLE);
        else
        	btnNext.setVisibility(View.VISIBLE);
	}
	
	View getView() { return preferenceView; }
}
