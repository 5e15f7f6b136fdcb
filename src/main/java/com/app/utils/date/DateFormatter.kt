package com.app.utils.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's date as text, and text dates back to milliseconds.
 */
object DateFormatter {

    const val DATE_PATTERN = "yyyy-MM-dd"

    /** Now, in [pattern]. */
    @JvmStatic
    fun format(pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(Date())

    @JvmStatic
    fun formatNow(pattern: String): String = format(pattern)

    /** The milliseconds of a "yyyy/MM/dd" date, or 0 when it doesn't parse. */
    @JvmStatic
    fun parseMillis(date: String): Long =
        runCatching { SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).parse(date)!!.time }.getOrDefault(0L)
}
