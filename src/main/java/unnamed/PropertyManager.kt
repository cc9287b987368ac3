package unnamed

import java.util.LinkedList

/** Keeps the ManagedProperty delegates that have been read, in the order they were first read. */
class PropertyManager {
    val managedDelegates = LinkedList<PropertyDelegate>()

    fun register(managed: PropertyDelegate) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }
}
