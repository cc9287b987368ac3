package unnamed

/**
 * Type of load operation.
 */
public enum class LoadType {
    /**
     * Represents a load that replaces the current list contents.
     */
    REFRESH,
    /**
     * Represents load operation at the beginning of the list.
     */
    PREPEND,
    /**
     * Represents load operation at the end of the list.
     */
    APPEND
}
