/*
 * Builds closed polygon paths with even-odd fill from flat x,y coordinate arrays and wraps them in
 * SinglePathDrawer. createPathDrawer works on absolute canvas points, and createRelativePath maps
 * points given on a 0..factor grid into a target rectangle. The remaining methods feed
 * createRelativePath: one unpacks a template whose first value is the factor, and the others
 * derive the rectangle from fractions of the canvas size, optionally squared up and centred.
 */
package amak.grapher.ui.pathdrawer;

import amak.grapher.resources.DimensionManager;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * The class provides support to construct path drawers.
 *
 */
public class PathConstructor
{
	public static SinglePathDrawer createPathDrawer(Paint paint, float... points)
	{
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		// Needs at least one pair and an even count; a shorter or odd-length array runs past the
		// end.
		path.moveTo(points[0], points[1]);
		for (int i = 2; i < points.length; i += 2)
		{
			path.lineTo(points[i], points[i + 1]);
		}
		path.lineTo(points[0], points[1]);
		path.close();
		return new SinglePathDrawer(paint, path);
	}

	public static SinglePathDrawer createRelativePath(float x1, float y1,
			float x2, float y2,
			Paint paint,
			float factor, float...relativePoints)
	{
		float width = x2 - x1;
		float height = y2 - y1;
		float[] points = new float[relativePoints.length];
		for (int i = 0; i < points.length; i++)
		{
			// Each step consumes one x,y pair; e.g. with width 200, factor 10 and x1 100, relative
			// x 5 maps to 5*200/10+100 = 200.
			points[i] = (relativePoints[i] * width / factor) + x1;
			i++;
			points[i] = (relativePoints[i] * height / factor) + y1;
		}
		return createPathDrawer(paint, points);
	}

	public static SinglePathDrawer createRelativeFromTemplate(float x1, float y1,
			float x2, float y2,
			Paint paint, float... template)
	{
		float factor = template[0];
		float[] relativePoints = new float[template.length - 1];
		for (int i = 1; i < relativePoints.length; i++)
		{
			relativePoints[i - 1] = template[i];
			i++;
			relativePoints[i - 1] = template[i];
		}
		return createRelativePath(x1, y1, x2, y2, paint, factor, relativePoints);
	}

	public static SinglePathDrawer createPathOnRelativePosition(float scrX1, float scrY1,
			float scrX2, float scrY2,
			Paint paint,
			float factor, float... relativePoints)
	{
		float x1 = scrX1 * DimensionManager.get().canvasWidth();
		float x2 = scrX2 * DimensionManager.get().canvasWidth();
		float y1 = scrY1 * DimensionManager.get().canvasHeight();
		float y2 = scrY2 * DimensionManager.get().canvasHeight();
		return createRelativePath(x1, y1, x2, y2, paint, factor, relativePoints);
	}
	
	public static SinglePathDrawer createNormalizedPathOnRelativePosition(float scrX1, float scrY1,
			float scrX2, float scrY2,
			Paint paint,
			float factor, float... relativePoints)
	{
		float x1 = scrX1 * DimensionManager.get().canvasWidth();
		float x2 = scrX2 * DimensionManager.get().canvasWidth();
		float y1 = scrY1 * DimensionManager.get().canvasHeight();
		float y2 = scrY2 * DimensionManager.get().canvasHeight();
		
		// Normalize
		float width = x2 - x1;
		float height = y2 - y1;
		if (width > height)
		{
			// Shrinks the longer side to match the shorter and keeps the result centred: 400 wide
			// by 200 high moves x1 and x2 inward by 100 each, giving a 200 square. Equal sides
			// fall to the else branch with zero shift.
			float xShift = (width - height) * 0.5f;
			x1 += xShift;
			x2 -= xShift;
		}
		else
		{
			float yShift = (height - width) * 0.5f;
			y1 += yShift;
			y2 -= yShift;
		}
		// Creation
		return createRelativePath(x1, y1, x2, y2, paint, factor, relativePoints);
	}
}
