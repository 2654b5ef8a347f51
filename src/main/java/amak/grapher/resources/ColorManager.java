/*
 * Keeps one shared set of packed ARGB color ints, built once and read through getters by the rest
 * of the program. get() only returns the static field, which stays null until create() has run.
 * PaintManager's constructor reads these colors, so create() must come before
 * DimensionManager.initialize(), which builds the paints.
 */
package amak.grapher.resources;

import android.graphics.Color;

public class ColorManager {

    /**
     * Set only by create() and never reset, so every caller shares the one instance once it
     * exists.
     */
    private static ColorManager colorManager;
    
    private int white;
    private int pressedButton;
    private int mainScreenButtonType1;
    private int mainScreenButtonType2;
    private int mainScreenButtonType3;
    private int letterKeyboardButton;
    private int digitKeyboardButton;
    private int symbolKeyboardButton;
    private int calculatorEnterFieldColor;
    private int keyboardNavigationButton;
    private int disabledButton;
    private int buildButton;
    private int darkGrey;
    private int iconColor;
    private int disabledIconColor;
    private int menuButtonColor;
    private int developerHintColor;
    private int gray;

    /**
     * Private, so instances come only from create(). Color.parseColor turns each "#RRGGBB" string
     * into an int with full alpha, so every color here is opaque; translucency is added later on
     * the Paint objects.
     */
    private ColorManager() {
        
        white = Color.parseColor("#FFFFFF");
        pressedButton = Color.parseColor("#E0E0E0");
        mainScreenButtonType1 = Color.parseColor("#236D0B");
        mainScreenButtonType2 = Color.parseColor("#2B3A89");
        // Written as a raw ARGB literal instead of being parsed; the leading FF byte is the alpha,
        // so it is opaque like the parsed values.
        mainScreenButtonType3 = 0xFF650E80;
        // Same value as mainScreenButtonType1, but a separate field, so editing one leaves the
        // other untouched.
        letterKeyboardButton = Color.parseColor("#236D0B");
        digitKeyboardButton = Color.parseColor("#142866");
        symbolKeyboardButton = Color.parseColor("#301E58");
        calculatorEnterFieldColor = Color.parseColor("#112203");
        keyboardNavigationButton = Color.parseColor("#651D52");
        // Same value as darkGrey; changing either one does not change the other.
        disabledButton = Color.parseColor("#222222");
        buildButton = Color.parseColor("#260377");
        darkGrey = Color.parseColor("#222222");
        iconColor = Color.parseColor("#DDDDDD");
        disabledIconColor = Color.parseColor("#777777");
        menuButtonColor = Color.parseColor("#440099");
        developerHintColor = Color.parseColor("#888888");
        gray = Color.parseColor("#666666");

    }

    /**
     * The null check keeps the first instance, so repeated calls neither allocate again nor change
     * any color.
     */
    public static void create(){
        if (colorManager==null) {
            colorManager = new ColorManager();
        }
    }
    
    /**
     * Returns null until create() has run; dereferencing the result before then throws
     * NullPointerException.
     */
    public static ColorManager get(){
        return colorManager;
    }
    
    public int developerHintColor(){
        return developerHintColor;
    }
    
    public int white(){
        return white;
    }
    
    public int pressedButton(){
        return pressedButton;
    }
    
    public int mainScreenButtonType1(){
        return mainScreenButtonType1;
    }
    
    public int mainScreenButtonType2(){
        return mainScreenButtonType2;
    }
    
    public int mainScreenButtonType3(){
        return mainScreenButtonType3;
    }
    
    public int letterKeyboardButton(){
        return letterKeyboardButton;
    }

    public int digitKeyboardButton(){
        return digitKeyboardButton;
    }
    
    public int symbolKeyboardButton(){
        return symbolKeyboardButton;
    }
    
    public int calculatorEnterFieldColor(){
        return calculatorEnterFieldColor;
    }
    
    public int keyboardNavigationButton(){
        return keyboardNavigationButton;
    }
    
    public int disabledButton(){
        return disabledButton;
    }

    public int buildButton(){
        return buildButton;
    }
    
    public int darkGrey(){
        return darkGrey;
    }
    
    public int iconColor(){
        return iconColor;
    }

    public int disabledIconColor(){
        return disabledIconColor;
    }    

    public int menuButtonColor(){
        return menuButtonColor;
    }    

    public int gray(){
        return gray;
    }    


}
