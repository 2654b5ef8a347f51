package amak.grapher.ui.controllers;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

/**
 * <code>MotionSensor</code> class processing touch events and
 * pass it to its MotionHandler objects. MotionHandler provided by SensorUser
 * after touch. When processing of touch sequence would finished, sensor send
 * finish command to current MotionHandler object. <br>
 * Short and Long click gestures also detecting in sensor.
 * <br>
 * In ive framework concept are <b>followings</b>:<br>
 * 
 * Within Activity onTouch event system translate touchevent to MotionSensor
 * instance, which could provide touch event and send it to current MotionHandler
 * object. SensorUser interface provide MotionHandler by touch handling within
 * SensorUser.getMotionHandler(x, y) method.
 * 
 * @see MotionHandler, SensorUser
 */
public class MotionSensor {

	/**
	 * Created on the constructing thread, so delayed long-press checks run on that thread's
	 * looper, the same one that delivers touch events.
	 */
	Handler longPushHandler = new Handler();
	MotionHandler currentHandler;
	private View context;
	private SensorUser sensorUser;
	/**
	 * Bumped on every long-press-capable press so a delayed detector from an earlier press can
	 * tell it is stale.
	 */
	int actionId = 0;

	/**
	 * Cleared on release so a detector firing after the finger is lifted neither unpresses nor
	 * reports a long push.
	 */
	boolean pressed = false;

	/**
	 * Constructotor
	 * 
	 * @param contex
	 *            - view, which used for postInvalidate method
	 * @param sensorUser
	 *            - touch event provider
	 */
	public MotionSensor(View context, SensorUser sensorUser) {
		this.context = context;
		this.sensorUser = sensorUser;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The handler is chosen only on press; move and up events go to the handler picked then,
		// or are refused when none was picked or it was cleared.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			currentHandler = sensorUser.getMotionHandler((event.getX()),
					(event.getY()));
		if (currentHandler != null) {
			sendCommand(event);
			return true;
		} else
			return false;
	}

	/**
	 * Called from LongPushDetector 500 ms after the press; does nothing if the press already
	 * ended.
	 */
	void longPress() {
		if (pressed) {
			pressed = false;
			currentHandler.onUnpress();
			context.postInvalidate();
			currentHandler.onPushLong();
			// After a long push the rest of the gesture is dropped, so the later up event returns
			// false and gives no short push.
			currentHandler = null;
			context.postInvalidate();
		}
	}

	private void sendCommand(MotionEvent action) {
		if (action.getAction() == MotionEvent.ACTION_DOWN) {
			// The long-press timer is armed before onPress, so the handler sees the press even
			// when the timer later fires.
			if (currentHandler.isPushLong()) {
				LongPushDetector longPush = new LongPushDetector(this);
				actionId++;
				pressed = true;
				longPush.id = actionId;
				longPushHandler.postDelayed(longPush, 500);
			}

			currentHandler.onPress(action.getX(), action.getY());
		}
		if (action.getAction() == MotionEvent.ACTION_MOVE) {
			currentHandler.onMove(action.getX(), action.getY());
		}
		if (action.getAction() == MotionEvent.ACTION_UP) {
			// Cleared before the callbacks so a pending long-press check cannot fire a second
			// unpress.
			pressed = false;
			currentHandler.onUnpress();
			context.postInvalidate();
			currentHandler.onPushShort();
			currentHandler = null;
		}
		if (action.getAction() == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture ends the press with neither a short nor a long push.
			pressed = false;
			currentHandler.onUnpress();
			currentHandler = null;
		}
		context.postInvalidate();
	}
}
