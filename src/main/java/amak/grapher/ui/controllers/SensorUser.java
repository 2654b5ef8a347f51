package amak.grapher.ui.controllers;

/**
 * Interface class for using android.view.MotionEvent via MotionSensor by
 * MotionHandler
 * 
 * @see MotionSensor, MotionHandler
 */
public interface SensorUser {

	/**
	 * Method returns MotionHandler by touch position on display
	 * 
	 * @param x
	 *            touch X-coord in android-defined coordination system
	 * @param y
	 *            touch Y-coord in android-defined coordination system
	 * @see MotionEvent
	 */
	public MotionHandler getMotionHandler(float x, float y);
}
