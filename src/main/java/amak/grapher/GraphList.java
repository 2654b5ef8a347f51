/*
 * Keeps the ordered list of user graphs and an optional example graph, and sends drawing,
 * reactivation and recoloring to them. Each added graph takes the next palette index, cycling
 * through the palette. While example mode is on, only the example drawer is drawn and reactivated.
 * That drawer shows a built-in example, a single function, or one entry of a rotating list of
 * operation previews.
 */
package amak.grapher;

import amak.grapher.drawer.GParser;
import amak.grapher.drawer.GraphDrawer;
import amak.grapher.examples.ExamplesList;
import amak.grapher.resources.DimensionManager;

import android.graphics.Canvas;

import java.util.LinkedList;

public class GraphList {

    private static GraphList graphList;

    // store GraphDrawers
    private static LinkedList<GraphDrawer> graphs = new LinkedList<GraphDrawer>();

    /**
     * Next palette index to hand out. Example drawers use it too, so opening examples shifts the
     * colors that later graphs get.
     */
    int colorId = 0;

    public void clear() {
        graphs.clear();
    }

    // get paint for new graph
    // todo better color selection
    public void addGraph(GraphDrawer gd) {
        if (gd != null) {
            graphs.add(gd);


            // The graph keeps its palette index so that a replacement can reuse the same color.
            gd.putPaint(Colors.getPaintById(colorId), colorId);
            colorId++;
            if (colorId >= Colors.COLORS) {
                colorId = 0;
            }
        }
        // Adding a graph drops any pending replacement.
        toReplace = null;
    }

    private GraphDrawer toReplace;

    public void setReplaceWaiter(GraphDrawer gd) {
        toReplace = gd;
    }

    /**
     * Precondition: setReplaceWaiter was called with a graph still in the list, with no addGraph
     * since; otherwise toReplace is null. The new graph takes the old one's position and color
     * index, so replacing the second of three graphs keeps the new one second.
     */
    public void replaceGraph(GraphDrawer gd) {
        if (gd != null) {
            int setting = graphs.lastIndexOf(toReplace);
            int id = toReplace.getColorId();
            graphs.remove(toReplace); // replace
            graphs.add(setting, gd);

            gd.putPaint(Colors.getPaintById(id), id);

        }

    }

    // reactivate the example drawer or all graphs
    public void reactivateGraphs() {
        if (exampleMode) {
            exampleDrawer.reactivate();
        } else {
            for (GraphDrawer gd : graphs) {
                gd.reactivate();
            }
        }

    }

    // singleton
    private GraphList() {
        graphList = this;
    }

    public static GraphList get() {
        if (graphList == null) {
            graphList = new GraphList();
        }
        return graphList;
    }

    // draw
    public void onDraw(Canvas canvas) {
        if (exampleMode) {
            exampleDrawer.draw(canvas);
        } else {
            for (GraphDrawer gd : graphs) {
                if (gd.isDrawable()) {
                    gd.draw(canvas);
                }
            }
        }
    }

    /**
     * Draws the user graphs in the given color whatever the example mode, for saving.
     */
    public void draw(Canvas canvas, int color) {
        for (GraphDrawer gd : graphs) {
            if (gd.isDrawable()) {
                gd.drawForSave(canvas, color);
            }
        }
    }

    /**
     * EXAMPLE MODE
     */
    private int exampleDrawerId = 0;
    private GraphDrawer exampleDrawer;

    private LinkedList<String> operationExampleFunctions = null;
    boolean previewOperation = false;

    /**
     * Loads the built-in example at exampleDrawerId and leaves operation preview.
     */
    private void initExampleDrawer() {
        previewOperation = false;
        exampleDrawer = GParser.parse(ExamplesList.examples[exampleDrawerId]);
        exampleDrawer.putPaint(Colors.getPaintById(colorId), colorId);
        colorId++;
        if (colorId >= Colors.COLORS) {
            colorId = 0;
        }
    }

    private void initExampleDrawer(String func) {
        exampleDrawer = GParser.parse(func);
        exampleDrawer.putPaint(Colors.getPaintById(colorId), colorId);
        colorId++;
        if (colorId >= Colors.COLORS) {
            colorId = 0;
        }
    }

    /**
     * Needs the operation-preview form of activateExampleMode first; before that the list is null.
     */
    public int operationExamplesQ() {
        return operationExampleFunctions.size();
    }

    /**
     * Built-in examples advance, wrapping from LAST_ID to FIRST_ID. In preview mode the list
     * rotates left, so [a,b,c] becomes [b,c,a] and b is shown. The rotation changes the list the
     * caller passed in.
     */
    public void nextExample() {
        if (!previewOperation) {
            exampleDrawerId++;
            if (exampleDrawerId > ExamplesList.LAST_ID) {
                exampleDrawerId = ExamplesList.FIRST_ID;
            }

            initExampleDrawer();
        } else {
            String exc = operationExampleFunctions.getFirst();
            operationExampleFunctions.removeFirst();
            operationExampleFunctions.add(exc);
            initExampleDrawer(operationExampleFunctions.getFirst());
        }
    }

    /**
     * The reverse of nextExample: the list rotates right, so [a,b,c] becomes [c,a,b] and c is
     * shown.
     */
    public void previousExample() {
        if (!previewOperation) {
            exampleDrawerId--;
            if (exampleDrawerId < ExamplesList.FIRST_ID) {
                exampleDrawerId = ExamplesList.LAST_ID;
            }
            initExampleDrawer();
        } else {
            String exc = operationExampleFunctions.getLast();
            operationExampleFunctions.removeLast();
            operationExampleFunctions.addFirst(exc);
            initExampleDrawer(operationExampleFunctions.getFirst());
        }
    }

    private String opName;

    public String getExampleDescription() {
        return (!previewOperation) ? null : opName;
    }

    /**
     * Returns "0" when the formula can't be read, for instance before any example drawer exists.
     */
    public String getExampleFunction() {
        String str;
        try {
            str = exampleDrawer.getFormula();
        } catch (Exception e) {
            str = "0";
        }
        return str;
    }

    public int getExampleColor() {
        return exampleDrawer.getColor();
    }

    private boolean exampleMode = false;

    public void activateExampleMode() {
        exampleMode = true;
        initExampleDrawer();

    }

    public void activateExampleMode(String function) {
        exampleMode = true;
        previewOperation = false;
        initExampleDrawer(function);

    }

    public void activateExampleMode(String opName, LinkedList<String> funcs) {
        exampleMode = true;
        previewOperation = true;
        operationExampleFunctions = funcs;
        this.opName = opName;
        initExampleDrawer(funcs.getFirst());
    }

    public void deactivateExampleMode() {
        exampleMode = false;
    }

    public boolean isExampleMode() {
        return exampleMode;
    }

    public static GraphDrawer[] getGraphs() {
        GraphDrawer gdArray[] = new GraphDrawer[graphs.size()];
        graphs.toArray(gdArray);
        return gdArray;
    }

    public void deleteGraph(GraphDrawer gd) {
        graphs.remove(gd);
    }

    /**
     * The color argument is a palette index, not a color value, so an out-of-range index paints
     * white.
     */
    public void changeGraphColor(GraphDrawer colorSelectionTarget, int color) {
        colorSelectionTarget.putPaint(Colors.getPaintById(color), color);
    }

    /**
     * Only user graphs get the new width; the example drawer keeps the width it was built with.
     */
    public void callRefreshStrokeWidth() {
        for (GraphDrawer gd : graphs) {
            gd.getPaint().setStrokeWidth(DimensionManager.get().graphStrokeWidth());
        }
    }

}
