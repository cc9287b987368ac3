package unnamed

import java.text.NumberFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Number, duration and locale formatting for labels. */
object TextUtil {
    fun currentLocale(): Locale = Locale("in", "ID")

    /** 90 000 ms -> "01:30"; an hour or more -> "1:01:30". */
    fun formatDuration(millis: Long): String {
        val h = TimeUnit.MILLISECONDS.toHours(millis)
        val m = TimeUnit.MILLISECONDS.toMinutes(millis) % 60
        val s = TimeUnit.MILLISECONDS.toSeconds(millis) % 60
        return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
    }

    /** "950" -> "950", "1500" -> "1,5rb", "2000000" -> "2jt"; text that is no number stays as it is. */
    fun formatCount(count: String?): String {
        val n = count?.trim()?.toLongOrNull() ?: return count.orEmpty()
        fun short(v: Double, unit: String): String {
            val t = String.format(currentLocale(), "%.1f", v)
            return (if (t.endsWith(",0") || t.endsWith(".0")) t.dropLast(2) else t) + unit
        }
        return when {
            n >= 1_000_000 -> short(n / 1_000_000.0, "jt")
            n >= 1_000 -> short(n / 1_000.0, "rb")
            else -> n.toString()
        }
    }

    /** True when [value] is a whole number above zero: "5" yes; "0", "null" or "" no. */
    @JvmStatic
    fun isAmount(value: String?): Boolean = (value?.trim()?.toLongOrNull() ?: 0L) > 0

    /** "1234567" -> "1.234.567"; text that is no number stays as it is. */
    fun format(value: String?): String {
        val n = value?.trim()?.toLongOrNull() ?: return value.orEmpty()
        return NumberFormat.getIntegerInstance(currentLocale()).format(n)
    }
}
