/*
 * Orders home content so items not marked as played sort before marked ones; missing meta counts
 * as unplayed, and any non-HomeContent argument throws.
 */
package unnamed

import noice.app.modules.dashboard.model.HomeContent

internal class MarkedAsPlayedComparator<T> : Comparator<Any> {
    override fun compare(first: Any?, second: Any?): Int {
        val item1marked = (first as HomeContent).meta?.markedAsPlayed == true
        val item2Marked = (second as HomeContent).meta?.markedAsPlayed == true
        return compareValues(item1marked, item2Marked)
    }
}
