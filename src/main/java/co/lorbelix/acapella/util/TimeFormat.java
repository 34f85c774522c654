/*
 * Formats a signed count of seconds as minutes and seconds.
 */
package co.lorbelix.acapella.util;

public class TimeFormat {
	protected static final String tag = TimeFormat.class.getName();

	private static float maxWidth = 480.0f;
	private static float maxHeight = 416.0f;

	/**
	 * Pads each part to two digits and keeps a leading minus: 605 gives "10:05", -75 gives
	 * "-01:15", and 6000 gives "100:00", since minutes are not capped.
	 */
	public static String formatDuration(int length) {
		int minutes, seconds;
		String ret = "";
		if (length<0) {
			ret="-";
			length=-length;
		}
        minutes = length / 60;
		seconds = length % 60;

        if (minutes > 9) {
            ret += "" + minutes;
        } else {
            ret += "0" + minutes;
        }

        ret += ":";

        if (seconds > 9) {
            ret += "" + seconds;
        } else {
            ret += "0" + seconds;
        }

        return ret;
    }

}
