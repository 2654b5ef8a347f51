package amak.grapher;

import amak.grapher.resources.DimensionManager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * View, that shows measurement assets (like +1 in appropriate places on axis) and draws graph itself according to given formulas (see {@link GraphList})
 * <p>
 * <p>Responds on user touch gestures (see {@link GraphMetrics})
 *
 */
public class GrapherView extends View {

    protected GraphList graphList;
    protected GraphMetrics graphMetrics;
    protected float canvasHeight = 0f;
    protected float canvasWidth = 0f;

    public GrapherView(Context context) {
        super(context);
        GraphMetrics.get().attachGestureListener(this);
    }

    public GrapherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        GraphMetrics.get().attachGestureListener(this);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Skipped in the layout editor, where the singletons and canvas size are not available.
        if (!isInEditMode()) {
            // Re-initializes only when the canvas size changes, such as on first draw or rotation,
            // so graphs are reactivated for the new dimensions.
            if (canvasHeight != canvas.getHeight() || canvasWidth != canvas.getWidth())
                init(canvas);

            graphMetrics.onDraw(canvas);
            graphList.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            super.onTouchEvent(event);

            // Every event triggers a redraw; true is returned only when GraphMetrics handled the
            // gesture.
            if (graphMetrics.onTouchEvent(event)) {
                invalidate();
                return true;
            } else
                invalidate();

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Initialize GraphMetrics and GraphList objects
     * and reactivates graphs for the current canvas size
     */
    protected void init(Canvas canvas) {
        // Dimensions must be set before reactivateGraphs, which recomputes graphs for this canvas.
        DimensionManager.initialize(canvas);
        graphMetrics = GraphMetrics.get();
        graphList = GraphList.get();
        graphList.reactivateGraphs();
        canvasHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();
    }
}
