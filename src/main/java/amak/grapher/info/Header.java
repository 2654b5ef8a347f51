/*
 * Holder with final fields pairing a header string, left/right turn flags and the owning
 * InformationActivity.
 */
package amak.grapher.info;

public class Header {
	 Header(String header, boolean turnLeft, boolean turnRight, InformationActivity informationActivity)
	{
		this.header = header;
		this.turnLeft = turnLeft;
		this.turnRight = turnRight;
		this.informationActivity  = informationActivity;
	}
	final String header;
	final boolean turnLeft;
	final boolean turnRight;
	final InformationActivity informationActivity;
}
