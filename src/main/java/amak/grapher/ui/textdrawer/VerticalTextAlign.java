package amak.grapher.ui.textdrawer;

/**
 * Vertical align for drawing a string
 */
public class VerticalTextAlign {
    /**
     * These values are matched by getFirstYCoord; any other value aligns as UP.
     */
    public static int UP = 0;
    public static int MIDDLE = 1;
    public static int DOWN = 2;

    private VerticalTextAlign() {}

}
