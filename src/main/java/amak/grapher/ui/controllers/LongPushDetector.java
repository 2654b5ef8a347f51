/*
 * Delayed task that fires the sensor's long press only if no newer press has started.
 */
package amak.grapher.ui.controllers;

class LongPushDetector implements Runnable {

	public int id;
	MotionSensor parent;

	LongPushDetector(MotionSensor controller) {
		this.parent = controller;
	}

	@Override
	public void run() {
		if (id == parent.actionId)
			parent.longPress();
	}
}
