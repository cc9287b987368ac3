package unnamed

/** Text helpers of the episode rows. */
object TextUtils2 {
    /** A duration in seconds as "1j 5m"-style text (DateFormatter's form). */
    fun formatDuration(seconds: Long?): String = DateFormatter.formatDuration(seconds)
}
