/*
 * Hosts the graph canvas and its side menu. onCreate loads colors and preferences, sets up the
 * database helper on a fresh start, then rebuildView inflates a new grapher view plus one control
 * row per drawer from GraphList. Menu buttons launch the keyboard, examples, settings, saver and
 * color-selector activities, and onActivityResult records returned formulas in the history table
 * and rebuilds the view. The static rebuildGraphsOnResume flag and drawerToChangeColor keep their
 * values across activity instances, while isMenuOpened survives recreation through the saved
 * bundle. Back first closes the menu, then may offer a rating dialog, and only then releases the
 * DB helper and finishes.
 */
package amak.grapher;

import amak.grapher.colorselector.ColorSelectorActivity;
import amak.grapher.database.DB;
import amak.grapher.database.GraphicFunction;
import amak.grapher.drawer.GraphDrawer;
import amak.grapher.examples.ExamplesActivity;
import amak.grapher.keyboard.KeyboardActivity;
import amak.grapher.preferences.Preferences;
import amak.grapher.preferences.PreferencesActivity;
import amak.grapher.resources.ColorManager;
import amak.grapher.saver.ImageSaverActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.selmeria.R;
import com.j256.ormlite.dao.Dao;

import java.util.List;

/**
 * Main Grapher activity. Here we can see grapher view, global menu
 * and graph control menu (if enabled)
 *
 * <p> See {@link GrapherView} for details about grapher view
 * <p>
 * <p> See {@link KeyboardActivity} for details about keyboard
 *
 */
public class GrapherActivity extends Activity {

    /**
     * Extra key used in both directions: addGraph and editGraph send the current formula under it,
     * and onActivityResult reads the entered formula back from the result data under the same key.
     */
    public static final String FUNCTION_TEXT = "function_text";
    /**
     * Bundle key under which onSaveInstanceState stores isMenuOpened and onCreate reads it back
     * after recreation.
     */
    public static final String SAVESTATE_IS_MENU_OPENED = "ismenuopened";
    /**
     * Extra key for the chosen color index in the ColorSelectorActivity result; onActivityResult
     * falls back to 0 when the extra is absent.
     */
    public static final String COLOR_ID = "color_id";
    /**
     * One-shot flag: when true, the next rebuildView calls reactivateGraphs once and resets it to
     * false, so later rebuilds skip reactivation until it is set again.
     */
    public static boolean rebuildGraphsOnResume = false;
    /**
     * Starts open on a fresh launch; onCreate overwrites it from the saved bundle when the
     * activity is recreated.
     */
    private boolean isMenuOpened = true;

    /**
     * Static because it has to outlive the activity while ColorSelectorActivity is open;
     * onActivityResult for request code INTENT_GET_COLOR reads it back.
     */
    private static GraphDrawer drawerToChangeColor = null;
    private static GraphDrawer drawerToEdit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Colors and preferences are loaded before the layout is set and the view is built, so the
        // build steps below run after both.
        ColorManager.create();
        Preferences.loadPreferences(this);
        Preferences.checkFirstLaunch(this);
        setContentView(R.layout.grapher_layout);

        // Set and/or create DB
        if (savedInstanceState == null)
            DB.setHelper(this);
        else
            isMenuOpened = savedInstanceState.getBoolean(SAVESTATE_IS_MENU_OPENED);

        // rebuildView runs before initGlobalMenu, and initGlobalMenu then applies a restored
        // closed state to the already built layout.
        rebuildView();
        initGlobalMenu();

        AdView adView = (AdView) this.findViewById(R.id.adView);
        // Ads are either hidden with GONE, freeing their space, or loaded with a default request,
        // depending on the DeveloperSettings flag.
        if (DeveloperSettings.HIDE_ADS) {
            adView.setVisibility(View.GONE);
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            adView.loadAd(adRequest);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(SAVESTATE_IS_MENU_OPENED, isMenuOpened);
    }

    /**
     * Initializes global menu, id's are in {@link R.id}
     */
    public void initGlobalMenu() {
        final ImageButton btnAdd = (ImageButton) findViewById(R.id.btn_addgraph);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addGraph();
            }
        });

        final ImageButton btnRemoveAll = (ImageButton) findViewById(R.id.btn_removegraphs);
        btnRemoveAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the list alone does not update the screen; rebuildView drops the old
                // control rows and recreates the canvas.
                GraphList.get().clear();
                rebuildView();
            }
        });

        final ImageButton btnMenuOpenClose = (ImageButton) findViewById(R.id.btn_globalmenu);
        btnMenuOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips the flag and shows or hides both the menu scroll and the
                // graph-control frame together. INVISIBLE keeps their layout space, so the canvas
                // does not resize.
                isMenuOpened = !isMenuOpened;
                if (isMenuOpened) {
                    btnMenuOpenClose.setImageResource(R.drawable.icon_btn_menu_close);
                    findViewById(R.id.globalmenu_scroll).setVisibility(View.VISIBLE);
                    findViewById(R.id.frame_graphcontrols).setVisibility(View.VISIBLE);
                } else {
                    btnMenuOpenClose.setImageResource(R.drawable.icon_btn_menu_open);
                    findViewById(R.id.globalmenu_scroll).setVisibility(View.INVISIBLE);
                    findViewById(R.id.frame_graphcontrols).setVisibility(View.INVISIBLE);
                }
            }
        });
        // Only the closed state is applied here; when the flag is true the views keep the
        // visibility and icon they have in the inflated layout.
        if (!isMenuOpened) {
            btnMenuOpenClose.setImageResource(R.drawable.icon_btn_menu_open);
            findViewById(R.id.globalmenu_scroll).setVisibility(View.INVISIBLE);
            findViewById(R.id.frame_graphcontrols).setVisibility(View.INVISIBLE);
        }

        ImageButton btnExamples = (ImageButton) findViewById(R.id.btn_examples);
        btnExamples.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExamples();
            }
        });

        ImageButton btnSettings = (ImageButton) findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPreferences();
            }
        });

        ImageButton btnSave = (ImageButton) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSaver();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Any example mode still active when the activity returns to the foreground is turned off
        // before the view is rebuilt.
        if (GraphList.get().isExampleMode())
            GraphList.get().deactivateExampleMode();
        rebuildView();
    }

    /**
     * Method to rebuild grapher view to reflect new changes in graph list layout
     */
    public void rebuildView() {
        // Every rebuild throws away the previous grapher view and inflates a fresh one, and a
        // gesture listener is attached to the new view each time.
        FrameLayout frame = (FrameLayout) findViewById(R.id.displayframe);
        frame.removeAllViews();

        View grapherView = getLayoutInflater().inflate(R.layout.grapher_view, null);
        frame.addView(grapherView);
        GraphMetrics.get().attachGestureListener(grapherView);

        GraphList.get();
        // The flag is consumed here, so graphs are reactivated at most once per time it is set.
        if (rebuildGraphsOnResume) {
            GraphList.get().reactivateGraphs();
            rebuildGraphsOnResume = false;
        }
        // The list layout is emptied before rows are added, so repeated rebuilds never duplicate
        // rows; an empty graph list leaves it empty.
        GraphDrawer[] drawers = GraphList.getGraphs();
        LinearLayout graphListLayout = (LinearLayout) findViewById(R.id.linearlayout_graphlist);
        graphListLayout.removeAllViews();
        for (final GraphDrawer drawer : drawers) {
            graphListLayout.addView(createMenuAssignedToGraph(drawer));
        }
    }

    /**
     * Method to create and assign new graph control menu to new drawer
     *
     * @param drawer - Currently created draw object, for which we created such menu.
     *               Used to attach menu to concrete drawer.
     */
    View createMenuAssignedToGraph(GraphDrawer drawer) {
        // One row per drawer. Its edit, color, remove and formula controls all share one
        // background chosen from the drawer's color id.
        View view = this.getLayoutInflater().inflate(R.layout.list_graph_item, null);

        // Ids outside 0 to 20 give 0, and setBackgroundResource with 0 removes the background
        // instead of failing.
        int backId = getBackground(drawer.getColorId());

        ImageButton btnEdit = (ImageButton) view.findViewById(R.id.btn_graph_edit);
        btnEdit.setBackgroundResource(backId);
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editGraph(drawer);
            }
        });

        ImageButton btnColor = (ImageButton) view.findViewById(R.id.btn_graph_color);
        btnColor.setBackgroundResource(backId);
        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openColorSelector(drawer);
            }
        });

        ImageButton btnRemove = (ImageButton) view.findViewById(R.id.btn_graph_remove);
        btnRemove.setBackgroundResource(backId);
        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is followed by a full rebuild, which drops this row and lets a new
                // canvas draw without the removed graph.
                GraphList.get().deleteGraph(drawer);
                rebuildView();
            }
        });

        final TextView functionText = (TextView) view.findViewById(R.id.graph_function_tv);

        // Hidden graphs show their formula in black; visible ones keep the text color from the row
        // layout.
        if (drawer.isHidden())
            functionText.setTextColor(getResources().getColor(R.color.black));

        functionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDrawable decides the toggle: a drawable graph is hidden and its text turns
                // black, otherwise it is shown and its text turns white.
                if (drawer.isDrawable()) { // hiding
                    drawer.hide();
                    functionText.setTextColor(getResources().getColor(R.color.black));
                } else { // showing
                    drawer.show();
                    functionText.setTextColor(getResources().getColor(R.color.white));
                }

                // The canvas is looked up by id at click time rather than captured, because
                // rebuildView replaces it with a new view.
                View grapherView = findViewById(R.id.grapherview);
                grapherView.invalidate();
            }
        });
        functionText.setBackgroundResource(backId);
        functionText.setText(drawer.getFormula());

        return view;
    }

    @Override
    public void onBackPressed() {
        // Back button closes the menu first
        if (isMenuOpened) {
            // Closing here repeats the toggle button's closed branch, so icon and visibility stay
            // in step with the flag.
            isMenuOpened = false;
            ((ImageButton) findViewById(R.id.btn_globalmenu)).setImageResource(R.drawable.icon_btn_menu_open);
            findViewById(R.id.globalmenu_scroll).setVisibility(View.INVISIBLE);
            findViewById(R.id.frame_graphcontrols).setVisibility(View.INVISIBLE);
        } else {
            // When the rating prompt is due, a dialog appears instead of exiting. Its negative
            // button calls this method again, so exit goes ahead once proposeRate returns false.
            if (Preferences.proposeRate(this)) {
                proposeToRate();
            } else {
                // The database helper is released just before the activity finishes, and only on
                // this exit path.
                DB.releaseHelper();
                super.onBackPressed();
            }
        }
    }

    private void openPreferences() {
        Intent intent = new Intent(this, PreferencesActivity.class);
        startActivity(intent);
    }

    private void openSaver() {
        Intent intent = new Intent(this, ImageSaverActivity.class);
        // Passes the current screen orientation so the saver activity receives it as an extra.
        intent.putExtra(ImageSaverActivity.ORIENTATION_KEY, getResources().getConfiguration().orientation);
        startActivity(intent);
    }

    /**
     * Method to create graph. It starts keyboard activity
     */
    public void addGraph() {
        Intent intent = new Intent(this, KeyboardActivity.class);
        // A new graph starts from an empty formula. The request code is sent both as an extra and
        // as the startActivityForResult code.
        intent.putExtra(FUNCTION_TEXT, "");
        intent.putExtra(KeyboardActivity.REQUEST_CODE_KEY, KeyboardActivity.INTENT_ADD_GRAPH);

        this.startActivityForResult(intent, KeyboardActivity.INTENT_ADD_GRAPH);
    }

    /**
     * Method to edit certain graph, it is called from graph control menu if edit clicked
     *
     * @param drawer - graph to edit
     */
    public void editGraph(GraphDrawer drawer) {
        // Registers the drawer as the replace waiter in GraphList before the keyboard opens;
        // onActivityResult resets it to null after an OK result.
        GraphList.get().setReplaceWaiter(drawer);
        String currentFunction = drawer.getFormula();

        Intent intent = new Intent(this, KeyboardActivity.class);
        intent.putExtra(FUNCTION_TEXT, currentFunction);
        intent.putExtra(KeyboardActivity.REQUEST_CODE_KEY, KeyboardActivity.INTENT_EDIT_GRAPH);

        startActivityForResult(intent, KeyboardActivity.INTENT_EDIT_GRAPH);
    }

    private void showExamples() {
        Intent intent = new Intent(this, ExamplesActivity.class);
        // Opens the examples screen in preview mode, without waiting for a result.
        intent.putExtra(ExamplesActivity.REQUEST, ExamplesActivity.PREVIEW);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored entirely, so cancelling a child activity leaves
        // the graphs and history untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == KeyboardActivity.INTENT_ADD_GRAPH) {
                // Add and edit results are handled the same way: the formula goes into history,
                // the replace waiter is cleared and the view is rebuilt.
                saveGraphToHistory(data.getStringExtra(FUNCTION_TEXT));
                GraphList.get().setReplaceWaiter(null);
                rebuildView();
            }

            if (requestCode == KeyboardActivity.INTENT_EDIT_GRAPH) {
                saveGraphToHistory(data.getStringExtra(FUNCTION_TEXT));
                GraphList.get().setReplaceWaiter(null);
                rebuildView();
            }

            if (requestCode == ColorSelectorActivity.INTENT_GET_COLOR) {
                int id = data.getIntExtra(COLOR_ID, 0);
                // Applies the chosen color to the drawer that openColorSelector stored in the
                // static field before ColorSelectorActivity started.
                GraphList.get().changeGraphColor(drawerToChangeColor, id);

                rebuildView();
            }
        }
    }

    /**
     * Keeps each formula at most once in history. Every existing row with an equal string is
     * deleted, then a new row is created. For example, with rows "sin(x)" and "x^2", saving "x^2"
     * deletes that row and inserts it again as a new one. Any exception is printed and swallowed,
     * so a failure after the deletes leaves the old entry removed and the new one missing.
     */
    private void saveGraphToHistory(String graphString) {
        try {
            GraphicFunction graphicFunction = new GraphicFunction(graphString);
            Dao<GraphicFunction, Integer> dao = DB.Helper().getGraphicFunctionDao();
            List<GraphicFunction> list = dao.queryForAll();
            for (GraphicFunction f : list)
                if (f.function.equals(graphString))
                    dao.deleteById(f.id);

            dao.create(graphicFunction);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openColorSelector(GraphDrawer target) {
        // Stored statically because onActivityResult reads it back when the selector returns.
        drawerToChangeColor = target;
        Intent intent = new Intent(this, ColorSelectorActivity.class);

        startActivityForResult(intent, ColorSelectorActivity.INTENT_GET_COLOR);
    }

    /**
     * Maps a color index from 0 to 20 to its matching button drawable; for example 7 gives
     * btn_color_07. Any other index, including negatives or 21, gives 0.
     */
    private int getBackground(int id) {
        int backgroundId;
        switch (id) {
            case 0:
                backgroundId = R.drawable.btn_color_00;
                break;
            case 1:
                backgroundId = R.drawable.btn_color_01;
                break;
            case 2:
                backgroundId = R.drawable.btn_color_02;
                break;
            case 3:
                backgroundId = R.drawable.btn_color_03;
                break;
            case 4:
                backgroundId = R.drawable.btn_color_04;
                break;
            case 5:
                backgroundId = R.drawable.btn_color_05;
                break;
            case 6:
                backgroundId = R.drawable.btn_color_06;
                break;
            case 7:
                backgroundId = R.drawable.btn_color_07;
                break;
            case 8:
                backgroundId = R.drawable.btn_color_08;
                break;
            case 9:
                backgroundId = R.drawable.btn_color_09;
                break;
            case 10:
                backgroundId = R.drawable.btn_color_10;
                break;
            case 11:
                backgroundId = R.drawable.btn_color_11;
                break;
            case 12:
                backgroundId = R.drawable.btn_color_12;
                break;
            case 13:
                backgroundId = R.drawable.btn_color_13;
                break;
            case 14:
                backgroundId = R.drawable.btn_color_14;
                break;
            case 15:
                backgroundId = R.drawable.btn_color_15;
                break;
            case 16:
                backgroundId = R.drawable.btn_color_16;
                break;
            case 17:
                backgroundId = R.drawable.btn_color_17;
                break;
            case 18:
                backgroundId = R.drawable.btn_color_18;
                break;
            case 19:
                backgroundId = R.drawable.btn_color_19;
                break;
            case 20:
                backgroundId = R.drawable.btn_color_20;
                break;

            default:
                backgroundId = 0;
        }
        return backgroundId;
    }

    private void proposeToRate() {
        // Rating prompt with three outcomes: rate opens the market page, no thanks re-runs the
        // back logic, and cancel only dismisses it.
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.please_rate_app);
        ad.setPositiveButton(getResources().getString(R.string.rate), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goToMarket();
            }
        });
        ad.setNegativeButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GrapherActivity.this.onBackPressed();
            }
        });
        // The cancel listener does nothing, so dismissing the dialog leaves the activity open and
        // the helper unreleased.
        ad.setCancelable(true);
        ad.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });

        ad.show();
    }

    private void goToMarket() {
        // Builds a market details URI from this package name. If no installed app can open it, a
        // toast is shown instead of a crash.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "Market not found...", Toast.LENGTH_LONG).show();
        }
    }

}
