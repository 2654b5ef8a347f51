package amak.grapher.ui.textdrawer;

import amak.grapher.resources.DimensionManager;
import amak.grapher.ui.enterfield.EnterFieldTextDrawer;

import android.graphics.Paint;
import android.graphics.Rect;

import java.util.LinkedList;

/**
 * TextConstructor is factory class for string drawing.
 * Horizontal alignment of text is defined by the paint textAlign property,
 * vertical alignment by one of the VerticalTextAlign values.
 *
 * create divides the given strings into lines fitting the field width;
 * with one resulting line a single line TextDrawer is returned,
 * otherwise a MultiLineTextDrawer wrapping the single line drawers.
 */
public class TextConstructor {

    /**
     * Creates TextDrawer relative to the view dimension
     *
     * @param scrX1 relative x1 point on the screen
     * @param scrX2 relative x2 point on the screen
     * @param border border on the left and rightt sides
     * @param targetYCoord target Y coordinate
     * @param paint painting properties
     * @param verticalAlign vertical alignment
     * @param strings string value
     * @return new TextDrawer
     */
    public static TextDrawer createRelative(float scrX1, float scrX2,
                                            float border, float targetYCoord,
                                            Paint paint,
                                            int verticalAlign,
                                            String... strings) {
        float x1 = DimensionManager.get().canvasWidth() * scrX1 + border;
        float x2 = DimensionManager.get().canvasWidth() * scrX2 - border;
        float y = DimensionManager.get().canvasHeight() *  targetYCoord;
        return create(x1, x2, y, paint, verticalAlign, strings);
    }

    /**
     * Constructs TextDrawer according to the realized textDrawer text divisor
     * @see #divideStrings(float, Paint, String...)
     *
     * @param x1 left most coordinate
     * @param x2 right most coordinate
     * @param paint painting properties
     * @param strings string value
     * @return new TextDrawer
     */
    public static TextDrawer create(float x1, float x2, float targetYCoord,
                                    Paint paint, int verticalAlign, String... strings) {
        float lineHeight = defineLineHeight(paint);
        // border proportional to the text size
        float border = paint.getTextSize() * 0.18f;
        // the given strings are split at spaces to fit the field width
        float width = (x2-x1) - 2 * border;
        String[] readyStrings = divideStrings(width, paint, strings);
        // that is essential for correct vertical text aligning
        TextDrawer textDrawer;
        int  lines = readyStrings.length;
        // Lines are spaced evenly, so the block height is the line count times lineHeight, e.g. 3
        // lines at 20 give 60.
        float overallHeight =  lines * lineHeight;
        // getting position of the first line
        float drawYCoord = getFirstYCoord(targetYCoord, lineHeight, lines, verticalAlign);
        float drawXcoord = x1 + border;
        // accounting the possibility of changing text alignment
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            // A centred paint draws around x, so the border is not applied here.
            drawXcoord = (x1 + x2) / 2F;
        }
        if (paint.getTextAlign() == Paint.Align.RIGHT) {
            drawXcoord = x2 - border;
        }
        // if there is only one line, than create a single line drawer
        // else create ready placed list of lines and make MultiLine wrapper for it
        if (lines == 1) {
            // With one line no wrapper is needed; zero lines from all-empty input would make
            // readyStrings[0] throw.
            textDrawer = new SingleLineTextDrawer(readyStrings[0], paint, drawXcoord, drawYCoord, lineHeight);
        } else {
            TextDrawer[] multiDrawers = new TextDrawer[lines];
            for (int currentLine = 0; currentLine < lines; currentLine++) {
                multiDrawers[currentLine] = new SingleLineTextDrawer(readyStrings[currentLine], paint, drawXcoord, drawYCoord, lineHeight);
                // Each following line's baseline sits one lineHeight lower.
                drawYCoord += lineHeight;
            }
            textDrawer = new MultiLineTextDrawer(overallHeight, multiDrawers);
        }
        return textDrawer;
    }

    /**
     * Constructs TextDrawer which can manipulate only with one single line
     *
     * @param x1 left most coordinate
     * @param x2 right most coordinate
     * @param targetYCoord basic Y
     * @param paint painting properties
     * @param verticalAlign vertical alignment
     * @param string string value
     * @return single line TextDrawer
     */
    public static TextDrawer createSingleLine(float x1, float x2, float targetYCoord,
                                              Paint paint, int verticalAlign,  String string) {
        float lineHeight = defineLineHeight(paint);
        // border proportional to the text size
        float border = paint.getTextSize() * 0.18f;
        // getting position of the first line
        float drawYCoord = getFirstYCoord(targetYCoord, lineHeight, 1, verticalAlign);
        float drawXcoord = x1 + border;
        // accounting the possibility of changing text alignment
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            drawXcoord = (x1 + x2) / 2F;
        }
        if (paint.getTextAlign() == Paint.Align.RIGHT) {
            drawXcoord = x2 - border;
        }
        return new SingleLineTextDrawer(string, paint, drawXcoord, drawYCoord, lineHeight);
    }

    /**
     * Creates single line text drawer for an enter field
     * @param x1 left most coordinate
     * @param x2 right most coordinate
     * @param targetYCoord basic Y
     * @param paint painting properties
     * @param verticalAlign vertical alignment
     * @param string string value
     * @return EnterFieldTextDrawer
     */
    public static EnterFieldTextDrawer createEnterText(
            float x1, float x2, float targetYCoord,
            Paint paint, int verticalAlign,  String string) {
        float lineHeight = defineLineHeight(paint);
        // border proportional to the text size
        float border = paint.getTextSize() * 0.18f;
        // getting position of the first line
        float drawYCoord = getFirstYCoord(targetYCoord, lineHeight, 1, verticalAlign);
        float drawXcoord = x1 + border;
        // accounting the possibility of changing text alignment
        if (paint.getTextAlign() == Paint.Align.CENTER) {
            drawXcoord = (x1 + x2) / 2F;
        }
        if (paint.getTextAlign() == Paint.Align.RIGHT) {
            drawXcoord = x2 - border;
        }
        return new EnterFieldTextDrawer(string, paint, drawXcoord, drawYCoord, lineHeight);
    }

    // dividing the string by lines
    static String[] divideStrings(float width, Paint paint, String... strings) {
        // storing created lines
        LinkedList<String> strs = new LinkedList<>();
        Rect bounds = new Rect();
        for (int strId = 0; strId < strings.length; strId++) {
            boolean strReady = false;
            while (!strReady) {
                boolean partReady = false;
                // make the substring as big as it possibly can
                // however it cannot be longer than the total original string
                int charId = strings[strId].length();
                // An empty input string yields no line and is skipped.
                if (charId == 0) {
                    partReady = true;
                }
                while (!partReady) {
                    paint.getTextBounds(strings[strId], 0, charId, bounds);
                    float strWidth = bounds.width();
                    // either the string is ready (it has definite width and no point in comparing it)
                    // or we need to cut it harder, but the cutting area cannot be zero
                    if (strWidth <= width || charId == 1) {
                        partReady = true;
                        if (charId > 0) {
                            strs.add(strings[strId].substring(0, charId));
                        }
                        // the current piece is ready
                        // and now if there is still something significant in the substring -
                        // continue to look for more pieces
                        if (charId < strings[strId].length()) {
                            // Skips the character at charId, which is the space the line was
                            // broken at.
                            strings[strId] = strings[strId].substring(charId + 1);
                        } else {
                            // there is no more string to parse
                            strings[strId] = "";
                        }
                    } else {
                        // continue search for the largest proper substring
                        charId--;
                        // Steps back to the previous space so lines break between words.
                        while (charId >= 0 && strings[strId].charAt(charId) != ' ') {
                            charId--;
                            // no space to break at - add the remaining string as is
                            if (charId == 0) {
                                strs.add(strings[strId]);
                                strReady = true;
                                partReady = true;
                            }
                        }
                    }
                }
                // if the substring already has zero length - get next substring for simplicity
                // so you won't need to care about this later
                if (strings[strId].length() == 0) {
                    // Moves on to the next input string once its text is used up; divideStrings
                    // overwrites the caller's array elements.
                    strReady = true;
                }
            }
        }
        return strs.toArray(new String[0]);
    }

    static float defineLineHeight(Paint paint) {
        // Line height is 1.42 times the text size, e.g. size 20 gives 28.4.
        return paint.getTextSize() * 1.42f;
    }

    static float getFirstYCoord(float targetYCoord, float lineHeight, int lines, int verticalAlign) {
        float allHeight =  lines * lineHeight;
        // The text baseline sits 0.73 of a line below its top, e.g. 20.7 for a line height of
        // 28.4.
        float lineYOffset = lineHeight*0.73f;
        float firstYCoord = targetYCoord;
        if (verticalAlign == VerticalTextAlign.MIDDLE) {
            // MIDDLE centres the whole block on the target, e.g. 2 lines of 28.4 start 28.4 above
            // it.
            firstYCoord = targetYCoord - 0.5f * allHeight;
        }
        if (verticalAlign == VerticalTextAlign.DOWN) {
            // DOWN places the bottom of the block at the target.
            firstYCoord = targetYCoord - allHeight;
        }
        return firstYCoord + lineYOffset;
    }

}
