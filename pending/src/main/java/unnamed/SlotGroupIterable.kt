/*
 * Iterates the child groups of one group in a slot table, throwing ConcurrentModificationException
 * when iteration starts if the table's version has changed since creation.
 */
package unnamed

import java.util.ConcurrentModificationException

internal class SlotGroupIterable(
    private val table: SlotTable,
    private val start: Int,
    private val version: Int
) : SlotGroup,
    Iterable<SlotGroup> {

    private fun checkForComodification() {
        if (table.version != version) throw ConcurrentModificationException()
    }

    override fun iterator(): Iterator<SlotGroup> {
        checkForComodification()
        val groups = table.groups
        val slotsStart = start
        val start = slotsStart + 1
        // Children start one slot after the group and end at start plus its groupSize; start 4
        // with size 3 gives bounds 5 and 7.
        return SlotGroupIterator(
            table,
            start,
            slotsStart + groups.groupSize(slotsStart)
        )
    }
}
