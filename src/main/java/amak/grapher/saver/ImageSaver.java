/*
 * Renders a view into an ARGB_8888 bitmap, compresses it to PNG at quality 100 and writes it into
 * a "grapher" folder on external storage under a timestamped name. Each save method returns the
 * file's absolute path, or null when writing fails. saveLayoutToSD can also write the formulas of
 * drawable graphs to a .txt file that shares the image's base name. clearDir deletes the entries
 * of that same folder.
 */
package amak.grapher.saver;

import amak.grapher.GraphList;
import amak.grapher.drawer.GraphDrawer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageSaver
{
	private static final String	EXT		= ".png";
	private static final String	FILENAME	= "graph_";
	/**
	 * Evaluated once, when the class loads; the trailing slash lets file names be appended
	 * directly.
	 */
	private static final String	PATH		= Environment.getExternalStorageDirectory() + "/grapher/";
	private static final String	TXT		= ".txt";

	/**
	 * Draws by calling onDraw directly on a canvas the size of the view, without laying the view
	 * out.
	 */
	public static String saveCurrentScreenToSD(SaverView mSaverView)
	{
		int maxw = mSaverView.getWidth();
		int maxh = mSaverView.getHeight();
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		Bitmap bitmap = Bitmap.createBitmap(maxw, maxh, conf);
		Canvas canvas = new Canvas(bitmap);
		mSaverView.onDraw(canvas);

		File dir = new File(PATH);
		dir.mkdirs();
		
		// Names have one-second resolution, so saves within the same second collide; the loop then
		// tries graph_<stamp>-1.png, graph_<stamp>-2.png and so on until it finds a free name.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		Date currentDate = new Date();
		String fileDiff = sdf.format(currentDate);
		String fileName = FILENAME + fileDiff + EXT;
		File imageFile = new File(PATH + fileName);
		int i = 0;
		while (imageFile.exists())
		{
			i++;
			fileName = FILENAME + fileDiff + "-" + i + EXT;
			imageFile = new File(PATH + fileName);
		}
		String path = null;
		try
		{
			imageFile.createNewFile();
			// The whole PNG is compressed into memory and then written to the file in a single
			// write.
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();
			FileOutputStream fos = new FileOutputStream(imageFile);
			fos.write(bitmapdata);
			fos.close();
			
			path = imageFile.getAbsolutePath();
		}
		catch (Exception e)
		{
		}
		return path;
	}
	
	/**
	 * Calls File.delete on each entry and ignores its individual result, so true only means the
	 * loop finished; any exception, including one caused by dir.list() returning null for a
	 * missing folder, gives false.
	 */
	public static boolean clearDir()
	{
		boolean result = false;
		try
		{
			File dir = new File(PATH);
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++)
			{
				new File(dir, children[i]).delete();
			}
			result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}

	/**
	 * The bitmap takes the view's current size, but the view is laid out to its layout params'
	 * width and height before drawing; a zero width or height makes createBitmap throw.
	 */
	public static Bitmap loadBitmapFromView(View v)
	{
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, v.getLayoutParams().width, v.getLayoutParams().height);
		v.draw(c);
		return b;
	}

	public static String saveLayoutToSD(View layout, boolean saveText)
	{
		Bitmap bitmap;
		try
		{
			// A failed capture returns null before the folder or any file is created.
			bitmap = loadBitmapFromView(layout);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}

		File dir = new File(PATH);
		dir.mkdirs();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		Date currentDate = new Date();
		String fileDiff = sdf.format(currentDate);
		String fileName = FILENAME + fileDiff + EXT;
		File imageFile = new File(PATH + fileName);
		int i = 0;
		while (imageFile.exists())
		{
			i++;
			fileName = FILENAME + fileDiff + "-" + i + EXT;
			imageFile = new File(PATH + fileName);
		}
		String path = null;
		try
		{
			imageFile.createNewFile();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			byte[] bitmapdata = bos.toByteArray();
			FileOutputStream fos = new FileOutputStream(imageFile);
			fos.write(bitmapdata);
			fos.close();
			
			// Save formulas
			if (saveText)
			{
			String formulas = getGraphsList();
			if (formulas != null)
			{
				// Reuses the image's suffix so both files share a base name: i = 0 gives
				// graph_<stamp>.txt, and i = 2 gives graph_<stamp>-2.txt.
				File stringsFile = new File(PATH + FILENAME + fileDiff + (i == 0 ? "" : "-" + i) + TXT);
				FileUtil.writeStringAsFile(formulas, stringsFile);
			}
			}
			// Set only after the optional text file is written, so an exception there returns null
			// even though the image already exists.
			path = imageFile.getAbsolutePath();
		}
		catch (Exception e)
		{
		}
		return path;
	}

	/**
	 * Writes one formula per line, ending each with CRLF, and only for drawable graphs; it returns
	 * null when none are drawable, so no text file is written.
	 */
	private static String getGraphsList()
	{
		StringBuilder sb = new StringBuilder();
		GraphDrawer[] graphs = GraphList.getGraphs();
		boolean save = false;
		for (GraphDrawer g : graphs)
		{
			if (g.isDrawable())
			{
				save = true;
				sb.append(g.getFormula());
				sb.append("\r\n");
			}
		}
		return save ? sb.toString() : null;
	}
}
