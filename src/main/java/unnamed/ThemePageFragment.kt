/*
 * Shows a themed page of home segments as a paged list, fetched through DashboardViewModel by page
 * value, offset and a limit of four, with a shimmer layout in the error view until a response
 * arrives. Arguments from newInstance are read in onCreate, the views and SegmentAdapter are built
 * in onViewCreated, and then the first page is requested. The adapter calls onLoadMore for later
 * pages, which are appended. When no title was passed, the page name is fetched by its value, and
 * the "theme page opened" event is tracked when it arrives; otherwise the event is tracked during
 * view setup.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeSegment
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class ThemePageFragment : BaseFragment(), BaseListAdapter.LoadMoreListener {
    companion object {
        /**
         * The bundle keys written here must match the ones onCreate reads back.
         */
        fun newInstance(pageValue: String, title: String?, extraData: ExtraData?): ThemePageFragment {
            val fragment = ThemePageFragment()
            val args = Bundle()
            args.putString("theme_page_value", pageValue)
            args.putString("theme_page_title", title)
            args.putParcelable("EXTRA_DATA", extraData)
            fragment.arguments = args
            return fragment
        }
    }

    private var binding: FragmentThemePageBinding? = null
    private var pageTitle: String? = null
    private var pageValue: String? = null
    private lateinit var context: Context
    private var adapter: SegmentAdapter? = null
    private val viewModel: DashboardViewModel by viewModels()
    private var segments: ArrayList<HomeSegment> = arrayListOf()
    /**
     * Starts at 1 and is reset to 1 on every fresh load; only onLoadMore moves it forward.
     */
    private var offset = 1
    private val PAGE_LIMIT = 4
    private var extraData: ExtraData? = null
    private var permissionDialog: PermissionRequester? = null
    private val permissions = arrayListOf(Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Throws if called before onCreateView has inflated the binding or after onDestroy has cleared
     * it.
     */
    private fun requireBinding(): FragmentThemePageBinding = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
       pageValue =  arguments?.getString("theme_page_value")
        pageTitle = arguments?.getString("theme_page_title")
        extraData =
            arguments?.let {
                androidx.core.os.BundleCompat.getParcelable(
                    it,
                    "EXTRA_DATA",
                    ExtraData::class.java
                )
            }
        // Built here so that it already exists when setupRecyclerView hands it to the adapter.
        permissionDialog = PermissionRequester(this, permissions,
            getString(R.string.title_notification_permission),
            getString(R.string.description_notification_permission),
            getString(R.string.notification_permission_positive_button),
            getString(R.string.notification_permission_negative_button))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentThemePageBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // With no title, the toolbar stays blank and analytics is not sent until loadPageInfo gets
        // the name.
        if (pageTitle.isNullOrEmpty()) {
            pageValue?.let { loadPageInfo(it) }
        }
        loadSegments(false)
    }

    private fun loadSegments(isLoadMore: Boolean) {
        if (isDetached || isRemoving) return
        // A fresh load, including a retry from the error view, always starts again from offset 1.
        if (!isLoadMore) offset = 1

        val filter = hashMapOf(
            "page" to pageValue.toString(),
            "offset" to offset.toString(),
            "limit" to PAGE_LIMIT.toString()
        )

        // Each call adds a new observer tied to the view lifecycle, so responses stop arriving
        // once the view is destroyed.
        viewModel.fetchHomeSegments(filter, "").observe(viewLifecycleOwner, Observer {
            it?.data?.data?.let { segments ->
                // Segments without content are kept only for livestreams the user may host
                val filteredSegments = segments.filter { segment ->
                    if (segment.content.isNullOrEmpty()) {
                        if (segment.viewOptions?.viewType == "livestream") {
                            val user = PrefUtils.user
                            val live = user?.meta?.live
                            live?.canCreateLiveRoom == true
                        } else false
                    } else true
                }

                // The filtered list is written back, so the status handling below sees it. A page
                // whose segments were all filtered out counts as empty.
                it.data?.data = filteredSegments
            }

            when (it?.status) {
                ResourceStatus.SUCCESS -> {
                    val processedSegments = it.data?.data
                    if (!processedSegments.isNullOrEmpty()) {
                        updateSegments(isLoadMore, it)
                    } else {
                        // If the fragment already holds segments, an empty page means there is
                        // nothing more to load, so paging is turned off instead of showing an
                        // error.
                        if (segments.isNotEmpty()) {
                            stopShimmer()
                            adapter?.setLoadMoreEnabled(false)
                        } else {
                            stopShimmer()
                            showErrorOrEmpty(it.message)
                        }
                    }
                }

                // Does nothing, so the shimmer stays visible while loading.
                ResourceStatus.LOADING -> {
                }

                else -> {
                    // Covers error results and a null resource or status.
                    stopShimmer()
                    showErrorOrEmpty(it?.message)
                }
            }
        })

    }

    private fun updateSegments(
        isLoadMore: Boolean,
        response: Resource<ApiResponse<List<HomeSegment>>>
    ) {
        response.data?.data?.let {
            // Load-more results are appended. A fresh load replaces the items with a copy of the
            // response list.
            if (isLoadMore) adapter?.addItems(it) else
                adapter?.setItems(ArrayList(it))
            stopShimmer()

        }
    }
    private fun loadPageInfo(value: String){
        // Only a successful response updates the toolbar, the adapter and analytics. A missing
        // title becomes an empty string, and missing extraData fields are sent as empty strings.
        viewModel.fetchPageName(value).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS) {
                pageTitle = it.data?.data?.title
                requireBinding().toolbarView.setToolbarTitle(pageTitle?:"")
                adapter?.setThemePageName(pageTitle)
                AnalyticsTracker2.getInstance().run {
                    addProperty("theme page name", pageTitle ?: "")
                    addProperty("segment name", extraData?.segmentName ?: "")
                    addProperty("segment position", extraData?.segmentPosition ?: "")
                    addProperty("entity position", extraData?.entityPosition ?: "")
                    trackEvent("theme page opened")
                }
            }
        }
    }

    private fun setupViews(){
        requireBinding().run {
            errorView.showCustomView(R.layout.shimmer_theme_page)
            toolbarView.setToolbarTitle(pageTitle?:"")
            toolbarView.setBackClick {
                requireActivity().onBackPressed()
            }
            // Retry shows the shimmer again before reloading from the first offset.
            errorView.setOnReturnClick {
                requireBinding().errorView.showCustomView(R.layout.shimmer_theme_page)
                loadSegments(false)
            }
        }
        setupRecyclerView()
        if(!pageTitle.isNullOrEmpty()){
            AnalyticsTracker2.getInstance().run {
                addProperty("theme page name", pageTitle ?: "")
                addProperty("segment name", extraData?.segmentName ?: "")
                addProperty("segment position", extraData?.segmentPosition ?: "")
                addProperty("entity position", extraData?.entityPosition ?: "")
                trackEvent("theme page opened")
            }
        }
    }
    private fun setupRecyclerView(){
        requireBinding().run {
            adapter = SegmentAdapter(recyclerThemedPages, segments, this@ThemePageFragment, "ThemePage", permissionDialog)
        }
        requireBinding().recyclerThemedPages.adapter = adapter
        // Without a title, the adapter's page name is set later by loadPageInfo.
        if(!pageTitle.isNullOrEmpty()){
            adapter?.setThemePageName(pageTitle)
        }
    }

    /**
     * Paging is stopped so that scrolling cannot trigger further requests while the error is
     * shown. The error is never flagged as no-internet.
     */
    private fun handleEmptyState(message: String?) {
        adapter?.setLoadMoreEnabled(false)
        requireBinding().errorView.showError(
            errorMsg = message.orEmpty(),
            isNoInternet = false
        )

    }

    private fun stopShimmer() {
        requireBinding().errorView.hide()
    }

    /**
     * An error with segments already loaded only hides the shimmer and keeps the current list.
     */
    private fun showErrorOrEmpty(message: String?) {
        if (segments.isEmpty()) {
            handleEmptyState(message)
        } else {
            stopShimmer()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onLoadMore(page: Int, itemCount: Int, view: RecyclerView) {
        // The next request uses the page number plus one. For example, page 2 gives offset 3, and
        // loadSegments(true) keeps that value instead of resetting it.
        offset = page + 1
        loadSegments(true)
    }
}
