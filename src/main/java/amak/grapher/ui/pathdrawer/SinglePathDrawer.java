/*
 * Draws one prebuilt path with a fixed paint as a graphic element.
 */
package amak.grapher.ui.pathdrawer;

import amak.grapher.ui.GraphicElement;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

public class SinglePathDrawer implements GraphicElement
{
	private Paint paint;
	private Path path;

	/**
	 * Package-private: instances come from code in this package, such as PathConstructor, with the
	 * path already in canvas coordinates.
	 */
	SinglePathDrawer(Paint paint, Path path)
	{
		this.paint = paint;
		this.path = path;
	}

	@Override
	public void onDraw(Canvas canvas)
	{
		canvas.drawPath(path, paint);
	}

	@Override
	public void shiftPosition(float shiftX, float shiftY)
	{
	}

	@Override
	public void setPosition(float x, float y)
	{
	}
}
