/*
 * Holds three fixed integer resource ids, assigned once in a static initializer.
 */
package app.res;

public abstract class ResourceIds {
	public static final int firstId;
	public static final int secondId;
	public static final int thirdId;

	static {
		firstId = 0x7f0800cf;
		secondId = 0x7f08020f;
		thirdId = 0x7f08029e;
	}
}
