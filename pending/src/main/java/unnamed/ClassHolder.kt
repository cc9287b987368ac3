package unnamed

/**
 * A BaseType that also exposes the Java class it is backed by.
 */
interface ClassHolder : BaseType {
    /** the backing target class */
    val targetClass: Class<*>
}
