package unnamed

/**
 * Inline over an Int, so passing a position creates no object.
 */
@JvmInline
internal value class FabPosition internal constructor(private val value: Int) {
    companion object {
        /**
         * Indicates that the FAB should be displayed in the center.
         */
        val Center = FabPosition(0)

        /**
         * Indicates that the FAB should be displayed at the end.
         */
        val End = FabPosition(1)
    }

    /**
     * Only Center prints its own name; any other value prints as End.
     */
    override fun toString() = when (this) {
        Center -> "FabPosition.Center"
        else -> "FabPosition.End"
    }
}
