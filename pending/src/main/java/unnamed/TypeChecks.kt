package unnamed

/**
 * Gives JVM callers a static entry to the type check.
 */
internal object TypeChecks {
    /**
     * Returns whether the given [type] is supported.
     */
    @JvmStatic
    fun isSupportedType(type: ValueType): Boolean {
        // The result comes from TypeCheckUtils unchanged.
        return TypeCheckUtils.isSupportedType(type)
    }
}
