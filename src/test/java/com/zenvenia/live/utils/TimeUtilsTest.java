/*
 * Checks TimeUtils' time texts and parsing against worked values.
 */
package com.zenvenia.live.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimeUtilsTest {

    @Test
    public void countdownAndDurationTexts() {
        assertEquals("00:00", TimeUtils.formatSeconds(0));
        assertEquals("01:05", TimeUtils.formatSeconds(65));
        // 3725 s is 1 h 2 min 5 s.
        assertEquals("01:02:05", TimeUtils.formatSeconds(3725));
        // 360000 s is 100 hours, and the text is capped at 99:59:59.
        assertEquals("99:59:59", TimeUtils.formatSeconds(360000));
        assertEquals("02:03", TimeUtils.formatDuration(null, 123456, false));
        // 3723456 ms is 1 h 2 min 3.456 s; the fraction keeps two digits (45), and the builder's
        // earlier "x" is not part of the result.
        assertEquals("01:02:03.45", TimeUtils.formatDuration(new StringBuilder("x"), 3723456, true));
        assertEquals("2分5秒", TimeUtils.formatChineseDuration(3725L));
        assertEquals("1分0秒", TimeUtils.formatChineseDuration(60L));
        assertEquals("59秒", TimeUtils.formatChineseDuration(59L));
    }

    @Test
    public void endTimesAreBeijingWallTime() {
        long noonBeijing = 1700020800000L; // 2023-11-15 12:00:00 GMT+8
        // True when the given wall time is at or before the instant; blank or unparsable text
        // gives false.
        assertTrue(TimeUtils.isNotAfter(noonBeijing, "2023-11-15 12:00:00"));
        assertTrue(TimeUtils.isNotAfter(noonBeijing, "2023-11-15 11:59:59"));
        assertFalse(TimeUtils.isNotAfter(noonBeijing, "2023-11-15 12:00:01"));
        assertFalse(TimeUtils.isNotAfter(noonBeijing, " "));
        assertFalse(TimeUtils.isNotAfter(noonBeijing, "soon"));
        // 1.5 minutes times 60000 ms is 90000 ms.
        assertEquals(90000L, TimeUtils.parseMinutesToMillis("1.5"));
        assertEquals(0L, TimeUtils.parseMinutesToMillis(null));
    }
}
