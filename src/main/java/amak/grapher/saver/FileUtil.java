package amak.grapher.saver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers of the image saver.
 */
public class FileUtil
{
	/**
	 * Writes the text into the file in UTF-8, replacing what it held.
	 */
	public static void writeStringAsFile(String text, File file) throws IOException
	{
		// FileOutputStream truncates an existing file. try-with-resources closes the writer,
		// flushing it, even when write throws.
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8"))
		{
			writer.write(text);
		}
	}
}
