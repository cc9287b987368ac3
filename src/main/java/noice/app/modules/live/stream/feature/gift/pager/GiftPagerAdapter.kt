/*
 * Supplies one gift-list page per tabs entry to a ViewPager2. Each page's type comes from the key
 * at its position. Stable ids come from hashing each entry. containsItem and getItemId both read
 * the same precomputed id list, so they agree on every tab. Both item callbacks pass through
 * unchanged.
 */
package noice.app.modules.live.stream.feature.gift.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import unnamed.GiftSelection

class GiftPagerAdapter(
    fragment: Fragment,
    private val tabs: LinkedHashMap<String, String>,
    private val roomId: String,
    private val defaultType: String,
    private val onItemDefault: (item: GiftSelection, position: Int) -> Unit,
    private val onItemSelected: (item: GiftSelection, position: Int) -> Unit
) : FragmentStateAdapter(fragment) {

    /**
     * Computed once in the map's insertion order, so index i matches the i-th tab; an entry's hash
     * combines its key and value hashes.
     */
    private val tabIds: List<Long> = tabs.entries.map { it.hashCode().toLong() }

    override fun containsItem(itemId: Long): Boolean {
       return tabIds.any { it == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        val key = tabs.keys.toList()[position]
        // Any key other than "gift" yields a campaign page; for keys "gift" and "x", page 0 is
        // gift and page 1 is campaign.
        return if (key == "gift") {
            // Auto-selection is on only for the page whose type equals defaultType.
            GiftPagerFragment.newInstance(
                roomId,
                "gift",
                defaultType == "gift",
                onItemDefault,
                onItemSelected
            )
        } else GiftPagerFragment.newInstance(
            roomId,
            "campaign",
            defaultType == "campaign",
            onItemDefault,
            onItemSelected
        )
    }

    override fun getItemCount() = tabs.size

    override fun getItemId(position: Int): Long {
        return tabIds[position]
    }
}
