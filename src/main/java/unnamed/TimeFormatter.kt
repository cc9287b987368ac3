package unnamed

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Durations and dates as the live and content screens print them. */
object TimeFormatter {
    /** Seconds left, as the live screens print a countdown (LiveUtils's). */
    fun formatDurationWithMonths(seconds: Long): String = LiveUtils.formatDurationWithMonths(seconds)

    /** A content duration in seconds -> "1 j 5 m" / "12 m" / "45 d"; "" when absent. */
    fun formatDuration(seconds: Long?): String {
        val s = seconds ?: return ""
        return when {
            s >= 3600 -> "${s / 3600} j ${(s % 3600) / 60} m"
            s >= 60 -> "${s / 60} m"
            else -> "$s d"
        }
    }

    /** A server date ("2024-02-10T20:00:00.000Z" or without millis) -> "10 Feb 2024"; "" when absent. */
    fun formatDate(date: String?): String {
        if (date.isNullOrEmpty()) return ""
        for (p in listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd")) {
            val d = runCatching { SimpleDateFormat(p, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.parse(date) }.getOrNull()
            if (d != null) return SimpleDateFormat("dd MMM yyyy", TextUtil.currentLocale()).format(d)
        }
        return date
    }
}
