package unnamed;

public final class Glyph   {
	public byte code;

	private short srcX;

	private short srcY;

	private short width;

	public Glyph(BitmapFont font) {
	}

	/**
	 * The accessors are static and take the instance, so a null glyph throws
	 * NullPointerException.
	 */
	public static short getWidth(Glyph glyph) { return glyph.width;}

	public static void setSrcX(Glyph glyph, short srcX) {
		glyph.srcX = srcX;
	}

	public static short getSrcX(Glyph glyph) {
		return glyph.srcX;
	}

	public static void setSrcY(Glyph glyph, short srcY) {
		glyph.srcY = srcY;
	}

	public static short getSrcY(Glyph glyph) {
		return glyph.srcY;
	}

	public static void setWidth(Glyph glyph, short width) {
		glyph.width = width;
	}
}
