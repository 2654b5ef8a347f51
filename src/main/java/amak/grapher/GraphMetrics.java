/*
 * Keeps one shared mapping between graph coordinates and screen pixels for a graph view. It draws
 * the grid, tick labels and axes for that mapping and moves it in response to touch. Each draw
 * method first re-runs init when the canvas size changes, then drawAxis calls refresh, which
 * derives the right and bottom edges, clamps the view to the border and picks the grid step and
 * label digits. Touch events go first to a GestureDetector, whose listener starts double-tap
 * restore or fling animations; events it does not handle go to detectTouch, which keeps the graph
 * point under the finger centroid fixed and rescales by the change in finger spread. The
 * animations are Runnables re-posted on the attached view while busy stays set, and a later
 * ACTION_DOWN seen by detectTouch clears busy, which ends them on their next frame.
 */
package amak.grapher;

import amak.grapher.preferences.Preferences;
import amak.grapher.resources.DimensionManager;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import java.text.DecimalFormat;

@SuppressLint("FloatMath")
public class GraphMetrics
{
    /**
     * Created lazily by get(), so every caller shares the same viewport, scales and paints.
     */
    private static GraphMetrics metrics;
    private        int          black                 = Color.parseColor("#000000");

    // animation
    private              boolean busy        = false;
    /**
     * True means the next ACTION_MOVE must capture a new anchor point and new starting spreads; it
     * is set on every change in pointer count so the view re-anchors instead of jumping when the
     * centroid moves.
     */
    private              boolean startMove   = true;
    /**
     * Graph coordinates under the finger centroid when the gesture was anchored; setDetectPosition
     * keeps this point under the centroid.
     */
    private              double  targetRealX = 0;
    private              double  targetRealY = 0;
    /**
     * Finger spreads at anchor time, used as divisors of the zoom ratio; the value 1 keeps them
     * non-zero before the first anchor.
     */
    private              double  initFocalDist  = 1;
    private              double  initFocalDistX = 1;
    private              double  initFocalDistY = 1;
    /**
     * Lower bound for multi-finger spreads, 2.5% of width plus height, so fingers placed close
     * together cannot give a tiny divisor and a sudden huge zoom.
     */
    private              float   minimumFocalDist;
    private GestureDetector mGestureDetector;
    private View            mView;

    // restoring animation
    private double defaultScale;

    // display parameters
    private double scaleX;
    /**
     * scaleX and scaleY are pixels per graph unit on each axis, clamped to the range scaleMin to
     * scaleMax by setScale.
     */
    private double scaleY;
    /**
     * Spacing of grid lines in graph units; every second line carries a label, so the label step
     * is twice this value.
     */
    private double scaleFactorX;
    private double scaleFactorY;
    /**
     * Set once in the first init to 1/1000 and 10000 times the initial scale.
     */
    private double scaleMin;
    private double scaleMax;
    /**
     * Reused for each label measurement in drawAxis so no Rect is allocated per frame.
     */
    private Rect axisMarkRect  = new Rect();
    /**
     * The first init centres the origin and sets the scales; later calls keep the current centre
     * and scale across size changes.
     */
    private boolean isInit = false;
    /**
     * Maximum fraction digits are set by refreshDecimalX and refreshDecimalY to fit the current
     * label step.
     */
    private DecimalFormat axisMarkerX = new DecimalFormat();
    private DecimalFormat axisMarkerY = new DecimalFormat();

    // view parameters
    private float screenCenterX;
    /**
     * Pixel centre of the canvas, the point setPosition places the requested graph coordinate on.
     */
    private float screenCenterY;
    /**
     * 0.2% of width plus height, used as the pixel gap between labels and their lines, not as a
     * stroke width.
     */
    private float  lineWidth;
    /**
     * Visible bounds in graph units; leftCoordX and topCoordY are the values gestures set, and
     * refresh derives the right and bottom edges from them. Y grows upward, so topCoordY is
     * greater than bottomCoordY.
     */
    private double leftCoordX;
    private double rightCoordX;
    private double topCoordY;
    private double bottomCoordY;
    /**
     * Absolute limit for the visible bounds in graph units, set to 100000 in the first init.
     */
    private float viewBorder;
    /**
     * axisX is the pixel column of graph x = 0, where the vertical axis is drawn; axisY is the
     * pixel row of graph y = 0.
     */
    private double axisX;
    private double axisY;
    /**
     * Last seen canvas size; the initial 0 makes the first draw call init.
     */
    private float canvasHeight = 0;
    private float canvasWidth = 0;

    /**
     * When true, a pinch scales each axis by its own horizontal or vertical spread; init reloads
     * it from Preferences.
     */
    private boolean asymmetricZoomEnabled = false;
    /**
     * Scales captured at anchor time and multiplied by the spread ratio during a pinch.
     */
    private double startScaleX = 1;
    private double startScaleY = 1;

    // paints
    private Paint paintAxis = new Paint();
    private Paint paintLine;
    private Paint paintText;

    private GraphMetrics()
    {
        paintAxis.setColor(Color.parseColor("#FF0000"));
        paintAxis.setAntiAlias(true);

        paintLine = new Paint();
        paintLine.setColor(Color.parseColor("#00DD55"));
        // Paint.setColor also replaces alpha, so alpha is set afterwards to keep grid lines half
        // transparent.
        paintLine.setAlpha(128);
        paintLine.setAntiAlias(true);

        paintText = new Paint();
        paintText.setColor(Color.parseColor("#FFFFFF"));
        paintText.setAntiAlias(true);

        // Starting with a grid step of 1 makes the first refreshDecimal calls choose zero fraction
        // digits.
        scaleFactorX = 1;
        scaleFactorY = 1;
    }

    public static GraphMetrics get()
    {
        if (metrics == null)
        {
            metrics = new GraphMetrics();
        }

        return metrics;
    }

    /**
     * Must be called before onTouchEvent, which uses mGestureDetector; the view is also where
     * animation frames are posted and invalidated.
     */
    public void attachGestureListener(View view)
    {
        mGestureDetector = new GestureDetector(view.getContext(), new GestureListener());
        mView = view;
    }

    public void onDraw(Canvas canvas)
    {
        // A size change re-derives the bounds for the new canvas while keeping the current centre
        // and scale.
        if (canvasHeight != canvas.getHeight() || canvasWidth != canvas.getWidth())
        {
            init(canvas);
        }

        canvas.drawColor(black);
        drawAxis(canvas);
    }

    /**
     * Demands a monochrome backColor and drawColor
     */
    public void drawMono(Canvas canvas, int backColor, int drawColor)
    {
        // drawMono swaps the colour of all three paints for one draw and puts the saved colours
        // back afterwards.
        if (canvasHeight != canvas.getHeight() || canvasWidth != canvas.getWidth())
        {
            init(canvas);
        }
        canvas.drawColor(backColor);

        int savedTextColor = paintText.getColor();
        int savedAxisColor = paintAxis.getColor();
        int savedLineColor = paintLine.getColor();

        paintText.setColor(drawColor);
        paintAxis.setColor(drawColor);
        paintLine.setColor(drawColor);
        // setColor just replaced alpha with that of drawColor, so alpha 128 is reapplied to keep
        // grid lines half transparent.
        paintLine.setAlpha(128);
        drawAxis(canvas);

        paintText.setColor(savedTextColor);
        paintAxis.setColor(savedAxisColor);
        paintLine.setColor(savedLineColor);
        paintLine.setAlpha(128);
    }

    /**
     * Only the label colour is swapped here; the axis and grid paints keep their own colours.
     */
    public void draw(Canvas canvas, int backColor, int textColor)
    {
        if (canvasHeight != canvas.getHeight() || canvasWidth != canvas.getWidth())
        {
            init(canvas);
        }
        canvas.drawColor(backColor);

        int savedTextColor = paintText.getColor();
        paintText.setColor(textColor);
        drawAxis(canvas);
        paintText.setColor(savedTextColor);
    }

    /**
     * On first use the scale is 5% of width plus height in pixels per unit: a 1080 by 1920 canvas
     * gives 3000 * 0.05 = 150 px per unit, scaleMin 0.15 and scaleMax 1,500,000; defaultScale
     * keeps 150 as the restore target.
     */
    private void init(Canvas canvas)
    {
        asymmetricZoomEnabled = Preferences.getAsymmetricZoomEnabled();
        double centerX;
        double centerY;
        if (!isInit)
        {
            centerX = 0.0;
            centerY = 0.0;

            isInit = true;
            scaleX = (canvas.getHeight() + canvas.getWidth()) * 0.05;
            scaleY = (canvas.getHeight() + canvas.getWidth()) * 0.05;
            scaleMin = scaleX / 1000;
            scaleMax = scaleX * 10000;
            viewBorder = 100000;
            defaultScale = scaleX;
        }
        else
        {
            // Centre of the old bounds, so resizing keeps the same graph point in the middle of
            // the screen.
            centerX = (leftCoordX + rightCoordX) * 0.5;
            centerY = (topCoordY + bottomCoordY) * 0.5;
        }

        canvasHeight = canvas.getHeight();
        canvasWidth = canvas.getWidth();

        screenCenterX = canvasWidth * 0.5f;
        screenCenterY = canvasHeight * 0.5f;
        minimumFocalDist = (canvasHeight + canvasWidth) * 0.025f;
        // With width 1080 and scale 150 the half-width is 3.6 units, so a centre of 0 gives left
        // -3.6 and right 3.6.
        leftCoordX = centerX - (canvasWidth / scaleX * 0.5);
        rightCoordX = canvasWidth / scaleX * 0.5 + centerX;
        // Top lies above the centre because graph y grows upward while screen y grows downward.
        topCoordY = canvasHeight / scaleY * 0.5 + centerY;
        bottomCoordY = centerY - (canvasHeight / scaleY * 0.5);
        refreshDecimalX();
        refreshDecimalY();

        lineWidth = (canvasHeight + canvasWidth) * 0.002f;
        // Stroke widths and text size come from DimensionManager, separate from the size-derived
        // lineWidth above.
        paintLine.setStrokeWidth(DimensionManager.get().gridStrokeWidth());
        paintAxis.setStrokeWidth(DimensionManager.get().axisStrokeWidth());
        paintText.setTextSize(DimensionManager.get().axisMarkTextSize());
    }

    // events and animation
    public boolean onTouchEvent(MotionEvent event)
    {
        // The detector gets the first look at each event; detectTouch only sees events it did not
        // handle, and returning true keeps the rest of the gesture coming to this view.
        if (!mGestureDetector.onTouchEvent(event))
        {
            try
            {
                detectTouch(event);
            }
            catch (Exception e)
            {
                // Dropping the anchor on any failure makes the next move re-anchor from fresh
                // values.
                startMove = true;
            }
        }
        return true;
    }

    private void detectTouch(MotionEvent e)
    {
        Focal f = getFocal(e);

        switch (e.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                // Clearing busy makes any running fling or restore runnable stop on its next frame
                // without snapping.
                startMove = true;
                busy = false;
                break;

            // A new pointer shifts the centroid and spread, so the anchor must be captured again.
            case MotionEvent.ACTION_POINTER_DOWN:
                startMove = true;
                break;

            case MotionEvent.ACTION_MOVE:
                // The first move after a reset records the anchor, so the spread ratio starts at 1
                // and the view does not jump.
                if (startMove)
                {
                    targetRealX = XtoCoord(f.x);
                    targetRealY = YtoCoord(f.y);
                    initFocalDist = f.dist;
                    initFocalDistX = f.distX;
                    initFocalDistY = f.distY;
                    startScaleX = scaleX;
                    startScaleY = scaleY;
                    startMove = false;
                }
                setDetectPosition(f);
                break;

            case MotionEvent.ACTION_POINTER_UP:
                startMove = true;
                break;

            case MotionEvent.ACTION_UP:
                startMove = true;
                // is handled in GestureDetector.Listener
                break;

            case MotionEvent.ACTION_CANCEL:
                startMove = true;
                break;
        }
    }

    /**
     * Solves for leftCoordX so that XtoCoord(f.x) equals targetRealX: with targetRealX 2, f.x 300
     * and scale 150, left = 2 - 2 = 0. The Y line does the same, with the sign flipped for the
     * downward screen axis.
     */
    private void setDetectPosition(Focal f)
    {
        if (asymmetricZoomEnabled)
        {
            // A spread growing from 100 to 200 px turns a start scale of 150 into 300, then
            // setScale clamps it.
            setScale(startScaleX * f.distX / initFocalDistX,
                     startScaleY * f.distY / initFocalDistY);
        }
        else
        {
            setScale(startScaleX * f.dist / initFocalDist);
        }
        // Uses the clamped scale fields, so at a zoom limit the anchor point still stays under the
        // fingers.
        leftCoordX = targetRealX - f.x / scaleX;
        topCoordY = targetRealY + f.y / scaleY;
        refresh();
    }

    /**
     * Places graph point (realX, realY) at the screen centre; the parameters shadow the fields, so
     * this.scaleX and this.scaleY read the clamped values. In symmetric mode only the scaleX
     * argument is used, for both axes.
     */
    private void setPosition(double realX, double realY, double scaleX, double scaleY)
    {
        if (asymmetricZoomEnabled)
        {
            setScale(scaleX, scaleY);
        }
        else
        {
            setScale(scaleX);
        }
        leftCoordX = realX - screenCenterX / this.scaleX;
        topCoordY = screenCenterY / this.scaleY + realY;
        refresh();
    }

    /**
     * Returns the centroid of all pointers and their mean distance from it in total, in x and in
     * y, or null when there are no pointers.
     */
    public Focal getFocal(MotionEvent e)
    {
        Focal focal;
        if (e.getPointerCount() == 0)
        {
            focal = null;
        }
        else
        {
            float sd = 0;
            float sdx = 0;
            float sdy = 0;
            float sx = 0;
            float sy = 0;
            int i;
            float rx, ry;

            for (i = 0; i < e.getPointerCount(); i++)
            {
                sx += e.getX(i);
                sy += e.getY(i);
            }

            float fx = sx / e.getPointerCount();
            float fy = sy / e.getPointerCount();

            if (e.getPointerCount() < 2)
            {
                // A single pointer gets fixed spreads of 4, 2 and 2 with no minimum applied; they
                // cancel in the zoom ratio, so a one-finger drag pans without zooming.
                focal = new Focal(fx, fy, 4, 2, 2);
            }
            else
            {
                for (i = 0; i < e.getPointerCount(); i++)
                {
                    // Offsets from the centroid; x and y spreads use absolute components, the
                    // total spread the Euclidean length.
                    rx = e.getX(i) - fx;
                    ry = e.getY(i) - fy;
                    sdx += Math.abs(rx);
                    sdy += Math.abs(ry);
                    sd += FloatMath.sqrt(rx * rx + ry * ry);
                }

                float fdx = sdx / e.getPointerCount();
                float fdy = sdy / e.getPointerCount();
                float fd = sd / e.getPointerCount();
                // Raises each mean spread to at least minimumFocalDist.
                fdx = Math.max(fdx, minimumFocalDist);
                fdy = Math.max(fdy, minimumFocalDist);
                fd = Math.max(fd, minimumFocalDist);

                focal = new Focal(fx, fy, fd, fdx, fdy);
            }
        }

        return focal;
    }

    /**
     * Applies one value to both axes, clamped to the range scaleMin to scaleMax.
     */
    private void setScale(double newScale)
    {
        scaleX = newScale;
        scaleX = Math.max(scaleX, scaleMin);
        scaleX = Math.min(scaleX, scaleMax);
        scaleY = newScale;
        scaleY = Math.max(scaleY, scaleMin);
        scaleY = Math.min(scaleY, scaleMax);
    }

    private void setScale(double newScaleX, double newScaleY)
    {
        scaleX = newScaleX;
        scaleX = Math.max(scaleX, scaleMin);
        scaleX = Math.min(scaleX, scaleMax);
        scaleY = newScaleY;
        scaleY = Math.max(scaleY, scaleMin);
        scaleY = Math.min(scaleY, scaleMax);
    }

    /**
     * Derives right and bottom from left and top and the current scales, pushes any edge past plus
     * or minus viewBorder back to it, then updates the axis pixels and the grid steps for the
     * final bounds.
     */
    private void refresh()
    {
        rightCoordX = leftCoordX + canvasWidth / scaleX;
        bottomCoordY = topCoordY - canvasHeight / scaleY;

        // clamp to viewBorder
        if (leftCoordX < -viewBorder)
        {
            leftCoordX = -viewBorder;
        }
        if (rightCoordX > viewBorder)
        {
            rightCoordX = viewBorder;
            // After clamping the right edge, the left edge is moved to keep the visible span at
            // canvasWidth / scaleX; the bottom clamp below does the same for the top.
            leftCoordX = rightCoordX - canvasWidth / scaleX;
        }
        if (bottomCoordY < -viewBorder)
        {
            bottomCoordY = -viewBorder;
            topCoordY = bottomCoordY + canvasHeight / scaleY;
        }
        if (topCoordY > viewBorder)
        {
            topCoordY = viewBorder;
        }

        // decimal
        axisX = coordToX(0);
        axisY = coordToY(0);
        refreshScaleX();
        refreshScaleY();
    }

    /**
     * Picks a grid step from a 1, 2, 5 series so grid spacing in pixels stays near defaultScale.
     * For scaleX/defaultScale between 0.7 and 1.4 the step is 1. Ratio 5 gives 0.2, which is 5 *
     * 0.2 = 1 default unit of pixels. Ratio 20 passes to dc 10, then 20 < 28 gives 0.05. Ratio 0.5
     * gives 2, ratio 0.1 gives 10, and ratio 0.05 passes to dc 0.1 and gives 20. The clamp to
     * scaleMin and scaleMax keeps the decade loop finite.
     */
    private void refreshScaleX()
    {
        float dc = 1;
        boolean ok = false;

        if (scaleX > defaultScale * 1.4f)
        {
            while (!ok)
            {
                if (scaleX < defaultScale * dc * 2.8f)
                {
                    scaleFactorX = 0.5f / dc;
                    ok = true;
                }
                else if (scaleX < defaultScale * dc * 7)
                {
                    scaleFactorX = 0.2f / dc;
                    ok = true;
                }
                else if (scaleX < defaultScale * dc * 14)
                {
                    scaleFactorX = 0.1f / dc;
                    ok = true;
                }
                else
                {
                    dc *= 10;
                }
            }
        }
        else if (scaleX < defaultScale * 0.7f)
        {
            while (!ok)
            {
                if (scaleX > defaultScale * dc * 0.35f)
                {
                    scaleFactorX = 2f / dc;
                    ok = true;
                }
                else if (scaleX > defaultScale * dc * 0.14f)
                {
                    scaleFactorX = 5f / dc;
                    ok = true;
                }
                else if (scaleX > defaultScale * dc * 0.07f)
                {
                    scaleFactorX = 10f / dc;
                    ok = true;
                }
                else
                {
                    dc *= 0.1f;
                }
            }
        }
        else
        {
            scaleFactorX = 1;
        }
        refreshDecimalX();
    }

    /**
     * Same step choice as refreshScaleX, applied to scaleY and scaleFactorY.
     */
    private void refreshScaleY()
    {
        float dc = 1;
        boolean ok = false;

        if (scaleY > defaultScale * 1.4f)
        {
            while (!ok)
            {
                if (scaleY < defaultScale * dc * 2.8f)
                {
                    scaleFactorY = 0.5f / dc;
                    ok = true;
                }
                else if (scaleY < defaultScale * dc * 7)
                {
                    scaleFactorY = 0.2f / dc;
                    ok = true;
                }
                else if (scaleY < defaultScale * dc * 14)
                {
                    scaleFactorY = 0.1f / dc;
                    ok = true;
                }
                else
                {
                    dc *= 10;
                }
            }
        }
        else if (scaleY < defaultScale * 0.7f)
        {
            while (!ok)
            {
                if (scaleY > defaultScale * dc * 0.35f)
                {
                    scaleFactorY = 2f / dc;
                    ok = true;
                }
                else if (scaleY > defaultScale * dc * 0.14f)
                {
                    scaleFactorY = 5f / dc;
                    ok = true;
                }
                else if (scaleY > defaultScale * dc * 0.07f)
                {
                    scaleFactorY = 10f / dc;
                    ok = true;
                }
                else
                {
                    dc *= 0.1f;
                }
            }
        }
        else
        {
            scaleFactorY = 1;
        }

        refreshDecimalY();
    }

    /**
     * Chooses enough fraction digits for the label step 2 * scaleFactorX: a step of 1 or more
     * needs 0 digits, a step of 0.4 or 0.1 exceeds 0.09 and needs 1, and 0.01 needs 2. The count
     * is capped at 10.
     */
    private void refreshDecimalX()
    {
        int digits = 0;

        if (scaleFactorX * 2 < 0.9)
        {
            double dd;
            dd = 0.9;
            boolean find = false;
            while (digits < 10 && !find)
            {
                digits++;
                dd *= 0.1;
                if (scaleFactorX * 2 > dd)
                {
                    find = true;
                }
            }
        }

        axisMarkerX.setMaximumFractionDigits(digits);
    }

    /**
     * Same digit choice as refreshDecimalX, for the y labels.
     */
    private void refreshDecimalY()
    {
        int digits = 0;

        if (scaleFactorY * 2 < 0.9)
        {
            double dd;
            dd = 0.9;
            boolean find = false;

            while (digits < 10 && !find)
            {
                digits++;
                dd *= 0.1;

                if (scaleFactorY * 2 > dd)
                {
                    find = true;
                }
            }
        }

        axisMarkerY.setMaximumFractionDigits(digits);
    }

    /**
     * XtoCoord and coordToX are inverses, as are YtoCoord and coordToY; Y is flipped, so pixel row
     * 0 is topCoordY.
     */
    public double XtoCoord(double x)
    {
        return leftCoordX + x / scaleX;
    }

    public double YtoCoord(double y)
    {
        return topCoordY - y / scaleY;
    }

    public double coordToX(double coordX)
    {
        return (coordX - leftCoordX) * scaleX;
    }

    public double coordToY(double coordY)
    {
        return (topCoordY - coordY) * scaleY;
    }

    /**
     * Draw grid coordinates with appropriate step size
     */
    private void drawAxis(Canvas canvas)
    {
        // Refreshed first so bounds, axis pixels and steps match the current scale before anything
        // is drawn.
        refresh();

        float xNumbers;
        // Column for the y labels: beside the vertical axis when it is visible, at the left edge
        // when x = 0 lies left of the screen, at the right edge when it lies to the right; each
        // label is pulled back inside by its width below.
        if (leftCoordX > 0)
        {
            xNumbers = lineWidth;
        }
        else if (rightCoordX < 0)
        {
            xNumbers = canvasWidth;
        }
        else
        {
            xNumbers = (float) (axisX + lineWidth);
        }

        float yNumbers;
        // Baseline row for the x labels: just above the horizontal axis but at least one text
        // height down, or the bottom or top edge when y = 0 is off screen.
        if (bottomCoordY > 0)
        {
            yNumbers = canvasHeight - lineWidth;
        }
        else if (topCoordY < 0)
        {
            yNumbers = paintText.getTextSize();
        }
        else
        {
            yNumbers = (float) (axisY - lineWidth);
            yNumbers = Math.max(yNumbers, paintText.getTextSize());
        }

        double lineX;
        double lineY;
        float canvX;
        float canvY;
        boolean textDraw;
        float axisMarkX;
        float axisMarkY;
        float axXa;
        float axXb;
        float axYa;
        float axYb;
        float xNumbersN;
        String yText;

        // Starts at the left bound rounded to a multiple of the label step 2 * scaleFactorX, so
        // labelled lines fall on those multiples. Left -3.6 with step 1 gives round(-1.8) = -2, so
        // lines begin at -4 and -4, -2, 0 and 2 are labelled.
        lineX = Math.round(leftCoordX / (scaleFactorX * 2)) * scaleFactorX * 2;
        // Narrows the start value to float precision before the loop.
        lineX = (float) lineX;
        textDraw = true;

        // The tick row is clamped to the canvas so ticks stay visible when the horizontal axis is
        // off screen.
        if (axisY < 0)
        {
            axisMarkY = 0;
        }
        else if (axisY > canvasHeight)
        {
            axisMarkY = canvasHeight;
        }
        else
        {
            axisMarkY = (float) axisY;
        }

        // Tick end points, both set to the clamped axis row.
        axYa = axisMarkY;
        axYb = axisMarkY;

        while (lineX < rightCoordX)
        {
            canvX = (float) coordToX(lineX);
            canvas.drawLine(canvX, 0, canvX, canvasHeight, paintLine);
            if (textDraw)
            {
                canvas.drawLine(canvX, axYa, canvX, axYb, paintAxis);
                // Skips the label of the line within one step of zero, the line through the
                // origin.
                if (!(lineX - scaleFactorX < 0 && lineX + scaleFactorX > 0))
                {
                    canvas.drawText(axisMarkerX.format(lineX), canvX + lineWidth, yNumbers, paintText);
                }
                textDraw = false;
            }
            else
            {
                textDraw = true;
            }
            lineX += scaleFactorX;
        }

        // Horizontal lines start from the bottom bound, rounded to a multiple of the label step in
        // the same way.
        lineY = Math.round(bottomCoordY / (scaleFactorY * 2)) * scaleFactorY * 2;
        lineY = (float) lineY;
        textDraw = true;

        // The tick column is clamped to the canvas like the tick row above.
        if (axisX < 0)
        {
            axisMarkX = 0;
        }
        else if (axisX > canvasWidth)
        {
            axisMarkX = canvasWidth;
        }
        else
        {
            axisMarkX = (float) axisX;
        }

        axXa = axisMarkX;
        axXb = axisMarkX;

        while (lineY < topCoordY)
        {
            canvY = (float) coordToY(lineY);
            canvas.drawLine(0, canvY, canvasWidth, canvY, paintLine);
            if (textDraw)
            {
                canvas.drawLine(axXa, canvY, axXb, canvY, paintAxis);
                if (!(lineY - scaleFactorY < 0 && lineY + scaleFactorY > 0))
                {
                    yText = axisMarkerY.format(lineY);
                    paintText.getTextBounds(yText, 0, yText.length(), axisMarkRect);
                    // Measures the label so a label placed at the right edge is moved left until
                    // it fits.
                    xNumbersN = Math.min(xNumbers, canvasWidth - axisMarkRect.width());
                    canvas.drawText(yText, xNumbersN, canvY - lineWidth, paintText);
                }
                textDraw = false;
            }
            else
            {
                textDraw = true;
            }
            lineY += scaleFactorY;
        }

        // The axes are drawn last so they lie over the grid lines.
        canvas.drawLine(0, (float) axisY, canvasWidth, (float) axisY, paintAxis);
        canvas.drawLine((float) axisX, 0, (float) axisX, canvasHeight, paintAxis);
    }

    /**
     * init reloads this flag from Preferences, so a value set here lasts until the next size
     * change.
     */
    public void setAsymmetricZoomEnabled(boolean enabled)
    {
        asymmetricZoomEnabled = enabled;
    }

    /**
     * Centroid and finger spreads of one touch event, built by getFocal.
     */
    private class Focal
    {
        final float dist;
        final float distX;
        final float distY;
        final float x;
        final float y;

        Focal(float x, float y, float d, float dx, float dy)
        {
            this.x = x;
            this.y = y;
            dist = d;
            distX = dx;
            distY = dy;
        }
    }

    /**
     * An animation processor that performs restore of the chart to initial state.
     */
    class RestoreRunnable implements Runnable
    {
        /**
         * Duration of the restore in milliseconds.
         */
        private final static float RESTORE_TIME      = 700;
        private              Interpolator interpolator1 = new DecelerateInterpolator();
        private              Interpolator interpolator2 = new AccelerateDecelerateInterpolator();
        private boolean run             = true;
        /**
         * Field initialisers run when the runnable is constructed, so they capture the centre and
         * scale at the moment of the double tap.
         */
        private double  startX          = XtoCoord(screenCenterX);
        private double  startY          = YtoCoord(screenCenterY);
        private double  startAnimScaleX = scaleX;
        private double  startAnimScaleY = scaleY;
        private long    startTime       = System.currentTimeMillis();

        @Override
        public void run()
        {
            // Progress from 0 to 1 over RESTORE_TIME; it can exceed 1 on the last frame.
            float f = (System.currentTimeMillis() - startTime) / RESTORE_TIME;

            // The centre uses progress doubled and capped at 1, so it reaches the origin halfway
            // through while the scale eases over the whole duration.
            float coordF = interpolator1.getInterpolation(Math.min(2 * f, 1));
            float coordF1 = 1 - coordF;

            float scaleF = interpolator2.getInterpolation(f);
            float scaleF1 = 1 - scaleF;

            // Graph point for the screen centre, blended from the start point towards (0, 0).
            double animX = coordF1 * startX;
            double animY = coordF1 * startY;
            double animScaleX = scaleF1 * startAnimScaleX + scaleF * defaultScale;
            double animScaleY = scaleF1 * startAnimScaleY + scaleF * defaultScale;

            if (f < 1)
            {
                setPosition(animX, animY,
                            animScaleX, animScaleY);
            }
            else
            {
                run = false;
            }

            // Re-posting runs the next frame on the view's thread after the current one.
            if (busy && run)
            {
                mView.invalidate();
                mView.post(this);
            }
            else
            {
                // On normal completion the view snaps exactly to the origin and the default scale;
                // if a touch cleared busy, it stays where the user left it.
                if (busy)
                {
                    setPosition(0, 0,
                                defaultScale, defaultScale);
                }
                busy = false;
                mView.invalidate();
            }
        }
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener
    {
        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            busy = true;
            mView.post(new RestoreRunnable());

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // Width plus height in pixels, used to scale how long a fling runs.
            float screenFactor = canvasWidth + canvasHeight;
            busy = true;
            mView.post(new FlingRunnable(velocityX, velocityY, screenFactor));

            return true;
        }

        /**
         * An animation processor that performs scrolling of the chart until the velocity
         * of the scroll is equal to zero.
         */
        class FlingRunnable implements Runnable
        {
            /**
             * FACTOR turns velocity times elapsed milliseconds into a pixel shift; SLOWNESS sets
             * how fast velocity decays.
             */
            private final static float FACTOR   = 0.00045f;
            private final static float SLOWNESS = 0.0036f;
            private final float velocityX;
            private final float velocityY;
            final long STARTTIME;
            private long frameTime;
            final float STOPINTERVAL;
            private final float slownessX;
            private final float slownessY;

            @SuppressLint("FloatMath")
            FlingRunnable(float velocityX, float velocityY, float screenFactor)
            {
                this.velocityX = velocityX;
                this.velocityY = velocityY;
                STARTTIME = System.currentTimeMillis();
                frameTime = STARTTIME;
                // A velocity component reaches zero at STOPINTERVAL / SLOWNESS ms: speed 3000 px/s
                // on a 3000 px screen factor gives 1 / 0.0036, about 278 ms. Both axes stop
                // together because their decay rates are proportional to their velocities.
                final float speed = FloatMath.sqrt(velocityX * velocityX + velocityY * velocityY);
                STOPINTERVAL = speed / screenFactor;
                slownessX = velocityX / STOPINTERVAL * SLOWNESS;
                slownessY = velocityY / STOPINTERVAL * SLOWNESS;
            }

            @Override
            public void run()
            {
                // Shift uses time since the previous frame, so the distance moved does not depend
                // on frame rate.
                float timeSpent = System.currentTimeMillis() - frameTime;
                frameTime = System.currentTimeMillis();
                float factor = timeSpent * FACTOR;
                float allTime = frameTime - STARTTIME;
                float xShift = (velocityX - slownessX * allTime) * factor;
                float yShift = (velocityY - slownessY * allTime) * factor;
                boolean flingX = false;
                boolean flingY = false;
                // Once the decayed velocity changes sign, that axis stops moving instead of
                // sliding back.
                if (Math.signum(velocityX) == Math.signum(xShift))
                {
                    // Content follows the finger, so a positive x fling lowers the left bound; y
                    // is added because screen y grows downward.
                    leftCoordX -= xShift / GraphMetrics.this.scaleX;

                    flingX = true;
                }
                if (Math.signum(velocityY) == Math.signum(yShift))
                {
                    topCoordY += yShift / GraphMetrics.this.scaleY;
                    flingY = true;
                }
                refresh();
                // Frames continue until both axes have stopped or a touch clears busy.
                if (busy && (flingX || flingY))
                {
                    mView.invalidate();
                    mView.post(this);
                }
                else
                {
                    busy = false;
                    mView.invalidate();
                }
            }
        }
    }
}
