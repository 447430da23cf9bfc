/*
 * Helpers for file names and files: extracting an extension, mapping sound extensions to mime
 * types, stripping characters outside a fixed allowed set from names, and copying an input stream
 * into a file.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils
{
	/**
	 * Allows Unicode letters and digits plus the listed punctuation and space; everything else,
	 * path separators included, is rejected.
	 */
	private static boolean isSafeChar(char c)
	{
		if (Character.isLetterOrDigit(c))
		{
			return true;
		}
		switch (c)
		{
		case '-':
		case '_':
		case '.':
		case '\'':
		case '~':
		case '+':
		case ' ':
			return true;
		default:
		}
		return false;
	}

	public static String getExtension(String fileName)
	{
		if (fileName != null)
		{
			int pos = fileName.lastIndexOf('.');
			// There is no extension when there is no dot or the dot is first or last: ".profile"
			// and "a." give "", while "x.tar.gz" gives "gz".
			if ((pos > 0) && (pos < (fileName.length() - 1)))
			{
				return fileName.substring(pos + 1);
			}
		}
		return "";
	}

	/**
	 * The mime type of a sound file from its extension, e.g. "a.mp3" gives "audio/mpeg"; an unknown
	 * extension gives "audio/" followed by the extension.
	 */
	public static String getMimeType(String fileName)
	{
		String ext = getExtension(fileName).toLowerCase();
		if (ext.equals("mid")) return "audio/midi";
		if (ext.equals("mp3")) return "audio/mpeg";
		if (ext.equals("wav")) return "audio/x-wav";
		if (ext.equals("wma")) return "audio/x-ms-wma";
		return "audio/" + ext;
	}

	public static String sanitizeName(String fileName)
	{
		return replaceUnsafe(fileName, '*');
	}

	private static String replaceUnsafe(String fileName, char replacement)
	{
		// Returns the same string when nothing needs replacing; a null name throws
		// NullPointerException here.
		if (isAllSafe(fileName))
		{
			return fileName;
		}
		StringBuilder sb = new StringBuilder();
		char[] charArray;
		int l = (charArray = fileName.toCharArray()).length;
		for (int i = 0; i < l; i++)
		{
			char c = charArray[i];
			if (!isSafeChar(c))
			{
				c = replacement;
			}
			// Any '*' is dropped, so with '*' as the replacement unsafe characters vanish: "a/b?c"
			// becomes "abc".
			if (c != 42)
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean isAllSafe(String fileName)
	{
		int l = fileName.length();
		for (int i = 0; i < l; i++)
		{
			if (!isSafeChar(fileName.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Copies in 8192-byte chunks until the end of the stream and returns the byte count; neither
	 * stream is closed.
	 */
	private static int copyStream(OutputStream output, InputStream input) throws IOException
	{
		int byteCount = 0;
		byte[] buffer = new byte[8192];
		while (true)
		{
			int n = input.read(buffer);
			if (n == -1)
			{
				break;
			}
			output.write(buffer, 0, n);
			byteCount += n;
		}
		return byteCount;
	}

	public static void writeStream(InputStream input, File output) throws IOException
	{
		if (!(input instanceof ByteArrayInputStream))
		{
			input = new BufferedInputStream(input);
		}
		// Creates or truncates the file, which is closed even when copying fails; the input stays
		// open for the caller.
		FileOutputStream out = new FileOutputStream(output);
		try
		{
			copyStream(out, input);
		}
		finally
		{
			out.close();
		}
	}
}
