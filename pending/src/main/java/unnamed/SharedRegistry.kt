/*
 * This is a process-wide singleton holding two mutable sets, and the first is exposed as a static
 * Java field.
 */
package unnamed

object SharedRegistry {
    @JvmField
    val sharedObjects = mutableSetOf<Any>()

    val typeSet = mutableSetOf<RegistryEntry>()
}
