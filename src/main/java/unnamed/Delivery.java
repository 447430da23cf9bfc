package unnamed;

public final class Delivery   {
	public byte outcome;

	private short xPos;

	private short yPos;

	private short zPos;

	public Delivery(BitmapFont fonts) {
	}

	/**
	 * The accessors are static and take the instance, so a null delivery throws
	 * NullPointerException.
	 */
	public static short getZPos(Delivery delivery) { return delivery.zPos;}

	public static void setXPos(Delivery delivery, short xPos) {
		delivery.xPos = xPos;
	}

	public static short getXPos(Delivery delivery) {
		return delivery.xPos;
	}

	public static void setYPos(Delivery delivery, short yPos) {
		delivery.yPos = yPos;
	}

	public static short getYPos(Delivery delivery) {
		return delivery.yPos;
	}

	public static void setZPos(Delivery delivery, short zPos) {
		delivery.zPos = zPos;
	}
}
