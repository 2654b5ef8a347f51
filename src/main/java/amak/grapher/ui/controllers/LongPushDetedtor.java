package amak.grapher.ui.controllers;

class LongPushDetedtor implements Runnable {

	public int id;
	MotionSensor parent;

	LongPushDetedtor(MotionSensor ontroller) {
		this.parent = ontroller;
	}

	@Override
	public void run() {
		// Runs only if no newer press has started since this was posted; a stale detector finds
		// actionId moved on and does nothing.
		if (id == parent.actionId)
			parent.longPress();
	}
}
