package com.yt.a.service;

/**
 * Time conversions of the player's seek bar and its labels.
 */
public class Utilities {

	/**
	 * Milliseconds as a timer label: 65000 gives "1:05", 3725000 gives "1:02:05".
	 */
	public static String milliSecondsToTimer(long milliseconds) {
		long totalSeconds = milliseconds / 1000;
		long hours = totalSeconds / 3600;
		long minutes = (totalSeconds % 3600) / 60;
		long seconds = totalSeconds % 60;

		String timer = "";
		if (hours > 0)
			timer = hours + ":" + (minutes < 10 ? "0" : "");
		return timer + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
	}

	/**
	 * The share of the total that has played, from 0 to 100; 0 while the total is unknown.
	 */
	public static int getProgressPercentage(long currentDuration, long totalDuration) {
		if (totalDuration <= 0)
			return 0;
		return (int) (currentDuration * 100 / totalDuration);
	}

	/**
	 * A seek bar progress of 0 to 100 as a position in milliseconds of the total.
	 */
	public static int progressToTimer(int progress, int totalDuration) {
		return (int) ((long) progress * totalDuration / 100);
	}
}
