/*
 * Derives on-screen lengths and text sizes from the canvas dimensions, so the layout scales with
 * the screen. initialize(canvas) stores one instance and then rebuilds PaintManager, whose paints
 * copy several of these sizes; get() returns null before the first initialize. Most values are
 * fixed at construction, while graphStrokeWidth() recomputes on each call from its stored base and
 * the current line-width preference.
 */
package amak.grapher.resources;

import amak.grapher.preferences.Preferences;

import android.graphics.Canvas;

public class DimensionManager {

    static DimensionManager dimensionManager;

    //factor for all sizes
    private float sizeFactor;
    private float canvasHeight;
    private float canvasWidth;
    private float mainScreenTextSize;
    private float customKeyboardButtonTextSize;
    private float customKeyboardBorder;
    private float graphStrokeWidth;
    private float axisStrokeWidth;
    private float gridStrokeWidth;
    private float axisMarkTextSize;
    private float menuListElementHeight;
    private float menuListTextSize;
    private float hintTextSize;
    private float developerHintTextSize;
    private float markStrokeWidth;
    private float savingTextSize1;
    private float savingTextSize2;
    private float savingTextSize3;
    private float savingTextSize4;
    private float savingTextSize5;
    
    private DimensionManager(float width, float height) {
        // One percent of width plus height; a 1080 by 1920 canvas gives 30, so mainScreenTextSize
        // becomes 126 and gridStrokeWidth 2.4.
        sizeFactor = (width + height) * 0.01f;
        canvasHeight = height;
        canvasWidth = width;
        
        mainScreenTextSize = sizeFactor * 4.2f;
        customKeyboardButtonTextSize = sizeFactor * 2.5f;
        customKeyboardBorder = sizeFactor * 0.27f;
        
        graphStrokeWidth = sizeFactor *0.2f;
        
        axisStrokeWidth = sizeFactor * 0.2f;
        gridStrokeWidth =sizeFactor * 0.08f;
        // Clamped to at least 1; with a factor below 12.5 the product would fall under one.
        if (gridStrokeWidth<1){
            gridStrokeWidth=1;
        }
        
        axisMarkTextSize = sizeFactor * 1.5f;
        
        menuListElementHeight =sizeFactor * 4f;
        menuListTextSize = menuListElementHeight * 0.67f;
        hintTextSize = sizeFactor *1.6f;
        developerHintTextSize = sizeFactor *4f;
        markStrokeWidth = sizeFactor*0.01f;
        // With factor 30 the product is 0.3, raised to 1; it exceeds 1 only once width plus height
        // passes 10000.
        if (markStrokeWidth<1){
            markStrokeWidth=1;
        }
        
        // Five saving text sizes scale one base; with factor 30 the base is 63, giving 37.8, 50.4,
        // 63, 78.75 and 100.8.
        float base = sizeFactor * 2.1f; 
        savingTextSize1 = base * 0.60f;
        savingTextSize2 = base * 0.80f;
        savingTextSize3 = base * 1.00f;
        savingTextSize4 = base * 1.25f;
        savingTextSize5 = base * 1.60f;
        
    }
    
    public static void initialize(Canvas canvas) {
        // Builds a new instance on every call, then rebuilds the paints to match it; PaintManager
        // reads this instance, so these two steps must stay in this order.
        dimensionManager = new DimensionManager(canvas.getWidth(),canvas.getHeight());
        PaintManager.initialize();
    }
    
    public static DimensionManager get(){
        return dimensionManager;
    }

    public float sizeFactor() {
        return sizeFactor;
    }

    public float canvasWidth() {
        return canvasWidth;
    }

    public float canvasHeight() {
        return canvasHeight;
    }

    public float mainScreenTextSize() {
        return mainScreenTextSize;
    }

    public float customKeyboardButtonTextSize() {
        return customKeyboardButtonTextSize;
    }

    public float customKeyboardBorder() {
        return customKeyboardBorder;
    }

    public float graphStrokeWidth() {
        // Computed per call, so a changed line-width preference applies without reinitializing;
        // with factor 30 the base is 6, and a multiplier of 0.1 would give 0.6, raised to 1.
        float width = graphStrokeWidth*Preferences.getLineWidth();
        if (width < 1) width = 1;
        return width;
    }

    public float axisStrokeWidth() {
        return axisStrokeWidth;
    }

    public float gridStrokeWidth() {
        return gridStrokeWidth;
    }

    public float axisMarkTextSize() {
        return axisMarkTextSize;
    }

    public float menuListTextSize() {
        return menuListTextSize;
    }

    public float menuListElementHeight() {
        return menuListElementHeight;
    }

    public float hintTextSize() {
        return hintTextSize;
    }

    public float developerHintTextSize() {
        return developerHintTextSize;
    }

    public float markStrokeWidth() {
        return markStrokeWidth;
    }
    
    public float getSavingTextSize(int size) {
        float value;
        switch (size) {
            case 1:
                value  = savingTextSize1;
                break;
            case 2:
                value  = savingTextSize2;
                break;
            case 3:
                value  = savingTextSize3;
                break;
            case 4:
                value  = savingTextSize4;
                break;
            case 5:
                value  = savingTextSize5;
                break;
            // Any size outside 1 to 5, including 0 or a negative, falls back to the middle size.
            default:
                value  = savingTextSize3;
        }
        return value;
    }
    
}
