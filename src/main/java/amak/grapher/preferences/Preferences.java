/*
 * Holds the app's integer settings in a static map that mirrors a private SharedPreferences file,
 * together with the tables the settings screen needs for each editable setting. loadPreferences
 * fills the map once per process through reloadPreferences; getters then read only from the map,
 * and setPreference updates both the map and the file. Each editor class pairs a key with its
 * caption, option labels and stored codes, and PreferenceElement uses one per row, calling
 * onSettingChanged after a new value is saved. checkFirstLaunch and proposeRate work straight on
 * the file and keep their values out of the map.
 */
package amak.grapher.preferences;

import amak.grapher.GraphList;
import amak.grapher.GraphMetrics;
import amak.grapher.GrapherActivity;
import amak.grapher.saver.ImageSaverActivity;
import amak.grapher.saver.SaverView;

import android.app.Activity;
import android.content.SharedPreferences;

import com.selmeria.R;

import java.util.HashMap;
import java.util.Map;

public class Preferences {
    /**
     * Describes one setting for PreferenceElement: resourceIds gives one label per page and
     * preferenceCodes the value stored for the page at the same index, so both arrays need the
     * same length.
     */
    static interface PreferenceEditor {
    	public int captionResourceId();
    	public String preferenceKey();
    	public int[] resourceIds();
    	public int[] preferenceCodes();
    	public void onSettingChanged();
    }
    /**
     * Every key read by getProperty or by a getter must be put here in reloadPreferences.
     * Otherwise, unboxing the missing entry throws a NullPointerException.
     */
    private static final Map<String, Integer> preferencesMap = new HashMap<String, Integer>();
    /**
     * Static, so only the first loadPreferences call in the process reads the file;
     * reloadPreferences does not look at it.
     */
    private static boolean isPreferencesLoaded = false;
    // Preferences file name
    private static final String PREFERENCES_FILE = "grapherprefs";
    // Line width
    public static final String    LINE_WIDTH_KEY = "linewidth";
    /**
     * Codes index LINE_WIDTH_VALUES, so the default code 1 gives a factor of 1.0f.
     */
    public static final int       LINE_WIDTH_DEFAULT = 1;
    public static final int       LINE_WIDTH_CODE_THIN = 0;
    public static final int       LINE_WIDTH_CODE_NORMAL = 1;
    public static final int       LINE_WIDTH_CODE_THICK = 2;
    public static final int       LINE_WIDTH_CAPTIONRESOURCEID = R.string.preference_linewidth_caption;
    public static final int[]     LINE_WIDTH_RESOURCEIDS = {R.string.preference_linewidth_thin,
                                                            R.string.preference_linewidth_normal,
                                                            R.string.preference_linewidth_thick};
    public static final int[]     LINE_WIDTH_CODES = {LINE_WIDTH_CODE_THIN, LINE_WIDTH_CODE_NORMAL, LINE_WIDTH_CODE_THICK};
    public static final float     LINE_WIDTH_VALUE_THIN = 0.7f;
    public static final float     LINE_WIDTH_VALUE_NORMAL = 1.0f;
    /**
     * Works out to 1.4f; each value sits in LINE_WIDTH_VALUES at the position of its code (0, 1,
     * 2).
     */
    public static final float     LINE_WIDTH_VALUE_THICK = LINE_WIDTH_VALUE_NORMAL*1.4f;
    public static final float[]   LINE_WIDTH_VALUES = {LINE_WIDTH_VALUE_THIN, LINE_WIDTH_VALUE_NORMAL, LINE_WIDTH_VALUE_THICK};
    // Keyboard orientation
    public static final String    KEYBOARD_ORIENTATION_KEY = "keyboardorientation";
    public static final int       KEYBOARD_ORIENTATION_DEFAULT = 0;
    public static final int       KEYBOARD_ORIENTATION_AUTO = 0;
    public static final int       KEYBOARD_ORIENTATION_LANDSCAPE = 1;
    public static final int       KEYBOARD_ORIENTATION_CAPTIONRESOURCEID = R.string.preference_keyboardorientation_caption;
    public static final int[]     KEYBOARD_ORIENTATION_RESOURCEIDS = {R.string.preference_keyboardorientation_auto,
                                                                      R.string.preference_keyboardorientation_landscape};
    public static final int[]     KEYBOARD_ORIENTATION_CODES = {KEYBOARD_ORIENTATION_AUTO, KEYBOARD_ORIENTATION_LANDSCAPE};
    /**
     * Indexed by the stored orientation code; code and value coincide here, so 0 maps to 0 and 1
     * to 1.
     */
    public static final int[]     KEYBOARD_ORIENTATION_VALUES = {0, 1};
    public static final int       KEYBOARD_ORIENTATION_VALUE_AUTO = 0;
    public static final int       KEYBOARD_ORIENTATION_VALUE_LANDSCAPE = 1;
    // Keyboard mode
    public static final String    KEYBOARD_LAST_USED_KEY = "lastusedkeyboard";
    public static final String    KEYBOARD_MODE_KEY = "keyboardmode";
    public static final int       KEYBOARD_MODE_DEFAULT = 0;
    public static final int       KEYBOARD_MODE_LASTUSED = 0;
    public static final int       KEYBOARD_MODE_LETTERS = 1;
    public static final int       KEYBOARD_MODE_FUNCTIONS = 2;
    public static final int       KEYBOARD_MODE_CAPTIONRESOURCEID = R.string.preference_keyboardmode_caption;
    public static final int[]     KEYBOARD_MODE_RESOURCEIDS = {R.string.preference_keyboardmode_lastused,
                                                               R.string.preference_keyboardmode_letters,
                                                               R.string.preference_keyboardmode_functions};
    public static final int[]     KEYBOARD_MODE_CODES = {KEYBOARD_MODE_LASTUSED, KEYBOARD_MODE_LETTERS, KEYBOARD_MODE_FUNCTIONS};
    public static final int       KEYBOARD_MODE_VALUE_LASTUSED = KEYBOARD_MODE_LASTUSED;
    public static final int       KEYBOARD_MODE_VALUE_LETTERS = KEYBOARD_MODE_LETTERS;
    public static final int       KEYBOARD_MODE_VALUE_FUNCTIONS = KEYBOARD_MODE_FUNCTIONS;
    public static final int[]     KEYBOARD_MODE_VALUES = {0, 1, 2};
    // Keyboard last used
    public static final int       KEYBOARD_LAST_LETTERS = 0;
    public static final int       KEYBOARD_LAST_FUNCTIONS = 1;
    // Asymmetric zooming
    public static final String    ASYMMETRIC_ZOOM_KEY = "asymmetriczoom";
    /**
     * Asymmetric zoom starts disabled (0), while negative radius below starts enabled (1).
     */
    public static final int       ASYMMETRIC_ZOOM_DEFAULT = 0;
    public static final int       ASYMMETRIC_ZOOM_CODE_DISABLED = 0;
    public static final int       ASYMMETRIC_ZOOM_CODE_ENABLED = 1;
    public static final int       ASYMMETRIC_ZOOM_CAPTIONRESOURCEID = R.string.preference_asymmetriczoom_caption;
    public static final int[]     ASYMMETRIC_ZOOM_RESOURCEIDS = {R.string.preference_asymmetriczoom_disabled,
                                                                 R.string.preference_asymmetriczoom_enabled};
    public static final int[]     ASYMMETRIC_ZOOM_CODES = {ASYMMETRIC_ZOOM_CODE_DISABLED, ASYMMETRIC_ZOOM_CODE_ENABLED};
    // Accept negative radius
    public static final String    NEGATIVE_RADIUS_KEY = "negativeradius";
    public static final int       NEGATIVE_RADIUS_DEFAULT = 1;
    public static final int       NEGATIVE_RADIUS_CODE_DISABLED = 0;
    public static final int       NEGATIVE_RADIUS_CODE_ENABLED = 1;
    public static final int       NEGATIVE_RADIUS_CAPTIONRESOURCEID = R.string.preference_negativeradius_caption;
    public static final int[]     NEGATIVE_RADIUS_RESOURCEIDS = {R.string.preference_asymmetriczoom_disabled,
                                                                 R.string.preference_asymmetriczoom_enabled};
    public static final int[]     NEGATIVE_RADIUS_CODES = {NEGATIVE_RADIUS_CODE_DISABLED, NEGATIVE_RADIUS_CODE_ENABLED};
    // Is first launch
    public static final String    IS_FIRST_LAUNCH_KEY = "isfirstlaunch";
    // Is rate app proposed key
    public static final String    IS_RATEAPP_PROPOSED_KEY = "israteappproposed";
    /**
     * Stored as a long from System.currentTimeMillis. This key and the two boolean keys above are
     * read straight from the file and never enter the map.
     */
    public static final String    FIRST_LAUNCH_TIME_KEY = "firstlaunchtime";
    // Image saver mode
    public static final String    SAVER_MODE_KEY = "savermode";
    // Image saver text placement
    public static final String    SAVER_TEXTPOSITION_KEY = "savertextposition";
    // Image saver text size
    public static final String    SAVER_TEXTSIZE_KEY = "savertextsize";
    // Image saver create text file
    public static final String    SAVER_TEXTFILE_KEY = "savertextfile";
    
    // ------------------------------------------------------
    // Setup preferences
    public static void loadPreferences(Activity activity) {
        // Later calls return without reading the file, so the map keeps its values until
        // reloadPreferences is called directly.
        if (!isPreferencesLoaded) {
            reloadPreferences(activity);
            isPreferencesLoaded = true;
        }
    }
    /**
     * Clears the map and refills it from the file. Values absent from the file get the defaults
     * given here.
     */
    static void reloadPreferences(Activity activity) {
        // Clearing first leaves the map holding just the keys put below.
        preferencesMap.clear();
        SharedPreferences mSharedPreferences = activity.getSharedPreferences(PREFERENCES_FILE, Activity.MODE_PRIVATE);
        // getInt returns the default only when the key is absent from the file; a key stored under
        // another type makes getInt throw.
        preferencesMap.put(LINE_WIDTH_KEY, mSharedPreferences.getInt(LINE_WIDTH_KEY, LINE_WIDTH_DEFAULT));
        preferencesMap.put(KEYBOARD_ORIENTATION_KEY, mSharedPreferences.getInt(KEYBOARD_ORIENTATION_KEY, KEYBOARD_ORIENTATION_DEFAULT));
        preferencesMap.put(KEYBOARD_MODE_KEY, mSharedPreferences.getInt(KEYBOARD_MODE_KEY, KEYBOARD_MODE_DEFAULT));
        preferencesMap.put(KEYBOARD_LAST_USED_KEY, mSharedPreferences.getInt(KEYBOARD_LAST_USED_KEY, KEYBOARD_LAST_FUNCTIONS));
        preferencesMap.put(ASYMMETRIC_ZOOM_KEY, mSharedPreferences.getInt(ASYMMETRIC_ZOOM_KEY, ASYMMETRIC_ZOOM_DEFAULT));
        // Saver defaults come from constants in SaverView and ImageSaverActivity.
        preferencesMap.put(Preferences.SAVER_MODE_KEY, mSharedPreferences.getInt(Preferences.SAVER_MODE_KEY, SaverView.DRAW_MODE_DEFAULT));
        preferencesMap.put(Preferences.NEGATIVE_RADIUS_KEY,
                           mSharedPreferences.getInt(Preferences.NEGATIVE_RADIUS_KEY, Preferences.NEGATIVE_RADIUS_DEFAULT));
        preferencesMap.put(Preferences.SAVER_TEXTPOSITION_KEY, mSharedPreferences.getInt(Preferences.SAVER_TEXTPOSITION_KEY, ImageSaverActivity.POS_LEFT_TOP));
        preferencesMap.put(Preferences.SAVER_TEXTSIZE_KEY, mSharedPreferences.getInt(Preferences.SAVER_TEXTSIZE_KEY, ImageSaverActivity.SIZE_MEDIUM));
        preferencesMap.put(Preferences.SAVER_TEXTFILE_KEY, mSharedPreferences.getInt(Preferences.SAVER_TEXTFILE_KEY, ImageSaverActivity.FILE_NOT_SAVE));
    }
    /**
     * Unboxes the map entry; PreferenceElement uses the result as the starting page index.
     */
    public static final int getProperty(String key) {
        return preferencesMap.get(key);
    }
    /**
     * Puts the value in the map first, so getters called right afterwards see it, then writes the
     * key to the file with commit.
     */
    static void setPreference(final Activity activity, final String key, final Integer value) {
        preferencesMap.put(key, value);
        new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences mSharedPreferences = activity.getSharedPreferences(PREFERENCES_FILE, Activity.MODE_PRIVATE);
                SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
                prefEditor.putInt(key, value);
                prefEditor.commit();
            }
        }).run();
    }
    public static final float getLineWidth() {
        // The stored code is the array index: code 0 gives 0.7f and code 2 gives 1.4f; a code
        // outside 0..2 throws ArrayIndexOutOfBoundsException.
        return LINE_WIDTH_VALUES[preferencesMap.get(LINE_WIDTH_KEY)];
    }
    public static final int getKeyboardOrientation() {
        int result = 0;
        // A missing entry (null unboxing) or a code outside 0..1 is caught and yields 0, the auto
        // value.
        try {
            result = KEYBOARD_ORIENTATION_VALUES[preferencesMap.get(KEYBOARD_ORIENTATION_KEY)];
        } catch (final Exception e){}
        return result;
    }
    public static final int getKeyboardMode() {
        // Returns the raw code; the KEYBOARD_MODE_VALUE_* constants equal the codes, so no table
        // lookup is needed.
        return preferencesMap.get(KEYBOARD_MODE_KEY);
    }
    public static final int getLastUsedKeyboard() {
        // Maps the code through KEYBOARD_MODE_VALUES, whose entries equal their indices for 0..2,
        // so KEYBOARD_LAST_FUNCTIONS (1) returns 1; a code above 2 throws.
        return KEYBOARD_MODE_VALUES[preferencesMap.get(KEYBOARD_LAST_USED_KEY)];
    }
    public static final void setLastUsedKeyboard(Activity activity, int mode) {
        Preferences.setPreference(activity, KEYBOARD_LAST_USED_KEY, mode);
    }
    public static final boolean getAsymmetricZoomEnabled() {
        // The Integer is unboxed before ==, so this compares values rather than references; any
        // code other than 1 reads as disabled.
        return (preferencesMap.get(ASYMMETRIC_ZOOM_KEY) == ASYMMETRIC_ZOOM_CODE_ENABLED);
    }
    public static final boolean getNegativeRadiusEnabled() {
        return (preferencesMap.get(NEGATIVE_RADIUS_KEY) == NEGATIVE_RADIUS_CODE_ENABLED);
    }
    public static final void checkFirstLaunch(Activity activity) {
        SharedPreferences mSharedPreferences = activity.getSharedPreferences(PREFERENCES_FILE, Activity.MODE_PRIVATE);
        // A missing flag counts as a first launch. The flag is cleared and the time recorded in
        // one commit, so later calls leave the stored time unchanged.
        if (mSharedPreferences.getBoolean(IS_FIRST_LAUNCH_KEY, true)) {
            SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
            prefEditor.putBoolean(IS_FIRST_LAUNCH_KEY, false);
            prefEditor.putLong(FIRST_LAUNCH_TIME_KEY, System.currentTimeMillis());
            prefEditor.commit();
        }
    }
    /**
     * Returns true at most once: only when no proposal is recorded and more than an hour (3600000
     * ms) has passed since the first launch time, and it then records the proposal. Example: first
     * launch at t, so a call at t + 30 min gives false, a call at t + 2 h gives true, and every
     * later call gives false. With no stored time, the fallback is the current time, so the result
     * is false.
     */
    public static final boolean proposeRate(Activity activity) {
        boolean result = true;
        SharedPreferences mSharedPreferences = activity.getSharedPreferences(PREFERENCES_FILE, Activity.MODE_PRIVATE);
        if (mSharedPreferences.getBoolean(IS_RATEAPP_PROPOSED_KEY, false))
            result = false;
        else if (System.currentTimeMillis() - 3600000L <= mSharedPreferences.getLong(FIRST_LAUNCH_TIME_KEY, System.currentTimeMillis()))
            result = false;
        else {
            SharedPreferences.Editor prefEditor = mSharedPreferences.edit();
            prefEditor.putBoolean(IS_RATEAPP_PROPOSED_KEY, true);
            prefEditor.commit();
        }
        return result;
    }
    public static final int getImageSaverMode() {
        return preferencesMap.get(SAVER_MODE_KEY);
    }
    public static final void setImageSaverMode(Activity activity, int mode) {
        // SaverView.MODE takes the new mode at once, as well as the map and the file.
        SaverView.MODE = mode;
        Preferences.setPreference(activity, SAVER_MODE_KEY, mode);
    }
    public static final int getSaverTextPosition() {
        return preferencesMap.get(SAVER_TEXTPOSITION_KEY);
    }
    public static final void setSaverTextPosition(Activity activity, int position) {
        Preferences.setPreference(activity, SAVER_TEXTPOSITION_KEY, position);
    }
    public static final int getSaverTextSize() {
        return preferencesMap.get(SAVER_TEXTSIZE_KEY);
    }
    public static final void setSaverTextSize(Activity activity, int size) {
        Preferences.setPreference(activity, SAVER_TEXTSIZE_KEY, size);
    }
    public static final int getSaverTextFile() {
        return preferencesMap.get(SAVER_TEXTFILE_KEY);
    }
    public static final void setSaverTextFile(Activity activity, int saveFile) {
        Preferences.setPreference(activity, SAVER_TEXTFILE_KEY, saveFile);
    }
    // ------------------------------------------------------
    // Preference editors and parameters
    static class EditorLineWidth implements PreferenceEditor {
        @Override
        public int captionResourceId() {
            return R.string.preference_linewidth_caption;
        }
        @Override
        public String preferenceKey() {
            return LINE_WIDTH_KEY;
        }
        @Override
        public int[] resourceIds() {
            return LINE_WIDTH_RESOURCEIDS;
        }
        @Override
        public int[] preferenceCodes() {
            return LINE_WIDTH_CODES;
        }
        @Override
        public void onSettingChanged() {
            // Runs after setPreference has stored the new code, so getLineWidth already returns
            // the new factor when the stroke widths refresh.
            GrapherActivity.rebuildGraphsOnResume = true;
            GraphList.get().callRefreshStrokeWidth();
        }
    }
    static class EditorKeyboardOrientation implements PreferenceEditor {
        @Override
        public int captionResourceId() {
            return R.string.preference_keyboardorientation_caption;
        }
        @Override
        public String preferenceKey() {
            return KEYBOARD_ORIENTATION_KEY;
        }
        @Override
        public int[] resourceIds() {
            return KEYBOARD_ORIENTATION_RESOURCEIDS;
        }
        @Override
        public int[] preferenceCodes() {
            return KEYBOARD_ORIENTATION_CODES;
        }
        /**
         * No action on change; the stored code is the setting's only effect.
         */
        @Override
        public void onSettingChanged() {
        }
    }
    static class EditorKeyboardMode implements PreferenceEditor {
        @Override
        public int captionResourceId() {
            return R.string.preference_keyboardmode_caption;
        }
        @Override
        public String preferenceKey() {
            return KEYBOARD_MODE_KEY;
        }
        @Override
        public int[] resourceIds() {
            return KEYBOARD_MODE_RESOURCEIDS;
        }
        @Override
        public int[] preferenceCodes() {
            return KEYBOARD_MODE_CODES;
        }
        @Override
        public void onSettingChanged() {
        }
    }
    static class EditorAsymmetricZoom implements PreferenceEditor {
        @Override
        public int captionResourceId() {
            return R.string.preference_asymmetriczoom_caption;
        }
        @Override
        public String preferenceKey() {
            return ASYMMETRIC_ZOOM_KEY;
        }
        @Override
        public int[] resourceIds() {
            return ASYMMETRIC_ZOOM_RESOURCEIDS;
        }
        @Override
        public int[] preferenceCodes() {
            return ASYMMETRIC_ZOOM_CODES;
        }
        @Override
        public void onSettingChanged() {
            // Reads the flag back through the getter, which gives the new value because
            // PreferenceElement saves before calling onSettingChanged.
            GraphMetrics.get().setAsymmetricZoomEnabled(Preferences.getAsymmetricZoomEnabled());
        }
    }
    static class EditorNegativeRadius implements PreferenceEditor {
        @Override
        public int captionResourceId() {
            return R.string.preference_negativeradius_caption;
        }
        @Override
        public String preferenceKey() {
            return NEGATIVE_RADIUS_KEY;
        }
        @Override
        public int[] resourceIds() {
            return NEGATIVE_RADIUS_RESOURCEIDS;
        }
        @Override
        public int[] preferenceCodes() {
            return NEGATIVE_RADIUS_CODES;
        }
        @Override
        public void onSettingChanged() {
            // Only marks graphs for rebuilding on resume; unlike the line-width editor, nothing is
            // refreshed right away.
            GrapherActivity.rebuildGraphsOnResume = true;
        }
    }
}
