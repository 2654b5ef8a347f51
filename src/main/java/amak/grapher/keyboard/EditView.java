/*
 * Text field view for the custom keyboard that wraps an EnterField, drawing it, passing touches to
 * it through a MotionSensor and blinking its cursor. The EnterField is only built during the first
 * onDraw, because it needs the parent's size and needs DimensionManager initialized from a canvas.
 * Until then, the starting text and cursor wait in efString and efPosition, and init copies them
 * in. Methods that reach enterField therefore work only after a first draw.
 */
package amak.grapher.keyboard;

import amak.grapher.resources.DimensionManager;
import amak.grapher.resources.PaintManager;
import amak.grapher.ui.controllers.MotionHandler;
import amak.grapher.ui.controllers.MotionSensor;
import amak.grapher.ui.controllers.SensorUser;
import amak.grapher.ui.enterfield.EnterField;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public class EditView extends View implements SensorUser
{
	/**
	 * Cursor blink period in milliseconds, passed to Handler.postDelayed.
	 */
	private static final int TICK_INTERVAL = 500;

	/**
	 * Copies of the text and cursor that let init restore them whenever the EnterField is rebuilt.
	 */
	private String efString;
	private int efPosition;
	private float efTextSize = DimensionManager.get().customKeyboardButtonTextSize();
	private float efBorder = DimensionManager.get().customKeyboardBorder();
	private EnterField enterField;

	private TickRunnable tick;
	private View parent;
	private int canvasHeight = 0, canvasWidth = 0;
	private boolean isInit = false;
	private final Handler tickHandler = new Handler();

	public EditView(Context context)
	{
		super(context);
	}

	@Override
	public MotionHandler getMotionHandler(float x, float y)
	{
		// Only touches inside the field get a handler; anywhere else yields null.
		return enterField.isTouchThis(x, y) ? enterField : null;
	}

	MotionSensor sensor = new MotionSensor(this, this);

	void setStartProperties(String string, int position)
	{
		this.efString = string;
		this.efPosition = position;
	}

	/**
	 * Clearing isInit makes the next onDraw rebuild the field with these sizes.
	 */
	void setDimensions(float textSize, float border)
	{
		isInit = false;
		this.efTextSize = textSize;
		this.efBorder = border;
	}

	EnterField getEnterField()
	{
		return enterField;
	}

	public void setParent(View view)
	{
		parent = view;
	}

	void inputText(String text)
	{
		enterField.inputText(text);
		efString = enterField.getString();
		efPosition = enterField.getCursorPosition();
		invalidate();
	}

	void setString(String string)
	{
		enterField.setString(string);
		efString = string;
		startTickCursor();
		invalidate();
	}

	String getString()
	{
		return enterField.getString();
	}

	/**
	 * The position is read back from the field after setting it, and the blink restarts so the
	 * cursor shows at once after moving.
	 */
	void setCursorPosition(int position)
	{
		enterField.setCursorPosition(position);
		efPosition = enterField.getCursorPosition();
		startTickCursor();
		invalidate();
	}

	int getCursorPosition()
	{
		return enterField.getCursorPosition();
	}

	void setTextColor(int color)
	{
		enterField.setTextColor(color);
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		// A change of canvas size rebuilds the field, and the cursor is saved first so init can
		// restore it. The stored size starts at zero and is updated only here.
		if (isInit && (canvas.getHeight() != canvasHeight || canvas.getWidth() != canvasWidth))
		{
			efPosition = enterField.getCursorPosition();
			isInit = false;
			canvasHeight = canvas.getHeight();
			canvasWidth = canvas.getWidth();
		}
		if (!isInit)
		{
			isInit = true;
			init(canvas);
		}
		enterField.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{

		boolean touched = sensor.onTouchEvent(event);
		if (touched)
			startTickCursor();
		return touched;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		// The screen is gone, so the cursor tick stops rescheduling itself.
		if (tick != null)
			tick.isTick = false;
		super.onDetachedFromWindow();
	}

	/**
	 * parent must be set before the first draw, since its width and height size the field.
	 */
	private void init(Canvas canvas)
	{
		DimensionManager.initialize(canvas);
		Paint paint = PaintManager.get().customKeyboardEnterText();
		paint.setTextSize(efTextSize);
		enterField = new EnterField(0, 0, parent.getWidth(), parent.getHeight(), efBorder, paint,
				PaintManager.get().calculatorEnterField());
		enterField.setString(efString);
		enterField.setCursorPosition(efPosition);
		startTickCursor();
	}

	/**
	 * The previous runnable is only flagged off, so its pending post runs once and does nothing;
	 * the new runnable takes over the blinking.
	 */
	private void startTickCursor()
	{
		if (tick != null)
			tick.isTick = false;
		enterField.tickStart();
		tick = new TickRunnable();
		tickHandler.postDelayed(tick, TICK_INTERVAL);
		invalidate();
	}

	private class TickRunnable implements Runnable
	{
		private boolean isTick = true;

		@Override
		public void run()
		{
			// Once isTick is false the runnable stops posting itself again.
			if (isTick)
			{
				getEnterField().tickCursor();
				tickHandler.postDelayed(this, TICK_INTERVAL);
				invalidate();
			}
		}
	}

}
