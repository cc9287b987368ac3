/*
 * Sorts HomeContent items by played state: false sorts before true, so unplayed items, or ones
 * with no meta, come first.
 */
package noice.app.modules.clips.activities

import java.util.Comparator

import noice.app.modules.dashboard.model.HomeContent

class PlayedStateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
        compareValues(
            (o1 as HomeContent).meta?.markedAsPlayed == true,
            (o2 as HomeContent).meta?.markedAsPlayed == true)
}
