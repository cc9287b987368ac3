package unnamed

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/** Conversions between the device's local time and the server's UTC timestamps. */
object DateTimeUtils {
    private const val SERVER = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"

    /** "2030-01-01 9:5:00" (local) -> "2030-01-01T02:05:00.000Z"; "" when it cannot be read. */
    fun convertToUtc(localDateTime: String): String {
        val parsed = runCatching { SimpleDateFormat("yyyy-MM-dd H:m:s", Locale.US).parse(localDateTime) }.getOrNull() ?: return ""
        return SimpleDateFormat(SERVER, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(parsed)
    }

    /** A UTC time in inPattern shown locally: "Hari ini - " and sameDayPattern when it is today, otherwise outPattern. */
    fun convertFormat(value: String?, inPattern: String, outPattern: String, sameDayPattern: String): String =
        DateFormatter.formatDateOrTodayLabelLocalized(value, inPattern, outPattern, sameDayPattern)
}
