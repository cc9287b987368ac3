/*
 * Shows the search landing screen: a swipe-to-refresh list of home segments fetched from
 * DashboardViewModel with page "search". refresh decides whether to reload, which happens when the
 * caller marks the screen visible or when nothing is listed yet. It can show a shimmer, then calls
 * loadSegments, whose observer drops empty segments and routes success, loading and error states
 * to the adapter or the error view. The adapter is created once per fragment and only reattached
 * when the view is recreated. EventBus registration spans onCreateView to onDestroyView, so reload
 * events and login changes act only while a view exists.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.rest.Resource
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SearchFragment :
    BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener {

    private val viewModel by viewModels<DashboardViewModel>()
    private var _binding: SearchBinding? = null
    /**
     * Non-null only from onCreateView until onDestroy clears it; reading it outside that window
     * throws.
     */
    private val binding get() = _binding!!

    /**
     * Set in onAttach; handleBack casts it to HomeActivity.
     */
    private lateinit var ctx: Context
    private lateinit var adapter: SegmentAdapter
    /**
     * Handed to the adapter when it is created; whether it is empty decides if an error replaces
     * the list or is hidden.
     */
    private val segments = ArrayList<HomeSegment>()

    companion object {
        fun create() = SearchFragment()
    }

    fun loadSegments(showShimmer: Boolean = false) {
        // Skips fetching once the fragment is leaving, since the observer below relies on
        // viewLifecycleOwner and binding.
        if (isDetached || isRemoving) return

        val params = HashMap<String, String>()
        params["page"] = "search"
        viewModel.fetchHomeSegments(params, "")
            .observe(viewLifecycleOwner) { resource ->
                binding.swipeRefresh.isRefreshing = false

                // Filter out empty segments from the response (except special ones like USER_SELECTED_GENRES)
                resource?.data?.data = resource?.data?.data?.filter { segment ->
                    // Keep if content is not empty, OR if it's a special segment type that should always show
                    !segment.content.isNullOrEmpty() || 
                    segment.dynamicSegmentType == "USER_SELECTED_GENRES"
                }

                // The filtering above runs first, so a success whose segments were all empty takes
                // the empty branch.
                when (resource?.status) {
                    ResourceStatus.SUCCESS -> {
                        if (resource?.data?.data.isNullOrEmpty()) {
                            // When segments are already shown, an empty response only stops the
                            // loading indicator instead of showing an error.
                            if (segments.isNotEmpty()) {
                                hideErrorView()
                                adapter.setLoading(false)
                            } else {
                                hideErrorView()
                                showError(resource?.message)
                            }
                        } else {
                            updateSegments(showShimmer, resource)
                        }
                    }

                    // Data that arrives with a loading status is shown early; an empty loading
                    // state changes nothing.
                    ResourceStatus.LOADING -> {
                        if (!resource?.data?.data.isNullOrEmpty()) {
                            updateSegments(showShimmer, resource)
                        }
                    }

                    else -> {
                        // Any other status, including a null resource, lands here; the error
                        // appears only if nothing is listed.
                        hideErrorView()
                        showResultsOrError(resource?.message)
                    }
                }
            }
    }

    private fun showResultsOrError(message: String?) {
        if (segments.isEmpty()) {
            showError(message)
        } else {
            hideErrorView()
        }
    }

    /**
     * Pops a child fragment if any is stacked; otherwise returns to the home tab through the host,
     * which must be a HomeActivity or the cast throws.
     */
    fun handleBack() {
        if (childFragmentManager.backStackEntryCount > 0) {
            childFragmentManager.popBackStack()
        } else {
            (ctx as HomeActivity).selectHomeTabWithDefaults()
        }
    }

    private fun updateSegments(
        showShimmer: Boolean,
        resource: Resource<ApiResponse<List<HomeSegment>>>
    ) {
        // With showShimmer true the items are replaced; otherwise a copy of the response list is
        // appended.
        resource?.data?.data?.let {
            if (showShimmer) {
                adapter.setItems(it)
            } else {
                adapter.addItems(ArrayList(it))
            }
            hideErrorView()
        }
    }

    private fun hideErrorView() {
        binding.errorView.hide()
    }

    private fun setupListeners() {
        binding.swipeRefresh.setOnRefreshListener(this)

        val bundle = Bundle()
        bundle.putString("screen_name", "Search_Page")
        bundle.putString("previousScreen", "Home_Page")
        AnalyticsTracker.logEventWithSession("search_page_opened", bundle)
        PlayerAnalytics.trackParam("search page opened", "", null)

        binding.searchBar.setOnClickListener {
            openSearchPage(it)
        }

        // Passes isVisibleToUser false, so the reload happens only when segments is empty.
        binding.errorView.setOnReturnClick {
            binding.errorView.showRetry()
            refresh(false, true)
        }

        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerSearch.layoutManager = CustomLLManager(
            this.ctx, RecyclerView.VERTICAL, false
        )

        // The adapter outlives the view; after view recreation it is only attached to the new
        // RecyclerView.
        if (!this::adapter.isInitialized) {
            adapter = SegmentAdapter(binding.recyclerSearch, segments, null, "NavSearch")
        } else {
            adapter.attachRecyclerView(binding.recyclerSearch)
        }
        binding.recyclerSearch.adapter = adapter
    }

    private fun openSearchPage(view: View) {
        EventBus.getDefault().post(OpenIndexEvent("OPEN_SEARCH_PAGE", pageSource = "NavSearch_Page"))
    }

    private fun showError(message: String?) {
        adapter.setLoading(false)
        binding.errorView.handleError(
            message, screenName = "Nav_Search", errorMessage = message
        )
    }

    private fun showShimmer() {
        binding.errorView.showCustomView(R.layout.shimmer_nav_search)
    }

    fun refresh(isVisibleToUser: Boolean, showShimmer: Boolean = true) {
        // Example: onResume passes false, so nothing reloads once segments exist; swipe, event 197
        // and login changes pass true and always reload. loadSegments always receives showShimmer
        // true, so results replace the items even when no shimmer is shown.
        if ((isVisibleToUser || segments.isEmpty())) {
            if (showShimmer) showShimmer()
            loadSegments(showShimmer = true)
        }
    }

    override fun onRefresh() {
        refresh(isVisibleToUser = true)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = SearchBinding.inflate(inflater, container, false)
        // Unregistered in onDestroyView, so the subscribers below run only while a view exists.
        EventBus.getDefault().register(this@SearchFragment)
        return binding.root

    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    override fun onDestroyView() {
        EventBus.getDefault().unregister(this@SearchFragment)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ActionEvent) {
        when (event.type) {
            // Only type 197 triggers a reload; every other type is ignored.
            197 -> refresh(isVisibleToUser = true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChange(event: LoginChangeEvent) {
        refresh(isVisibleToUser = true)
    }

    override fun onResume() {
        super.onResume()
        // Passing false reloads only when nothing is listed yet, so returning to the screen keeps
        // its content.
        refresh(isVisibleToUser = false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on each new view, so listeners are rebound and the page-opened analytics are logged
        // every time.
        setupListeners()
    }
}
