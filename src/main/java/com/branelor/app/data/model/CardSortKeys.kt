/*
 * Turns loose date and time strings into ascending sort keys: dates become Long values and times
 * become minutes after midnight. Blank or unrecognised input gets a large sentinel value so it
 * sorts after everything else.
 */
package com.branelor.app.data.model

fun parseDateWeight(dateStr: String?): Long {
    if (dateStr.isNullOrBlank()) return Long.MAX_VALUE
    val d = dateStr.trim()
    
    // 1. Day X format (e.g., "Day 1")
    val dayMatch = Regex("(?i)day\\s*(\\d+)").find(d)
    if (dayMatch != null) {
        val dayCount = dayMatch.groupValues[1].toLongOrNull() ?: 999L
        // "Day 3" gives 30000, far below a calendar key such as 20240315, so day-numbered entries
        // sort before real dates.
        return dayCount * 10000L
    }
    
    // 2. Pure number format (e.g., "1", "2")
    val pureNum = d.toLongOrNull()
    if (pureNum != null) {
        return pureNum * 10000L
    }
    
    // 3. YYYY-MM-DD format
    try {
        val parts = d.split("-")
        if (parts.size >= 3) {
            val y = parts[0].toLongOrNull() ?: 0L
            val m = parts[1].toLongOrNull() ?: 0L
            val dayPart = parts[2].split("T")[0].split(" ")[0] // handle ISO timestamps
            val dayD = dayPart.toLongOrNull() ?: 0L
            if (y > 0 && m > 0 && dayD > 0) {
                // "2024-03-15T10:00" gives 20240315, since the time part is cut off first; month
                // and day ranges are not checked.
                return (y * 10000L) + (m * 100L) + dayD
            }
        }
    } catch (e: Exception) {
        // ignore
    }
    
    return Long.MAX_VALUE
}

fun parseTimeToMinutes(timeStr: String?): Int {
    // 9999 is above the largest well-formed 24-hour value (23*60+59 = 1439), so blank times sort
    // last.
    if (timeStr.isNullOrBlank()) return 9999
    val t = timeStr.trim().lowercase()
    
    // Check for words like morning, afternoon, evening, night
    if (t.contains("morning") || t.contains("breakfast")) return 9 * 60
    if (t.contains("afternoon") || t.contains("lunch")) return 13 * 60
    if (t.contains("evening") || t.contains("sunset")) return 17 * 60
    if (t.contains("night") || t.contains("dinner")) return 20 * 60
    
    // Check for AM/PM
    val isPm = t.contains("pm")
    val isAm = t.contains("am")
    
    // Strip non-digits except colon
    val cleanedTime = t.replace(Regex("[^0-9:]"), "")
    val tokens = cleanedTime.split(":")
    val hours = tokens.getOrNull(0)?.toIntOrNull() ?: return 9999
    val minutes = tokens.getOrNull(1)?.toIntOrNull() ?: 0
    
    var h = hours
    // "7:30 pm" is cleaned to "7:30" and gives 19*60+30 = 1170, while "12 am" gives 0.
    if (isPm && h < 12) h += 12
    if (isAm && h == 12) h = 0
    
    return h * 60 + minutes
}
