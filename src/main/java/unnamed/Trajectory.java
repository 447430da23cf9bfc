/*
 * Holds a mutable position, speed, time and active flag, with static helpers that turn integer
 * inputs into clamped floats. powerFor gives 3 plus a pacetype-dependent step per unit, capped at
 * 9. angleFor looks up a fixed angle by index. computeRatio maps a value relative to a rectangle's
 * bottom edge into the range 25 to at most 85.
 */
package unnamed;

public final class Trajectory
{
	public float x;
	public float y;
	public float speed;
	public float time;
	public boolean active;
	
	public Trajectory()
	{
		reset();
	}
	
	public final void reset()
	{
		x = 0.0F;
		y = 0.0F;
		speed = 0.0F;
		time = 0.0F;
		active = false;
	}
	
	public final void copyFrom(Trajectory trajectory)
	{
		x = trajectory.x;
		y = trajectory.y;
		speed = trajectory.speed;
		time = trajectory.time;
		active = trajectory.active;
	}
	
	/**
	 * Arguments are not in field order: the second sets speed and the third sets y.
	 */
	public final void set(float f, float f1, float f2, float f3)
	{
		x = f;
		y = f2;
		speed = f1;
		time = f3;
	}
	
	/**
	 * For example, iparam 20 gives 3 + 4 = 7 for pacetype 1, but 3 + 7 = 10 for any other
	 * pacetype, which is capped to 9.
	 */
	public static float powerFor(int iparam, int pacetype)
	{
		float power;
		if(pacetype == 1)
			power = 3 + 0.2f * (float)iparam;
		else
			power = 3 + 0.35f * (float)iparam;
		if(power > 9F)
			power = 9F;
		return power;
	}
	
	public static float angleFor(int i, int pacetype)
	{
		// Index 2 and any index without a case keep the default angle of 0.
		float angle = 0.0f;
		if(pacetype == 1)
		{
			switch(i)
			{
			case 0: // '\0'
				angle = 35F;
				break;

			case 1: // '\001'
				angle = 20F;
				break;

			case 3: // '\003'
				angle = -20F;
				break;

			case 4: // '\004'
				angle = -35F;
				break;
			}
		} else
		{
			switch(i)
			{
			case 0: // '\0'
				angle = 25F;
				break;

			case 1: // '\001'
				angle = 10F;
				break;

			case 3: // '\003'
				angle = -10F;
				break;

			case 4: // '\004'
				angle = -25F;
				break;
			}
		}
		return angle;
	}
	
	public static float lengthFromAngle(float f)
	{
		return MathUtil.sqrt((10F*200F)/MathUtil.sinDegreesF(2.0F * f));
	}
	
	public static float computeRatio(Rect2 rect, int iparam, int pacetype)
	{
		// The value is divided by the rectangle's bottom edge, y + height. For example, 100
		// against a bottom of 200 gives 0.5, which maps to 25 + 35 * 0.5 = 42.5 for pacetype 1.
		float ratio = ((float)iparam) / (rect.y + rect.height);
		if(pacetype == 1)
			ratio = 25F + 35F * ratio;
		else
			ratio = 25F + 30F * ratio;
		if(ratio > 85F)
			ratio = 85F;
		return ratio;
	}
		
}
