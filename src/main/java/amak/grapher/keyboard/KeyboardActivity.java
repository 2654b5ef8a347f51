/*
 * Lets the user type a formula on on-screen keys and turn it into a graph. onCreate puts an
 * EditView into the edit frame, inflates the letters view, sets up the functions pager and binds
 * every key. Text keys insert their label at the cursor, the cursor and delete keys edit the
 * EditView, shift flips the case of the letters, and history opens a list whose pick comes back
 * through onActivityResult. build hands the text to GParser and, on success, updates GraphList and
 * returns the formula as the activity result. Which keyboard shows comes from Preferences and is
 * saved back on every switch.
 */
package amak.grapher.keyboard;

import amak.grapher.GraphList;
import amak.grapher.GrapherActivity;
import amak.grapher.drawer.GParser;
import amak.grapher.drawer.GraphDrawer;
import amak.grapher.historylist.HistoryListActivity;
import amak.grapher.info.InformationActivity;
import amak.grapher.preferences.Preferences;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.selmeria.R;

/**
 * Formula keyboard: an EditView for the formula, the keys of {@link Kb}, and either the letters
 * view or the pages of function buttons. Build parses the formula with {@link GParser} and adds or
 * replaces the graph, as the request code in the intent asks.
 */
public class KeyboardActivity extends Activity {

    /**
     * Intent extra that tells build whether to add a new graph or replace the one being edited;
     * when it is absent, adding is assumed.
     */
    public static final String REQUEST_CODE_KEY = "request_code";
    public static final int INTENT_ADD_GRAPH = 1;
    public static final int INTENT_EDIT_GRAPH = 2;

    private EditView editView;
    private View lettersView;
    private ViewPager functionsPager;
    private View[] keys;
    /**
     * Case the letter keys show now; it starts lower and flips on each shift tap.
     */
    private boolean upperCase = false;
    /**
     * True while the functions pager shows instead of the letters; the switch key toggles from
     * this value.
     */
    private boolean functionsShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded first so that the orientation and keyboard mode read below come from the stored
        // values.
        Preferences.loadPreferences(this);
        if (Preferences.getKeyboardOrientation() == Preferences.KEYBOARD_ORIENTATION_VALUE_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.keyboard_layout);

        // A missing extra becomes an empty formula with the cursor at 0; otherwise the cursor goes
        // after the last character, e.g. "y=x" puts it at 3.
        String text = getIntent().getStringExtra(GrapherActivity.FUNCTION_TEXT);
        if (text == null)
            text = "";
        FrameLayout editFrame = (FrameLayout) findViewById(R.id.kb_editframe);
        editView = new EditView(this);
        editView.setParent(editFrame);
        editView.setStartProperties(text, text.length());
        editFrame.addView(editView);

        FrameLayout switchFrame = (FrameLayout) findViewById(R.id.kb_switchframe);
        lettersView = getLayoutInflater().inflate(R.layout.keyboard_letters_layout, null);
        switchFrame.addView(lettersView);

        // The adapter also gets the letters view, and it serves as the page-change listener and as
        // the click listener of its own function buttons.
        FunctionsPagerAdapter adapter = new FunctionsPagerAdapter(this, lettersView);
        functionsPager = (ViewPager) findViewById(R.id.kb_functions_pager);
        functionsPager.setAdapter(adapter);
        functionsPager.setOnPageChangeListener(adapter);
        // Opens on the adapter's SHOWED_PAGE rather than on the first page.
        functionsPager.setCurrentItem(FunctionsPagerAdapter.SHOWED_PAGE);
        for (Button b : adapter.buttons)
            b.setOnClickListener(adapter);

        // keys is indexed by the Kb button constants, so bindKeys can run only once it is filled.
        keys = Kb.findButtons(this, lettersView);
        bindKeys();

        findViewById(R.id.kb_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKeyboard(!functionsShown);
            }
        });
        findViewById(R.id.kb_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(KeyboardActivity.this, InformationActivity.class));
            }
        });

        int mode = Preferences.getKeyboardMode();
        // && binds tighter than ||. Functions show when the mode is functions, or when the mode is
        // last-used and the functions keyboard was the last one used; any other case shows the
        // letters. Calling showKeyboard here also stores that choice as the last used.
        showKeyboard(mode == Preferences.KEYBOARD_MODE_FUNCTIONS || mode == Preferences.KEYBOARD_MODE_LASTUSED
                && Preferences.getLastUsedKeyboard() == Preferences.KEYBOARD_LAST_FUNCTIONS);
    }

    public EditView getEditView() {
        return editView;
    }

    /**
     * Exactly one of the pager and the letters view is visible. The choice is saved at once so
     * that last-used mode can bring it back next time.
     */
    private void showKeyboard(boolean functions) {
        functionsShown = functions;
        functionsPager.setVisibility(functions ? View.VISIBLE : View.GONE);
        lettersView.setVisibility(functions ? View.GONE : View.VISIBLE);
        Preferences.setLastUsedKeyboard(this,
                functions ? Preferences.KEYBOARD_LAST_FUNCTIONS : Preferences.KEYBOARD_LAST_LETTERS);
    }

    private void bindKeys() {
        View.OnClickListener input = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inserts the key's current label, so after shift a letter key types its
                // upper-case form.
                editView.inputText(((Button) v).getText().toString());
            }
        };
        // Keys whose label is exactly the text they insert.
        int[] textKeys = {Kb.BTN_ONE, Kb.BTN_TWO, Kb.BTN_THREE, Kb.BTN_ZERO, Kb.BTN_PLUS, Kb.BTN_MINUS,
                Kb.BTN_POWER, Kb.BTN_FOUR, Kb.BTN_FIVE, Kb.BTN_SIX, Kb.BTN_POINT, Kb.BTN_MULT, Kb.BTN_DIV,
                Kb.BTN_SEMI, Kb.BTN_SEVEN, Kb.BTN_EIGHT, Kb.BTN_NINE, Kb.BTN_COMMA, Kb.BTN_BRACKET_OPEN,
                Kb.BTN_BRACKET_CLOSE, Kb.BTN_EQUALS};
        for (int k : textKeys)
            keys[k].setOnClickListener(input);
        // The letter keys fill the index range from BTN_Q to BTN_M. Shift lies inside that range
        // and is skipped so it keeps its own listener.
        for (int k = Kb.BTN_Q; k <= Kb.BTN_M; k++)
            if (k != Kb.BTN_SHIFT)
                keys[k].setOnClickListener(input);

        keys[Kb.BTN_LEFT].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops at 0, so the cursor never moves before the first character.
                if (editView.getCursorPosition() > 0)
                    editView.setCursorPosition(editView.getCursorPosition() - 1);
            }
        });
        keys[Kb.BTN_RIGHT].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the left key, this does not compare the position with the text length
                // itself.
                editView.setCursorPosition(editView.getCursorPosition() + 1);
            }
        });
        keys[Kb.BTN_DELETE].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like backspace on the character before the cursor: with "x+1" and the
                // cursor at 2, the text becomes "x1" and the cursor moves to 1. At position 0
                // nothing happens.
                int position = editView.getCursorPosition();
                if (position > 0) {
                    String text = editView.getString();
                    editView.setString(text.substring(0, position - 1) + text.substring(position));
                    editView.setCursorPosition(position - 1);
                }
            }
        });
        keys[Kb.BTN_SHIFT].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upperCase = !upperCase;
                // Rewrites the label of each letter key; because the input listener types the
                // label, this is what changes the case of typed letters.
                for (int k = Kb.BTN_Q; k <= Kb.BTN_M; k++) {
                    if (k == Kb.BTN_SHIFT)
                        continue;
                    Button b = (Button) keys[k];
                    String letter = b.getText().toString();
                    b.setText(upperCase ? letter.toUpperCase() : letter.toLowerCase());
                }
            }
        });
        keys[Kb.BTN_HISTORY].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen formula comes back in onActivityResult under this request code.
                startActivityForResult(new Intent(KeyboardActivity.this, HistoryListActivity.class),
                        HistoryListActivity.INTENT_GET_GRAPH);
            }
        });
        keys[Kb.BTN_BUILD_GRAPH].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                build();
            }
        });
    }

    /**
     * On success the graph is added or replaces the one being edited and the formula goes back to
     * GrapherActivity; a formula that does not parse is marked as an error and the keyboard stays.
     */
    private void build() {
        // A null drawer means the text did not parse; the field is flagged and redrawn at once,
        // and the activity stays open.
        GraphDrawer drawer = GParser.parse(editView.getString());
        if (drawer == null) {
            editView.getEnterField().error();
            editView.invalidate();
            return;
        }
        // A missing request code counts as adding.
        if (getIntent().getIntExtra(REQUEST_CODE_KEY, INTENT_ADD_GRAPH) == INTENT_EDIT_GRAPH)
            GraphList.get().replaceGraph(drawer);
        else
            GraphList.get().addGraph(drawer);
        Intent result = new Intent();
        // The returned formula is the drawer's, which can differ from the typed text: a polar
        // "r=2" comes back with its angle range added.
        result.putExtra(GrapherActivity.FUNCTION_TEXT, drawer.getFormula());
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled history pick leaves the editor as it was.
        if (requestCode == HistoryListActivity.INTENT_GET_GRAPH && resultCode == RESULT_OK) {
            String function = data.getStringExtra(HistoryListActivity.RETURNED_FUNCTION);
            editView.setString(function);
            // The picked formula replaces the whole text and the cursor goes to its end; with
            // BUILD_IMMEDIATELY set, the graph is built without another tap.
            editView.setCursorPosition(function.length());
            if (data.getBooleanExtra(HistoryListActivity.BUILD_IMMEDIATELY, false))
                build();
        }
    }
}
