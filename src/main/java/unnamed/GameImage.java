/*
 * Wraps an Android Bitmap as a game image and builds it from a blank size, from a raw resource
 * path, stream or byte range, or from an ARGB pixel array. Every path ends in the constructor. A
 * drawing canvas and painter are attached only when the bitmap is mutable, so only those images
 * can be drawn onto.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.evsazo.android.AndroidBridgeActivity;

import java.io.IOException;
import java.io.InputStream;

public class GameImage
{
	public Bitmap  bitmap;
	private Canvas  canvas;
	private BitmapDrawable  drawable;
	private CanvasPainter graphics;

	public GameImage(Bitmap bitmap)
	{
		this.bitmap = bitmap;
		// Immutable bitmaps, such as most decoded ones, get no canvas or painter, so getGraphics
		// needs a mutable bitmap.
		if (bitmap.isMutable()) {
			this.canvas = new Canvas(bitmap);
			this.graphics = new CanvasPainter(canvas);
		}
	}

	public static GameImage createBlank(int width, int height, Bitmap.Config config)
	{
		Bitmap bitmap = Bitmap.createBitmap(width,  height, config);
		// Blank images start opaque white rather than transparent.
		bitmap.eraseColor(0xFFFFFFFF);
		return new GameImage(bitmap);
	}

	/**
	 * Scans from the last pixel back and returns true at the first pixel whose alpha byte is not
	 * 0xFF, so 0x80FF0000 counts as transparent. An empty array gives false.
	 */
	public static boolean hasAlpha(int[] pix)
	{
		int i = pix.length - 1;
	    while (i >= 0) {
	        if ((pix[i] & 0xFF000000) != 0xFF000000) {
	            return true;
	        }
	        i--;
	    }
	    return false;
	}

	public static GameImage createImage(InputStream inputstream)
		throws IOException
	{
		byte[] data = AndroidBridgeActivity.readAll(inputstream);
		return createImage(data,  0,  data.length);
	}

	public static GameImage createImage(String path) throws IOException
	{
		String p;
		// Relative names are placed under /res/raw. For example, "logo.png" and "/logo.png" both
		// become "/res/raw/logo.png", while a path already starting with the prefix is used as is.
		if(!path.startsWith("/res/raw"))
		{
			StringBuffer stringbuffer = new StringBuffer();
			stringbuffer.append("/res/raw");
			if(!path.startsWith("/")) stringbuffer.append('/');
			p = stringbuffer.append(path).toString();
		}
		else
			p = path;

		InputStream resource = GameImage.class.getResourceAsStream(p);
		if(resource == null)
		{
			throw new IOException("Image.createImage failed, resource not found: " + p);
		}
		try
		{
			return createImage(resource);
		} finally {
			try {resource.close();} catch(IOException e) {}
		}
	}

	public static GameImage createImage(byte[] imagedata, int offset, int length)
	{
		int ld = imagedata.length;
		// Only the end of the range is checked against the array length.
		if(offset + length > ld)
			throw new ArrayIndexOutOfBoundsException("Failed to create image, invalid offset/length: " + offset + " + " + length + " > " + ld);
		GameImage image;
		Bitmap bitmap = BitmapFactory.decodeByteArray(imagedata, offset, length);
		// BitmapFactory returns null for data it cannot decode, and only then is RawImageDecoder
		// tried.
		if(bitmap != null)
			image = new GameImage(bitmap);
		else if(RawImageDecoder.canDecode(imagedata, offset, length))
			image = (new RawImageDecoder(imagedata, offset, length)).decode();
		else
			throw new IllegalArgumentException("Failed to decode image!");
		return image;
	}

	public static GameImage createRGBImage(int[] rgb, int width, int height, boolean processAlpha)
	{
		// Without alpha the bitmap uses RGB_565, which drops any alpha in the source pixels.
		boolean hasAlpha = processAlpha ? hasAlpha(rgb) : false;
		Bitmap bitmap = null;
		try {
			bitmap  = Bitmap.createBitmap(rgb, width, height, hasAlpha ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
		} catch (Throwable e) {
			System.out.println("Exception in createRGBImage: " + (rgb == null ? rgb : (rgb.length + " " + width + " " + height)));
			e.printStackTrace();
			throw e;
		}
		return new GameImage(bitmap);
	}

	public final CanvasPainter getGraphics()
	{
		graphics.setCanvas(canvas);
		return graphics;
	}

	/**
	 * Built once and cached. Dithering, anti-aliasing and bitmap filtering are all off, so scaled
	 * drawing keeps hard pixel edges.
	 */
	public final BitmapDrawable getDrawable()
	{
		if(drawable == null)
		{
			drawable = new BitmapDrawable(bitmap);
			drawable.setDither(false);
			drawable.setAntiAlias(false);
			drawable.setFilterBitmap(false);
		}
		return drawable;
	}

	public final int getHeight()
	{
		return bitmap.getHeight();
	}

	public final int getWidth()
	{
		return bitmap.getWidth();
	}
}
