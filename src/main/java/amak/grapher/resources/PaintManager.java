/*
 * Builds the shared Paint objects used for text, buttons, icons and marks, combining colors from
 * ColorManager with sizes from DimensionManager. DimensionManager.initialize() calls initialize()
 * right after storing its own instance, and ColorManager.create() must already have run, because
 * the constructor dereferences both get() results. Each getter returns the stored Paint itself, so
 * a change a caller makes to it, such as a new color or alpha, is seen by every other drawer until
 * the next initialize() replaces all paints.
 */
package amak.grapher.resources;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

public class PaintManager {

    /**
     * Replaced as a whole by each initialize().
     */
    static PaintManager paintManager;

    private Paint mainScreenText;
    private Paint pressedButton;
    private Paint mainScreenButtonType1;
    private Paint mainScreenButtonType2;
    private Paint mainScreenButtonType3;
    private Paint customKeyboardButtonTextPaint;
    private Paint customKeyboardButtonPaint;
    private Paint customDigitButtonPaint;
    private Paint customSymbolButtonPaint;
    private Paint buildButtonPaint;
    private Paint disabledButtonPaint;
    private Paint customKeyboardEnterText;
    private Paint black;
    private Paint white;
    private Paint calculatorEnterField;
    private Paint customKeyboardResultText;
    private Paint keyboardNavigationButton;
    private Paint menuListTextOff;
    private Paint greyTransparentBack;
    private Paint hintText;
    private Paint iconPaint;
    private Paint disabledIconPaint;
    private Paint menuButtonPaint;
    private Paint developerHintPaint;
    private Paint markPaint;


    /**
     * Only paints that set a text size use the scaled text sizes; the others set no size or style,
     * so they keep Paint's defaults, including the fill style.
     */
    private PaintManager(){
        
        mainScreenText = new Paint();
        mainScreenText.setAntiAlias(true);
        mainScreenText.setTextSize(DimensionManager.get().mainScreenTextSize());
        // CENTER alignment makes the x passed to drawText the middle of the string.
        mainScreenText.setTextAlign(Paint.Align.CENTER);
        mainScreenText.setColor(ColorManager.get().white());
        
        mainScreenButtonType1 = new Paint();
        mainScreenButtonType1.setAntiAlias(true);
        mainScreenButtonType1.setColor(ColorManager.get().mainScreenButtonType1());
        
        mainScreenButtonType2 = new Paint();
        mainScreenButtonType2.setAntiAlias(true);
        mainScreenButtonType2.setColor(ColorManager.get().mainScreenButtonType2());
      
        mainScreenButtonType3 = new Paint();
        mainScreenButtonType3.setAntiAlias(true);
        mainScreenButtonType3.setColor(ColorManager.get().mainScreenButtonType3());
        
        pressedButton = new Paint();
        pressedButton.setColor(ColorManager.get().pressedButton());
        pressedButton.setAntiAlias(true);
        
        customKeyboardButtonTextPaint = new Paint();
        customKeyboardButtonTextPaint.setAntiAlias(true);
        customKeyboardButtonTextPaint.setTextSize(DimensionManager.get().customKeyboardButtonTextSize());
        customKeyboardButtonTextPaint.setTextAlign(Paint.Align.CENTER);
        customKeyboardButtonTextPaint.setColor(ColorManager.get().white());
        
        customKeyboardEnterText = new Paint();
        customKeyboardEnterText.setAntiAlias(true);
        customKeyboardEnterText.setTextSize(DimensionManager.get().customKeyboardButtonTextSize());
        // LEFT here and RIGHT for the result text below make drawText's x the start and the end of
        // the string respectively.
        customKeyboardEnterText.setTextAlign(Paint.Align.LEFT);
        customKeyboardEnterText.setColor(ColorManager.get().white());
        
        customKeyboardResultText = new Paint();
        customKeyboardResultText.setAntiAlias(true);
        customKeyboardResultText.setTextSize(DimensionManager.get().customKeyboardButtonTextSize());
        customKeyboardResultText.setTextAlign(Paint.Align.RIGHT);
        customKeyboardResultText.setColor(ColorManager.get().white());
        
        customKeyboardButtonPaint = new Paint();
        customKeyboardButtonPaint.setColor(ColorManager.get().letterKeyboardButton());
        customKeyboardButtonPaint.setAntiAlias(true);
        
        customDigitButtonPaint = new Paint();
        customDigitButtonPaint.setColor(ColorManager.get().digitKeyboardButton());
        customDigitButtonPaint.setAntiAlias(true);
        
        customSymbolButtonPaint = new Paint();
        customSymbolButtonPaint.setColor(ColorManager.get().symbolKeyboardButton());
        customSymbolButtonPaint.setAntiAlias(true);
        
        buildButtonPaint = new Paint();
        buildButtonPaint.setColor(ColorManager.get().buildButton());
        buildButtonPaint.setAntiAlias(true);
        
        disabledButtonPaint = new Paint();
        disabledButtonPaint.setColor(ColorManager.get().disabledButton());
        disabledButtonPaint.setAntiAlias(true);
        // setAlpha comes after setColor because setColor also sets the alpha from the color, which
        // is opaque here; 160 of 255 leaves the paint about 63 percent opaque.
        disabledButtonPaint.setAlpha(160);
        
        calculatorEnterField = new Paint();
        calculatorEnterField.setColor(ColorManager.get().calculatorEnterFieldColor());
        calculatorEnterField.setAntiAlias(true);
        
        keyboardNavigationButton = new Paint();
        keyboardNavigationButton.setColor(ColorManager.get().keyboardNavigationButton());
        keyboardNavigationButton.setAntiAlias(true);
        
        menuListTextOff = new Paint();
        // Uses the platform's Color.BLACK directly, not a ColorManager value, so edits to the
        // managed palette do not reach it.
        menuListTextOff.setColor(Color.BLACK);
        menuListTextOff.setAntiAlias(true);
        menuListTextOff.setTextSize(DimensionManager.get().menuListTextSize());
        menuListTextOff.setTextAlign(Paint.Align.LEFT);
        
        greyTransparentBack = new Paint();
        greyTransparentBack.setColor(ColorManager.get().darkGrey());
        greyTransparentBack.setAntiAlias(true);
        // Same color value and alpha as disabledButtonPaint, since darkGrey and disabledButton
        // hold the same value.
        greyTransparentBack.setAlpha(160);
        
        hintText = new Paint();
        hintText.setColor(ColorManager.get().white());
        hintText.setAntiAlias(true);
        hintText.setTextSize(DimensionManager.get().hintTextSize());
        // RIGHT alignment makes the given x the end of the hint text.
        hintText.setTextAlign(Paint.Align.RIGHT);
        
        developerHintPaint = new Paint();
        developerHintPaint.setColor(ColorManager.get().developerHintColor());
        developerHintPaint.setAntiAlias(true);
        developerHintPaint.setTextSize(DimensionManager.get().developerHintTextSize());
        developerHintPaint.setTextAlign(Paint.Align.CENTER);
        // Derives a bold face from the paint's current typeface instead of naming a font family.
        developerHintPaint.setTypeface(Typeface.create(developerHintPaint.getTypeface(), Typeface.BOLD));
        // 128 of 255 is roughly half opacity; like the other alphas, it must follow setColor to
        // take effect.
        developerHintPaint.setAlpha(128);
        
        iconPaint = new Paint();
        iconPaint.setColor(ColorManager.get().iconColor());
        iconPaint.setAntiAlias(true);
        // Icons share the 160 alpha, so enabled and disabled icons differ only in base color.
        iconPaint.setAlpha(160);
        
        disabledIconPaint = new Paint();
        disabledIconPaint.setColor(ColorManager.get().disabledIconColor());
        disabledIconPaint.setAntiAlias(true);
        disabledIconPaint.setAlpha(160);
        
        black = new Paint();
        black.setAntiAlias(true);
        // Parsed here rather than taken from ColorManager, as Color.BLACK is for menuListTextOff.
        black.setColor(Color.parseColor("#000000"));
        
        white = new Paint();
        white.setAntiAlias(true);
        white.setColor(ColorManager.get().white());
        
        menuButtonPaint = new Paint();
        menuButtonPaint.setAntiAlias(true);
        menuButtonPaint.setColor(ColorManager.get().menuButtonColor());
        menuButtonPaint.setAlpha(128);
        
        markPaint = new Paint();
        markPaint.setAntiAlias(true);
        markPaint.setColor(ColorManager.get().gray());
        // This is the only paint here that sets a stroke width; DimensionManager clamps it to at
        // least 1, so it never falls below one pixel.
        markPaint.setStrokeWidth(DimensionManager.get().markStrokeWidth());
        
    }
    
    /**
     * No null check: every call builds fresh paints from the current sizes, and Paint references
     * fetched earlier keep their old values.
     */
    public static void initialize() {
        paintManager = new PaintManager();
    }
    
    /**
     * Returns null before the first initialize().
     */
    public static PaintManager get(){
        return paintManager;
    }
    
    public Paint mainScreenText() {
        return mainScreenText;
    }

    public Paint pressedButton() {
        return pressedButton;
    }

    public Paint mainScreenButtonType1() {
        return mainScreenButtonType1;
    }

    public Paint mainScreenButtonType2() {
        return mainScreenButtonType2;
    }

    public Paint mainScreenButtonType3() {
        return mainScreenButtonType3;
    }

    public Paint customKeyboardButtonTextPaint() {
        return customKeyboardButtonTextPaint;
    }

    public Paint customKeyboardButtonPaint() {
        return customKeyboardButtonPaint;
    }

    public Paint customDigitButtonPaint() {
        return customDigitButtonPaint;
    }

    public Paint customSymbolButtonPaint() {
        return customSymbolButtonPaint;
    }

    public Paint buildButtonPaint() {
        return buildButtonPaint;
    }

    public Paint disabledButtonPaint() {
        return disabledButtonPaint;
    }

    public Paint customKeyboardEnterText() {
        return customKeyboardEnterText;
    }

    public Paint black() {
        return black;
    }

    public Paint white() {
        return white;
    }

    public Paint calculatorEnterField() {
        return calculatorEnterField;
    }

    public Paint customKeyboardResultText() {
        return customKeyboardResultText;
    }

    public Paint keyboardNavigationButton() {
        return keyboardNavigationButton;
    }

    public Paint menuListTextOff() {
        return menuListTextOff;
    }

    public Paint greyTransparentBack() {
        return greyTransparentBack;
    }

    public Paint hintText() {
        return hintText;
    }

    public Paint iconPaint() {
        return iconPaint;
    }

    public Paint disabledIconPaint() {
        return disabledIconPaint;
    }

    public Paint menuButtonPaint() {
        return menuButtonPaint;
    }

    public Paint developerHintPaint() {
        return developerHintPaint;
    }

    public Paint markPaint() {
        return markPaint;
    }
        
    
}
