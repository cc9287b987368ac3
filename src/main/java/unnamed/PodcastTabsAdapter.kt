/*
 * Pager adapter with one tab per season. Each page is an EpisodeListFragment built for the
 * channel, the season and the current filter, and page titles come straight from the season names.
 * updateFilter only stores the new filter, which pages built afterwards use. Because
 * getItemPosition returns POSITION_NONE, a notifyDataSetChanged call makes the pager rebuild pages
 * that already exist.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import noice.app.model.ExtraData
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Season

class PodcastTabsAdapter(
    fragmentManager: FragmentManager,
    private val tabNames: ArrayList<Season>,
    private val channel: Channel?,
    private val extraData: ExtraData?,
    private var filter: String,
) : FragmentStatePagerAdapter(
    fragmentManager,
    FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {
    /**
     * Holds the season names, skipping any named "Semua" in any letter case, with null names
     * stored as empty strings.
     */
    private val tabTitles: ArrayList<String> = ArrayList()

    init {
        for (season in tabNames) {
            if (!season.seasonName.equals("Semua", ignoreCase = true)) {
                tabTitles.add(season.seasonName ?: "")
            }
        }
    }

    override fun getCount(): Int {
        return tabNames.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return tabNames[position].seasonName ?: ""
    }

    override fun getItem(position: Int): Fragment {
        val season = tabNames[position]
        // A missing season number becomes 0, and the boolean flag is true only for a season named
        // exactly "Semua", with matching case.
        return EpisodeListFragment.newInstance(
            "POD_CAST_PAGE",
            filter,
            channel,
            season.seasonNumber ?: 0,
            season.seasonName == "Semua",
            extraData
        )
    }

    fun updateFilter(filter: String) {
        this.filter = filter
    }

    override fun getItemPosition(`object`: Any): Int {
        return POSITION_NONE
    }
}
