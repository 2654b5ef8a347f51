/*
 * Holds constant flags for ads and developer mode; both are false.
 */
package amak.grapher;

public class DeveloperSettings {
	private static boolean SET(boolean x) {
		return false;
	}
	public final static boolean HIDE_ADS = SET(false);
	
	
	public final static boolean DEVELOPER_MODE_ON = false;
}
