package unnamed

/** Makes the PropertyManager a group of ManagedProperty delegates registers with. */
object ManagedPropertyRegistry {
    fun create(): PropertyManager = PropertyManager()
}
