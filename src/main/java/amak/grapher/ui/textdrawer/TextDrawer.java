package amak.grapher.ui.textdrawer;

import amak.grapher.ui.GraphicElement;

/**
 * Interface for text drawing and positioning
 */
public interface TextDrawer extends GraphicElement {

    /**
     * Get height of the drawer
     *
     * @return float value
     */
    float getHeight();

}
