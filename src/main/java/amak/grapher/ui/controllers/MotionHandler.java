package amak.grapher.ui.controllers;

/**
 * Interface of a ui element which can react and handle of touch events
 */
public interface MotionHandler {

	/**
	 * Method returns true, if MotionHandler obejct should process touch event
	 * of point x
	 */
	public boolean isTouchThis(float x, float y);

	/** Start point of a move gesture */
	public void onPress(float x, float y);

	/** Move method for not long touch gesture */
	public void onMove(float x, float y);

	/** Unpress method for both long and short gestures */
	public void onUnpress();

	/** Click gesture processing method */
	public void onPushShort();

	/**
	 * Long click gesture processing method. Method will started on press event
	 * and long delay
	 * 
	 * @see MotionSensor
	 */
	public void onPushLong();

	/** Start point of resize gesture */
	public void onResizeStart();

	/**
	 * Resize gesture processing method
	 * 
	 * @param x0
	 *            X-focus point of resizing
	 * @param y0
	 *            Y-focus point of resizing
	 * @param scale
	 *            resizing rate on
	 */
	public void onResizeExec(float x0, float y0, float scale);

	/** End point of resize gesture */
	public void onResizeEnd();

	/**
	 * Method returns true, if MotionSensor should detect long click duration on
	 * this MotionHandler
	 * 
	 * @see MotionSensor
	 */
	public boolean isPushLong();
}
