/*
 * Maps a palette index to a color and builds the antialiased Paint that graphs draw with. Stroke
 * width and text size come from DimensionManager, so each paint carries the dimensions current
 * when it was built.
 */
package amak.grapher;

import amak.grapher.resources.DimensionManager;

import android.graphics.Color;
import android.graphics.Paint;

public class Colors {
    private static final String colorStrings[] = {
        "#0033ee",
        "#dddd00",
        "#ff00ce",
        "#680088",
        "#ffaa00",
    	"#ff6739", // burned orange
        "#8844aa", // medium purple 
    	"#f7b52e", // light orange
        "#219e77", // emerald green
        "#3b87d0", // light blue
        "#989f43", // dark yellow
        "#f44709",
        "#cafc3a",
        "#1fa52a", // dark green
        "#aa7333", // brown
        "#ae393c",
        "#51a14f",
        "#d40045",
        "#8dac17",
        "#527b06",
        "#5d6ca8" // dark blue 
    };
    /**
     * Palette size, 21 entries; GraphList wraps its next color index back to 0 when it reaches
     * this value.
     */
    public final static int COLORS = colorStrings.length;
    
    public static Paint getPaintById(int id) {
        int color = getColorById(id);
        Paint p = new Paint();
        p.setAntiAlias(true);
        p.setColor(color);
        p.setStrokeWidth(DimensionManager.get().graphStrokeWidth());
        p.setTextSize(DimensionManager.get().hintTextSize());
        return p;
    }

    /**
     * Indices outside 0..COLORS-1 give white, so -1 and 21 both give white. A palette string that
     * fails to parse falls back to the first entry.
     */
    public static int getColorById(int id) {
        int c;
        if (id < 0 || id >= colorStrings.length) {
            c = Color.WHITE;
        } else {
            try {
                c = Color.parseColor(colorStrings[id]);
            } catch (Exception e) {
                c = Color.parseColor(colorStrings[0]);
            }
        }
        return c;
    }
    
    
    
}
