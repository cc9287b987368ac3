/*
 * Builds the collection screen in code: a tab strip above a pager that fills the rest of a
 * vertical LinearLayout. The pager's adapter gets four new fragments in a fixed order, and the
 * mediator labels tab n with the nth title. The fragment list and the title list must therefore
 * keep the same order and length.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import noice.app.R

/**
 * The collection page (Collection_Page): the followed podcasts, radios and audio series and the
 * listening history, one tab each (Collection_Podcast, _Radio, _Audioseries, _History).
 */
class CollectionPageFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = inflater.context
        // Giving the tab strip and the pager ids lets their state be saved and restored with the
        // view hierarchy.
        val tabs = TabLayout(ctx).apply { id = R.id.tabLayout }
        val pager = ViewPager2(ctx).apply { id = R.id.viewPager }
        pager.adapter = FragmentListAdapter(this, arrayListOf(PodcastCollectionFragment(),
            CollectionRadioFragment(), CollectionAudioSeriesFragment(), HistoryContentFragment()))
        val titles = listOf(R.string.collection_tab_podcast, R.string.collection_tab_radio,
            R.string.collection_tab_audioseries, R.string.collection_tab_history)
        // attach() creates one tab per adapter item and keeps the selected tab and the pager page
        // in step.
        TabLayoutMediator(tabs, pager) { tab, position -> tab.setText(titles[position]) }.attach()
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            // A height of 0 with weight 1 makes the pager take all the space left under the tabs.
            addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }
}
