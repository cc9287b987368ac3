/*
 * Collects ManagedItem instances in a linked list, appending under the list's own lock so that
 * concurrent adds do not interleave.
 */
package unnamed

import java.util.LinkedList

class ManagedRegistry {
    private val managedList: LinkedList<ManagedItem> = LinkedList()

    fun addManaged(managed: ManagedItem) {
        synchronized(managedList) {
            managedList.add(managed)
        }
    }
}
