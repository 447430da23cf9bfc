/*
 * Float helpers for degree and radian conversion, trigonometry, absolute value, rounding and
 * arctangent.
 */
package unnamed;

public final class MathUtil {

	public static float sinDegrees(int degrees) {
		return (float) Math.sin(toRadians(degrees));
	}

	public static float cosDegrees(int degrees) {
		return (float) Math.cos(toRadians(degrees));
	}

	private static float toRadians(float degrees) {
		return 0.01745F * degrees;
	}

	public static float toDegrees(float radians) {
		return 57.29578F * radians;
	}

	public static float abs(float value) {
		return value > 0.0F ? value : -value;
	}

	/**
	 * Shifts the value by 0.5 away from zero, so an int cast then rounds half away from zero: 2.5
	 * becomes 3 and -2.5 becomes -3.
	 */
	public static float roundHalfAway(float value) {
		return value > 0.0F ? value + 0.5F : value - 0.5F;
	}

	public static float sinDegreesF(float degrees) {
		return (float) Math.sin(toRadians(degrees));
	}

	public static float cosDegreesF(float degrees) {
		return (float) Math.cos(toRadians(degrees));
	}

	public static float sqrt(float value) {
		return (float) Math.sqrt(value);
	}

	// Rational approximation of atan for small arguments
	private static float atanPoly(float x) {
		float x2 = x * x;
		float numerator = ((((0.16154F * x2 + 0.26846F) * x2 + 0.1153F) * x2 + 0.17804F) * x2 + 0.89679F);
		float denominator = x2 * ((((x2 + 0.58957F) * x2 + 0.53627F) * x2 + 0.16668F) * x2 + 0.20793F)
				+ 0.89679F;
		return numerator / denominator * x;
	}

	/**
	 * Range reduction keeps the polynomial argument within about ±0.414, using atan(x) = π/2 −
	 * atan(1/x) above tan 67.5° and atan(x) = π/4 + atan((x−1)/(x+1)) in the middle band.
	 */
	private static float atanHelper(float x) {
		float result;
		if (x < 0.41421F) {
			result = atanPoly(x);
		} else if (x > 2.41421F) {
			result = 1.5708F - atanPoly(1.0F / x);
		} else {
			result = 0.7854F + atanPoly((x - 1.0F) / (1.0F + x));
		}
		return result;
	}

	public static float atan(float value) {
		return value > 0.0F ? atanHelper(value) : -atanHelper(-value);
	}
}
