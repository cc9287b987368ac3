package unnamed

import java.util.Locale

/** A byte count in binary units: 999 -> "999 B", 1536 -> "1.5 KiB"; negative sizes give "N/A". */
fun Long.formatFileSize(): String {
    if (this < 0) return "N/A"
    if (this < 1024L) return "$this B"
    val units = arrayOf("KiB", "MiB", "GiB", "TiB", "PiB", "EiB")
    var value = this.toDouble() / 1024.0
    var unit = 0
    while (value >= 1023.95 && unit < units.size - 1) {
        value /= 1024.0
        unit++
    }
    return String.format(Locale.US, "%.1f %s", value, units[unit])
}
