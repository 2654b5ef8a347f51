/*
 * Draws a hint box anchored to the canvas's bottom-right corner: a translucent grey rectangle with
 * text inside. Each factory turns its argument into a box width, the constructor derives the edges
 * from the canvas size and the text's height, and onDraw paints the background and then the text.
 */
package amak.grapher.ui.hint;

import amak.grapher.resources.DimensionManager;
import amak.grapher.resources.PaintManager;
import amak.grapher.ui.textdrawer.TextConstructor;
import amak.grapher.ui.textdrawer.TextDrawer;
import amak.grapher.ui.textdrawer.VerticalTextAlign;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Hint
{
	
	// Support objects
	private Paint backPaint = PaintManager.get().greyTransparentBack();
	private TextDrawer textDrawer;

	// Property
	private float x1;
	private float x2;
	private float y1;
	private float y2;
	
	
	//##################################################################
	// FACTORY METHOD
	//##################################################################
	
	
	public static Hint createRelative(float size, String... strings)
	{
		// size is a fraction of the canvas width: 0.25 on a 1000-pixel canvas gives a 250-pixel
		// box starting at x = 750.
		float width = DimensionManager.get().canvasWidth() * size;
		return new Hint(width, strings);
	}
	
	public static Hint create(float size, String... strings)
	{
		return new Hint(size, strings);
	}
	
	public static Hint createFromX(float x, String... strings)
	{
		// Chosen so that the constructor's left edge, canvasWidth minus this width, comes out
		// equal to x.
		float width = DimensionManager.get().canvasWidth() - x;
		return new Hint(width, strings);
	}
	
	
	//##################################################################
	// CONSTRUCTOR
	//##################################################################
	
	private Hint(float size, String... strings)
	{
		this.x1 = DimensionManager.get().canvasWidth() - size;
		this.x2 = DimensionManager.get().canvasWidth();
		this.y2 = DimensionManager.get().canvasHeight();
		this.textDrawer = TextConstructor.create(x1, x2, y2, PaintManager.get().hintText(), VerticalTextAlign.DOWN, strings);
		// Must follow the text drawer's creation, because the box top is the bottom edge raised by
		// the laid-out text's height.
		this.y1 = y2 - textDrawer.getHeight();
	}
	
	
	//##################################################################
	// DRAWER
	//##################################################################
	
	public void onDraw(Canvas canvas)
	{
		canvas.drawRect(x1, y1, x2, y2, backPaint);
		textDrawer.onDraw(canvas);
	}
	
	
}
