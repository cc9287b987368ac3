/*
 * Shows top-ranking home segments as tabs, each backed by a TrendingFragment page in a ViewPager2.
 * Once the view exists, it wires the listeners, covers the screen with a shimmer overlay, requests
 * segments for page=topranking from DashboardViewModel, and logs an open event. The observed
 * result either builds the tabs or shows an error on the overlay. setupTabs fills the segments
 * list, which the page-change callback later indexes to name the tab in analytics. The tab
 * matching the tab_segment_id argument opens first, and the selected tab's label is bold.
 */
package unnamed

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.rest.Resource

class TopRankingFragment : BaseFragment() {

    private var _binding: TopRankingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding: TopRankingBinding get() = _binding!!

    private val viewModel: DashboardViewModel by viewModels()

    private var tabSegmentId: String? = null
    private var extraData: ExtraData? = null

    /**
     * Filled by setupTabs, so its positions line up with the pager pages; showSearchOrEmpty uses
     * its emptiness to decide whether earlier data is still on screen.
     */
    private val segments = ArrayList<HomeSegment>()
    private var pagerAdapter: FragmentListAdapter? = null
    private lateinit var ctx: Context

    private var selectedTabIndex = 0

    companion object {
        /**
         * The bundle keys here must match the ones onCreate reads back.
         */
        fun newInstance(tabSegmentId: String?, extraData: ExtraData?): TopRankingFragment {
            return TopRankingFragment().apply {
                arguments = Bundle().apply {
                    putString("tab_segment_id", tabSegmentId)
                    putParcelable("EXTRA_DATA", extraData)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            tabSegmentId = getString("tab_segment_id", null)
            extraData = getParcelable("EXTRA_DATA")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = TopRankingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        showShimmer()
        loadTopRanking()

        // Both events carry the same three fields under different key spellings; a missing
        // extraData sends empty strings.
        PlayerAnalytics.trackBundle("top charts opened",
            Bundle().apply {
                putString("segment name", extraData?.segmentName ?: "")
                putString("source", extraData?.source ?: "")
                putString("tile name", extraData?.title ?: "")
            }
        )

        AnalyticsTracker.logEventWithSession(
            "top_charts_opened",
            Bundle().apply {
                putString("segmentName", extraData?.segmentName ?: "")
                putString("source", extraData?.source ?: "")
                putString("tileName", extraData?.title ?: "")
            }
        )
    }

    private fun bindListeners() {
        binding.headerView.setBackClick { onErrorBackClick() }
        binding.overlayView.setBackClick { onTabsBackClick() }
        binding.errorView.setOnReturnClick { onReturnClick() }

        binding.viewPager.registerOnPageChangeCallback(
            object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    PlayerAnalytics.trackBundle("top charts navigation clicked",
                        Bundle().apply {
                            putString("segment name", extraData?.segmentName ?: "")
                            putString("source", extraData?.source ?: "")
                            putString("tile name", extraData?.title ?: "")
                            // Reads the shared segments list by page position, which relies on
                            // setupTabs having added the segments in pager order.
                            putString("tab name", segments[position].title ?: "")
                        }
                    )

                    AnalyticsTracker.logEventWithSession(
                        "top_charts_navigation_clicked",
                        Bundle().apply {
                            putString("segmentName", extraData?.segmentName ?: "")
                            putString("source", extraData?.source ?: "")
                            putString("tileName", extraData?.title ?: "")
                            putString("tabName", segments[position].title ?: "")
                        }
                    )
                }
            }
        )
    }

    private fun loadTopRanking() {
        // The observer below is bound to viewLifecycleOwner, so results stop arriving once the
        // view is destroyed.
        if (isDetached || isRemoving) return
        val requestParams = HashMap<String, String>().apply {
            put("page", "topranking")
        }
        viewModel.fetchHomeSegments(
            requestParams,
            ""
        ).observe(viewLifecycleOwner) { resource ->
            val segmentList = resource?.data?.data?.let { ArrayList(it) }
            // Replaces the response's list with a new ArrayList copy, so later reads in this
            // observer use a list detached from the one the response held.
            resource?.data?.data = segmentList

            when (resource?.status) {
                ResourceStatus.LOADING -> {
                    // Data that arrives while still loading is shown at once; with none, the
                    // shimmer stays up.
                    if (!resource.data?.data.isNullOrEmpty()) {
                        onSegmentsLoaded(resource)
                    }
                }

                ResourceStatus.SUCCESS -> {
                    // A successful but empty result is treated as an error, so the user gets the
                    // error view rather than an empty pager.
                    if (resource.data?.data.isNullOrEmpty()) {
                        hideLoading()
                        showSearchError(resource.message)
                    } else {
                        onSegmentsLoaded(resource)
                    }
                }

                else -> {
                    // Covers every other status and a null resource. The overlay is hidden first,
                    // then reshown with the error only when no segments were set up earlier.
                    hideLoading()
                    showSearchOrEmpty(resource?.message)
                }
            }
        }
    }

    private fun showSearchOrEmpty(message: String?) {
        if (segments.isEmpty()) {
            showSearchError(message)
        } else {
            hideLoading()
        }
    }

    private fun onSegmentsLoaded(resource: Resource<out ApiResponse<List<HomeSegment>>>) {
        // Callers pass only non-empty data, which guarantees at least one page below.
        val data = resource.data?.data ?: return
        setupTabs(data)
        hideLoading()
    }

    private fun setupTabs(data: List<HomeSegment>) {
        segments.addAll(data)

        val fragments = arrayListOf<Fragment>()
        val tabNames = arrayListOf<String>()

        data.forEachIndexed { index, segment ->

            val fragment = TrendingFragment.newInstance(segment.id ?: "", segment.viewOptions?.viewType ?: "top_ranking_podcast",
                extraData?.copy(tabName = segment.title)
            )

            fragments.add(fragment)
            tabNames.add(segment.title ?: "")

            // The last match wins, and the index stays 0 when nothing matches. With ids [a, b, c]
            // and tab_segment_id b, the index becomes 1. Kotlin's == treats two nulls as equal, so
            // with no argument a segment lacking an id also matches.
            if (segment.id == tabSegmentId) {
                selectedTabIndex = index
            }
        }

        pagerAdapter = FragmentListAdapter(this, fragments)

        // Keeps every tab page alive instead of only its neighbours; ViewPager2 accepts this
        // because the list is never empty here.
        binding.viewPager.offscreenPageLimit = fragments.size
        binding.viewPager.adapter = pagerAdapter
        // Swiping is off, so the tabs are the only way to change pages.
        binding.viewPager.isUserInputEnabled = false

        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager
        ) { tab, position ->
            tab.text = tabNames[position]
        }.attach()


        // Every selection change re-runs updateTabTypeface on the tab involved, bolding the newly
        // selected tab and returning the old one to normal.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabTypeface(tab)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                updateTabTypeface(tab)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabTypeface(tab)
            }

        })

        // The listener is added after attach has already selected tab 0, so no event bolds that
        // tab; the explicit call below covers that case.
        binding.viewPager.setCurrentItem(selectedTabIndex)
        updateTabTypeface(binding.tabLayout.getTabAt(selectedTabIndex))
    }

    private fun showSearchError(message: String?) {
        // The error is drawn on the overlay, which also covers the tabs while visible.
        binding.overlayView.visibility = View.VISIBLE
        binding.errorView.handleError(
            message,
            screenName = "Nav_Search",
            errorMessage = message
        )
    }

    private fun showShimmer() {
        // The error view doubles as the loading surface: it shows the shimmer layout until
        // hideLoading hides both it and the overlay.
        binding.errorView.showCustomView(R.layout.shimmer_top_ranking)
        binding.overlayView.visibility = View.VISIBLE
    }

    private fun hideLoading() {
        binding.errorView.hide()
        binding.overlayView.visibility = View.GONE
    }

    /**
     * Searches the tab's view for views whose text matches the tab label and rebuilds each
     * TextView's typeface from its current one with the bold or normal style; a null tab changes
     * nothing.
     */
    private fun updateTabTypeface(tab: TabLayout.Tab?) {
        val views = ArrayList<View>()

        tab?.view?.findViewsWithText(
            views,
            tab.text,
            View.FIND_VIEWS_WITH_TEXT
        )

        views.forEach { tv ->
            if (tv is TextView) {
                val style = when {
                    tab?.isSelected == true -> {
                        Typeface.BOLD
                    }
                    else -> {
                        Typeface.NORMAL
                    }
                }
                tv.typeface = Typeface.create(tv.typeface, style)
            }
        }
    }

    private fun onErrorBackClick() {
        (ctx as AppCompatActivity).onBackPressed()
    }

    private fun onTabsBackClick() {
        (ctx as AppCompatActivity).onBackPressed()
    }

    /**
     * A retry repeats the start-up sequence of shimmer, then fetch.
     */
    private fun onReturnClick() {
        showShimmer()
        loadTopRanking()
    }
}
