/*
 * Checks, against the local video-site server, that GetHDUrl.getRtspUrl returns the stream URL for
 * the asked itag or a fallback format, and that Utilities converts between milliseconds, timer
 * labels and seek-bar percentages.
 */
package com.yt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yt.a.service.Utilities;
import com.yt.http.engine.GetHDUrl;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * GetHDUrl's choice of stream against the video-site stand-in, and the player's time conversions.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamRulesTest {
	private static final String STREAM = "http://www.youtube.com/videoplayback?id=";

	@BeforeClass
	public static void startVideoSite() throws Exception {
		// Starts the server only if no earlier test has done so, since TestSupport keeps it in a
		// static field.
		TestSupport.startVideoSite();
	}

	@Test
	public void getRtspUrlPicksTheAskedFormatElseFallsBack() throws Exception {
		assertEquals(STREAM + "trl001&itag=37", GetHDUrl.getRtspUrl("37", true, "trl001"));
		// spo001 has 22 and 18: 37 falls back to 22
		assertEquals(STREAM + "spo001&itag=22", GetHDUrl.getRtspUrl("37", true, "spo001"));
		// com001 has 18 and 17: HD falls back to 18, even without the fallback walk
		assertEquals(STREAM + "com001&itag=18", GetHDUrl.getRtspUrl("22", false, "com001"));
		assertEquals(STREAM + "spo001&itag=18", GetHDUrl.getRtspUrl("18", false, "spo001"));
		// Without the fallback walk, a missing 37 gives null rather than dropping to 22.
		assertNull(GetHDUrl.getRtspUrl("37", false, "spo001"));
		// An unknown id makes the server answer status=fail, with no formats to pick from.
		assertNull(GetHDUrl.getRtspUrl("22", true, "nosuch"));
	}

	@Test
	public void timerLabelsAndSeekBarConversions() {
		assertEquals("0:05", Utilities.milliSecondsToTimer(5000));
		assertEquals("1:05", Utilities.milliSecondsToTimer(65000));
		// 3725000 ms is 3725 s, or 1 h 2 min 5 s; the hour field appears only when it is nonzero.
		assertEquals("1:02:05", Utilities.milliSecondsToTimer(3725000));
		assertEquals(25, Utilities.getProgressPercentage(15000, 60000));
		// A zero total duration yields 0 percent.
		assertEquals(0, Utilities.getProgressPercentage(15000, 0));
		assertEquals(15000, Utilities.progressToTimer(25, 60000));
	}
}
