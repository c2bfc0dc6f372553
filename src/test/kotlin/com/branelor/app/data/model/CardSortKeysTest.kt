/*
 * Checks the two sort keys used for cards: a date weight and a time in minutes.
 */
package com.branelor.app.data.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CardSortKeysTest {
    /**
     * "Day N" and bare numbers give N×10000 (" 3 " gives 30000), ISO dates give yyyymmdd, and null
     * or unreadable text gives Long.MAX_VALUE, so those sort last.
     */
    @Test fun dateWeightOrdersDayLabelsNumbersAndIsoDates() {
        assertTrue(parseDateWeight("Day 2") < parseDateWeight("day 10"))
        assertEquals(30000L, parseDateWeight(" 3 "))
        assertEquals(20250305L, parseDateWeight("2025-03-05T10:00:00Z"))
        assertEquals(Long.MAX_VALUE, parseDateWeight(null))
        assertEquals(Long.MAX_VALUE, parseDateWeight("someday"))
    }

    /**
     * The results are minutes after midnight: 12 pm is 720, 12 am is 0, "Dinner" is 1200, and
     * empty or unknown text gives 9999.
     */
    @Test fun timeToMinutesReadsClockTimesAndDayParts() {
        assertEquals(9 * 60 + 30, parseTimeToMinutes("9:30 am"))
        assertEquals(14 * 60, parseTimeToMinutes("2 PM"))
        assertEquals(12 * 60, parseTimeToMinutes("12:00 pm"))
        assertEquals(0, parseTimeToMinutes("12 am"))
        assertEquals(20 * 60, parseTimeToMinutes("Dinner"))
        assertEquals(9999, parseTimeToMinutes(""))
        assertEquals(9999, parseTimeToMinutes("whenever"))
    }
}
