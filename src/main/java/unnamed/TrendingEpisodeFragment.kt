/*
 * Shows a paged list of trending episodes in a RecyclerView, behind a shimmer or error view.
 * onViewCreated starts a home-segment request for the "trendingepisode" page. The first returned
 * segment's id becomes query, and loadSegments then fetches that segment page by page.
 * applySegment builds the recycler once, then replaces or appends items. onLoadMore from the
 * adapter drives the next page through the shared page counter. Opening the screen also sends two
 * analytics events.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.rest.Resource

class TrendingEpisodeFragment : BaseFragment8(), BaseListAdapter.LoadMoreListener {

    private var _binding: FragmentTrendingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Set in onAttach; used to build the layout managers and cast to AppCompatActivity in goBack.
     */
    private lateinit var ctx: Context

    /**
     * Last applied segment; its span and description configure the recycler the first time
     * setupRecyclerView runs.
     */
    private var segment: HomeSegment? = null
    /**
     * Id of the first home segment, passed to fetchSegment; it stays null until a home response
     * with a payload arrives.
     */
    private var query: String? = null
    private var adapter: TrendingEpisodeAdapter? = null
    private var extraData: ExtraData? = null

    private val viewModel: DashboardViewModel by viewModels()

    /**
     * The same list instance is given to the adapter; its emptiness decides between showing an
     * error and just hiding the error view.
     */
    private val segments = ArrayList<HomeSegment>()
    private val pageSize = 10
    /**
     * One-based; loadSegments resets it to 1 for a fresh load, and onLoadMore sets it ahead before
     * appending.
     */
    private var page = 1
    private var hasMore = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Key must match the one written in newInstance.
        extraData = arguments?.getParcelable("EXTRA_DATA")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTrendingBinding.inflate(inflater, container, false)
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
        loadTrendingEpisodes()

        // Both events carry the same three values under different key spellings; missing values
        // are sent as empty strings.
        val map = Bundle().apply {
            putString("segment name", extraData?.segmentName ?: "")
            putString("source",extraData?.source ?: "")
            putString("tile name", extraData?.title ?: "")
        }

        PlayerAnalytics.trackBundle("top charts opened", map)

        val bundle = Bundle().apply {
            putString("segmentName", extraData?.segmentName ?: "")
            putString("source", extraData?.source ?: "")
            putString("tileName", extraData?.title ?: "")
        }
        AnalyticsTracker.logEventWithSession("top_charts_opened", bundle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    private fun bindListeners() {
        binding.toolbar.setBackClick { goBack() }
        binding.errorView.setOnReturnClick { retry() }
    }

    private fun goBack() {
        (ctx as AppCompatActivity).onBackPressed()
    }

    private fun retry() {
        showShimmer()
        loadTrendingEpisodes()
    }

    private fun loadTrendingEpisodes() {
        // Stops here once the fragment is detached or being removed, so no new observer is
        // attached while it is leaving.
        if (isDetached || isRemoving) return
        val map = HashMap<String, String>()
        map["page"] = "trendingepisode"

        val liveData = viewModel.fetchHomeSegments(map,"")
        liveData.observe(viewLifecycleOwner) { resource ->
            resource?.data?.data = resource?.data?.data?.let { CollectionUtils.copyList(it) }

            when (resource?.status) {
                ResourceStatus.LOADING -> {
                    // A LOADING emission that already carries a payload is used at once, so a
                    // later SUCCESS can start a second segment load.
                    if (!resource?.data?.payload.isNullOrEmpty()) {
                        updateFromResource(resource)
                    }
                }
                ResourceStatus.SUCCESS -> {
                    if (!resource?.data?.payload.isNullOrEmpty()) {
                        updateFromResource(resource)
                    } else {
                        hideErrorView()
                        showError(resource.message)
                    }
                }
                else -> {
                    hideErrorView()
                    // On failure the error screen appears only if nothing is listed yet.
                    handleSearch(resource?.message)
                }
            }
        }
    }

    private fun loadSegments(loadMore: Boolean) {
        if (!loadMore) {
            page = 1
        }

        val liveData = viewModel.fetchSegment(query ?: "", page, pageSize)
        liveData.observe(viewLifecycleOwner) { resource ->
            if (resource?.status == ResourceStatus.LOADING) {
                return@observe
            }

            if (resource?.status == ResourceStatus.SUCCESS) {
                val payload = resource.data?.payload
                if (!payload.isNullOrEmpty()) {
                    // Only the first segment of the payload is used.
                    val contentItems = payload[0].content
                    if (!contentItems.isNullOrEmpty()) {
                        applySegment(payload[0], loadMore)
                    } else {
                        // An empty page after items already exist is treated as the end of the
                        // list: the load-more spinner stops and the list stays.
                        if (segments.isNotEmpty()) {
                            adapter?.setLoadingMore(false)
                            hideErrorView()
                        } else {
                            showError(resource.message)
                        }
                    }
                } else {
                    showError(resource.message)
                }
            } else {
                showError(resource?.message)
            }
        }
    }

    private fun handleSearch(message: String?) {
        if (segments.isEmpty()) {
            showError(message)
        } else {
            hideErrorView()
        }
    }

    private fun setupRecyclerView() {
        // Built once, so later segments cannot change the layout manager, span or decoration.
        if (adapter != null) return

        val span = segment?.viewOptions?.indexPage?.span
        // A span of 2 gives a two-column grid; a span that is null, 0 or 1 gives a single vertical
        // list.
        val layoutManager = if (span != null && span > 1) {
            GridLayoutManager(ctx, span, RecyclerView.VERTICAL, false)
        } else {
            LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        }

        binding.recyclerTrending.layoutManager = layoutManager
        adapter = TrendingEpisodeAdapter(binding.recyclerTrending, this@TrendingEpisodeFragment, segments, "trending_episode",extraData,segment?.description ?: "")

        binding.recyclerTrending.adapter = adapter

        // Receives whether the segment has a description, the same test that puts the heading item
        // in front.
        binding.recyclerTrending.addItemDecoration(
            SpacingItemDecoration(
                ctx.resources.getDimensionPixelSize(R.dimen.dp16), 5, 0, segment?.description.isNullOrEmpty().not(), false
            )
        )
    }

    private fun applySegment(segment: HomeSegment?, loadMore: Boolean) {
        // On the first page, a segment with a description gets a heading item in front
        if (page == 1) {
            val desc = segment?.description
            if (desc.isNullOrEmpty().not() && segment != null) {
                // The heading goes into the segment's own content list, so it is part of the items
                // handed to the adapter below.
                segment.content?.also { it.add(0, HomeContent("id_type_heading")) }
            }
        }

        this.segment = segment
        setupRecyclerView()

        // A segment with null content yields an empty list, so a first load then replaces the
        // items with nothing.
        val contents = segment?.content ?: ArrayList<HomeContent>()
        contents.also {
            // The flag picks addItems for load-more pages and replaceItems for a first load.
            if (loadMore) adapter?.addItems(it) else adapter?.replaceItems(it)
        }
        hideErrorView()
    }

    private fun updateFromResource(resource: Resource<ApiResponse<List<HomeSegment>>>) {
        val data = resource.data?.payload
        if (data != null) {
            // Callers check that the payload is non-empty, so index 0 exists; a null id becomes an
            // empty query.
            query = data[0].id ?: ""
            loadSegments(false)
        }
    }

    private fun showError(message: String?) {
        // The screen name is fixed, and the same message fills both message parameters.
        binding.errorView.handleError(message, screenName = "Nav_Search", errorMessage = message)
    }

    private fun hideErrorView() {
        binding.errorView.hide()
    }

    private fun showShimmer() {
        // The shimmer is shown as the error view's custom view, so hideErrorView also removes it.
        binding.errorView.showCustomView(R.layout.shimmer_trending_episode)
    }

    override fun onLoadMore(currentPage: Int, totalItemsCount: Int, view: RecyclerView?) {
        // For example, currentPage 1 sets page to 2 and appends that page. A totalItemsCount of 0
        // only stops the spinner, with no request.
        page = currentPage + 1
        if (totalItemsCount > 0) {
            loadSegments(true)
        } else {
            adapter?.setLoadingMore(false)
        }
    }

    companion object {
        /**
         * Stores the data under the key that onCreate reads back; a null value is stored as given.
         */
        fun newInstance(data: ExtraData?): TrendingEpisodeFragment {
            return TrendingEpisodeFragment().apply {
                arguments = Bundle().apply { putParcelable("EXTRA_DATA", data) }
            }
        }
    }
}
