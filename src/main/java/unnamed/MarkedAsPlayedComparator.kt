/*
 * Orders home items so unplayed ones come before those marked played; missing meta counts as
 * unplayed.
 */
package unnamed

import noice.app.modules.dashboard.model.HomeContent

class MarkedAsPlayedComparator : Comparator<HomeContent> {
    override fun compare(o1: HomeContent, o2: HomeContent): Int {

        val b1 = o1.meta?.markedAsPlayed == true
        val b2 =  o2.meta?.markedAsPlayed == true

        return compareValues(b1,b2)
    }
}
