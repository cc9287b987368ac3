package unnamed

/** Follower and listener counts as the profile shows them: "9.999", "12.4rb". */
object CountFormatter {
    fun formatCount(count: Number, shortenUnits: Boolean): String = AppUtils.formatCount(count, shortenUnits)

    fun format(count: Number, shortenUnits: Boolean): String = AppUtils.formatCount(count, shortenUnits)

    fun suffix(count: Number): String = AppUtils.getCompactSuffix(count)
}
