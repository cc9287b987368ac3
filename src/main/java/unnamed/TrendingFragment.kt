/*
 * Shows a paged list of one home segment's content, fetched by segment id through the dashboard
 * view model. onViewCreated shows a shimmer chosen by view type and then loads page 1. On success,
 * the first returned segment is bound: the recycler and adapter are built once, items are replaced
 * on a fresh load and appended on load-more. The adapter calls onLoadMore to advance the shared
 * page field, which drives both the request and whether a heading item is inserted. The error
 * view's return click restarts from page 1.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel

class TrendingFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {
    private var _binding: FragmentTrendingBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws,
     * because _binding is null.
     */
    private val binding: FragmentTrendingBinding
        get() = _binding!!
    private val viewModel: DashboardViewModel by viewModels()

    /**
     * Set in onAttach and used by setupRecyclerView for layout managers and dimension resources.
     */
    private lateinit var ctx: Context
    private var segmentId: String? = null
    private var viewType: String? = null
    /**
     * Passed to the adapter at creation. loadSegments checks whether it is empty to tell the end
     * of load-more apart from an empty first load.
     */
    private val segments = ArrayList<HomeSegment>()
    /**
     * One-based. It is reset to 1 for fresh loads and set by onLoadMore to the adapter's page plus
     * one.
     */
    private var page = 1
    private val pageSize = 10
    private var adapter: TrendingEpisodeAdapter? = null
    private var segment: HomeSegment? = null
    private var extraData: ExtraData? = null
    var hasMore: Boolean = true

    companion object {
        fun newInstance(segmentId: String, viewType: String, extraData: ExtraData?): TrendingFragment {
            val fragment = TrendingFragment()
            val args = Bundle()
            args.putString("segment_id", segmentId)
            args.putString("view_type", viewType)
            args.putParcelable("EXTRA_DATA", extraData)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to an empty segment id and the top_ranking_podcast view
        // type, which also selects the podcast shimmer.
        segmentId = arguments?.getString("segment_id") ?: ""
        viewType = arguments?.getString("view_type") ?: "top_ranking_podcast"
        extraData = arguments?.getParcelable("EXTRA_DATA")
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentTrendingBinding.inflate(inflater, parent, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupReturnClick()
        updateShimmer()
        loadSegments(false)
    }

    private fun loadSegments(isLoadMore: Boolean) {
        // No request is made once the fragment is detached or being removed.
        if (isDetached || isRemoving) return
        if (!isLoadMore) {
            // Reset page count if not loading more
            page = 1
        }
        val resourceLiveData = viewModel.fetchSegment(segmentId ?: "", page, pageSize)
        // Each call observes a fresh LiveData tied to the view lifecycle, so the observer stops
        // when the view is destroyed.
        resourceLiveData.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                ResourceStatus.LOADING -> {}
                ResourceStatus.SUCCESS -> {
                    // Only the first segment in the response is used. An empty content list with
                    // items already present ends paging. For example, if page 3 returns nothing,
                    // load-more is disabled and the loader is hidden.
                    if (!resource.data?.data.isNullOrEmpty()) {
                        if (!resource.data?.data?.get(0)?.content.isNullOrEmpty()) {
                            val data = resource.data?.data?.get(0)
                            bindSegment(data, isLoadMore)
                        } else {
                            if (!segments.isEmpty()) {
                                adapter?.setLoadMoreEnabled(false)
                                hideLoading()
                            } else {
                                displayError(resource.message)
                            }
                        }
                    } else {
                        displayError(resource.message)
                    }
                }
                else -> displayError(resource?.message)
            }
        }
    }

    private fun bindSegment(trending: HomeSegment?, isLoadMore: Boolean) {
        // Only the first page gets a heading item
        if (page == 1) {
            // The heading marker is inserted at index 0 of the response's own content list, so it
            // becomes the first adapter item.
            if (!trending?.description.isNullOrEmpty()) {
                trending?.content?.add(0, HomeContent("id_type_heading"))
            }
        }
        this.segment = trending
        // setupRecyclerView returns early after its first run, so the span and description come
        // from the first bound segment.
        setupRecyclerView()
        if (!isLoadMore) {
            // Fresh loads replace the adapter's items, while load-more appends only the new page's
            // content.
            adapter?.setItems(segment?.content ?: ArrayList())
        } else {
            adapter?.appendItems(segment?.content ?: ArrayList())
        }
        hideLoading()
    }

    private fun hideLoading() {
        binding.errorView.hide()
    }

    private fun setupReturnClick() {
        binding.errorView.setOnReturnClick {
            updateShimmer()
            loadSegments(false)
        }
    }

    private fun setupRecyclerView() {
        if (adapter != null) return
        val recyclerView = binding.recyclerTrending
        // A span of 2 or more gives a grid, so span 3 lays out three columns. A missing span, or a
        // span of 1, gives a vertical list.
        val span = segment?.viewOptions?.indexPage?.span ?: 1
        val layoutManager = if (span > 1) {
            GridLayoutManager(ctx, span, RecyclerView.VERTICAL, false)
        } else {
            LinearLayoutManager(ctx, RecyclerView.VERTICAL, false)
        }
        recyclerView.layoutManager = layoutManager

        adapter = TrendingEpisodeAdapter(
            binding.recyclerTrending,
            this,
            segments,
            viewType,
            extraData,
            segment?.description
        )
        recyclerView.adapter = adapter

        val padding = ctx.resources.getDimensionPixelSize(R.dimen.dp16)
        // Edge spacing is applied only when the segment has a description, the same condition
        // under which bindSegment adds the heading item.
        val hasTitle = !segment?.description.isNullOrEmpty()
        recyclerView.addItemDecoration(SpacingItemDecoration(
            space = padding,
            vertical = 5,
            includeEdge = hasTitle,
            hasGrouping = true
        ))
    }

    private fun displayError(title: String?) {
        val errorView = binding.errorView
        errorView.handleError(
            title,
            screenName = "Nav_Search",
            errorMessage = title
        )
    }

    private fun updateShimmer() {
        // Any view type not listed here shows no shimmer.
        when (viewType) {
            "top_ranking_podcast" -> {
                binding.errorView.showCustomView(R.layout.shimmer_trending_episode)
            }
            "top_ranking_audiobook", "top_ranking_audioseries" -> {
                binding.errorView.showCustomView(R.layout.shimmer_top_audiobook)
            }
            "top_ranking_noicemaker" -> {
                binding.errorView.showCustomView(R.layout.shimmer_top_noicemaker)
            }
        }
    }

    override fun onLoadMore(page: Int, pageSize: Int, currentList: RecyclerView) {
        // The next request uses the page after the one the adapter reports, so 2 becomes 3. A
        // non-positive pageSize turns off further load-more instead.
        this.page = page + 1
        if (pageSize > 0) {
            loadSegments(true)
        } else {
            adapter?.setLoadMoreEnabled(false)
        }
    }
}
