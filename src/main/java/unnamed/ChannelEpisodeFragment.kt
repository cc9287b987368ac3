/*
 * Shows a channel's episodes as tabs, with one tab per season plus a leading all-seasons tab, and
 * a sort filter shared by every tab. newInstance packs the arguments, and onCreate reads them back
 * under the same keys. onViewCreated then builds the views and either uses the seasons already
 * carried by the passed channel or fetches the channel through the view model before building the
 * pager. selectedFilter is the state shared by the title text, the filter popup and the pager
 * adapter. mContext is set in onAttach and used by every later step, so onAttach must run before
 * any of them.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Season
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel

class ChannelEpisodeFragment : BaseFragment() {

    private lateinit var binding: ChannelEpisodeBinding
    private lateinit var mContext: Context

    private val viewModel: ChannelPodcastViewModel by viewModels()

    private var channelName: String? = null
    private var channelId: String? = null
    private var fromEpisode = false
    private var channel: Channel? = null
    private var extraData: ExtraData? = null
    private var selectedFilter = "Terbaru"
    private var pagerAdapter: PodcastTabsAdapter? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            channelName = args.getString("CHANNEL_NAME")
            channelId = args.getString("CHANNEL_ID")
            fromEpisode = args.getBoolean("FROM_EPISODE")
            channel = args.getParcelable("CHANNEL_DATA")
            extraData = args.getParcelable("EXTRA_DATA")
        }
        // This overwrites the initial "Terbaru", so that value never reaches the views. Without a
        // channel argument the filter and the title start blank.
        selectedFilter = channel?.selectedFilter ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The inflater is rebuilt from mContext rather than taken from the parameter, so this
        // depends on onAttach having run.
        binding = ChannelEpisodeBinding.inflate(LayoutInflater.from(mContext), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()

        // Load the channel if its seasons are not available
        if (channel?.seasons.isNullOrEmpty()) {
            loadSeasons()
        } else {
            // The branch above guarantees a non-empty list here. ArrayList.clone() returns Any, so
            // the cast is needed before setupPager can sort it and add the leading tab.
            setupPager(channel?.seasons?.clone() as ArrayList<Season>)
        }

        // Fire analytics event
        if (fromEpisode) {
            // Both analytics bundles are identical except for previousScreen, which is chosen by
            // fromEpisode.
            val params = Bundle().apply {
                putString("screen_name", "Podcast_Episode_ViewAll")
                putString("previousScreen", "Podcast_Episode_Page")
                putString("catalogTitle", channelName)
                putString("catalogId", channelId)
                putString("entitySubtype", "catalog")
            }
            AnalyticsTracker.logEventWithSession("screen_view", params)
        } else {
            val params = Bundle().apply {
                putString("screen_name", "Podcast_Episode_ViewAll")
                putString("previousScreen", "Podcast_Catalog_Page")
                putString("catalogTitle", channelName)
                putString("catalogId", channelId)
                putString("entitySubtype", "catalog")
            }
            AnalyticsTracker.logEventWithSession("screen_view", params)
        }
    }

    private fun loadSeasons() {
        // The loader is shown before the request, so the screen isn't blank until the LiveData
        // first emits.
        binding.errorView.showCustomView(R.layout.channel_pager_loader)

        // Only one item of the first page is requested, sorted ascending by published_at. The tabs
        // are built from the seasons of the channel that comes back, not from these items.
        val params = hashMapOf(
            "page" to "1",
            "limit" to "1",
            "sort" to "ASC",
            "orderBy" to "published_at"
        )

        // Observing with viewLifecycleOwner ties the observer to the view, so it stops receiving
        // updates once the view is destroyed.
        viewModel.getChannel(channelId.toString(), params)
            .observe(viewLifecycleOwner) { response ->
                when {
                    response?.status == ResourceStatus.LOADING -> {
                        binding.errorView.showCustomView(R.layout.channel_pager_loader)
                    }
                    // A SUCCESS response with a null payload does not match here and falls through
                    // to the error branch below.
                    response?.status == ResourceStatus.SUCCESS && response.data?.data != null -> {
                        channel = response.data?.data
                        // The fetched list is cloned so the sort and the leading tab are not
                        // written into channel.seasons itself.
                        setupPager(channel?.seasons?.clone() as ArrayList<Season>?)
                        binding.errorView.hide()
                    }
                    else -> {
                        // This branch also covers a null response and an ERROR status, passing
                        // along whatever message the response carries.
                        binding.errorView.handleError(response?.message, screenName = "Podcast_Episode_ViewAll", errorMessage = response?.message)
                    }
                }
            }
    }

    private fun setupViews() {
        binding.apply {
            titleText.text = selectedFilter
            tabLayout.setTabIndicatorFullWidth(false)
            tabLayout.setupWithViewPager(viewPager)

            // The popup is anchored to the filter layout, and the clicked view passed in is not
            // used for placement.
            filterLayout.setOnClickListener { showFilterPopup(it) }

            toolbar.setToolbarTitle("Semua Episode $channelName")
            toolbar.setBackClick { navigateBack() }
        }
    }

    private fun showFilterPopup(view: View) {
        val popup = SortFilterPopup(mContext, selectedFilter)
        popup.setClickListener(object : BooleanCallback<String> {
            override fun onFilterChanged(data: String) {
                selectedFilter = data
                binding.titleText.text = selectedFilter
                // The adapter gets the new filter and is then told its data changed. If the pager
                // was never built, pagerAdapter is null and only the title updates.
                pagerAdapter?.updateFilter(selectedFilter)
                pagerAdapter?.notifyDataSetChanged()
            }
        })
        popup.setupView()

        // Passing true as the last argument makes the window focusable.
        val popupWindow = PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            elevation = SHADOW_ELEVATION.toFloat()
            setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.background_shadow))
        }

        popup.setPopup(popupWindow)
        popupWindow.apply {
            animationStyle = android.R.style.Animation_Dialog
            setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.drawable.transparent))
            isOutsideTouchable = false
            // Offsets are in pixels from the anchor's bottom-left corner. For example, if
            // filterLayout.right is 600, the popup starts 500 px across and 90 px above the
            // anchor's bottom edge.
            showAsDropDown(binding.filterLayout, binding.filterLayout.right - 100, -90)
        }
    }

    /**
     * The hosting context must be an AppCompatActivity, or this cast throws.
     */
    private fun navigateBack() {
        (mContext as AppCompatActivity).onBackPressed()
    }

    private fun setupPager(seasons: ArrayList<Season>?) {
        // A null or empty list leaves the pager without an adapter, so later filter changes only
        // reach the title.
        if (!seasons.isNullOrEmpty()) {
            seasons.sortWith { season1, season2 ->
                compareValues(season1.seasonName, season2.seasonName)
            }
            // The "Semua" tab is inserted after sorting so that it stays first. For example, 3
            // seasons become 4 tabs.
            seasons.add(0, Season("Semua", 0))

            pagerAdapter = PodcastTabsAdapter(childFragmentManager, seasons, channel, extraData, selectedFilter)
            binding.viewPager.apply {
                adapter = pagerAdapter
                // The limit is computed after the insert: 3 seasons give 4 tabs and a limit of 5,
                // which keeps every tab's page alive.
                offscreenPageLimit = seasons.size + 1
            }
        }
    }

    companion object {
        private const val SHADOW_ELEVATION = 8

        /**
         * These keys must match the ones read in onCreate. channelData may be null, in which case
         * the fragment fetches the seasons itself.
         */
        fun newInstance(
            channel: String,
            channelId: String,
            fromEpisode: Boolean = false,
            channelData: Channel?,
            extraData: ExtraData? = null
        ): ChannelEpisodeFragment {
            return ChannelEpisodeFragment().apply {
                arguments = Bundle().apply {
                    putString("CHANNEL_NAME", channel)
                    putString("CHANNEL_ID", channelId)
                    putBoolean("FROM_EPISODE", fromEpisode)
                    putParcelable("CHANNEL_DATA", channelData)
                    putParcelable("EXTRA_DATA", extraData)
                }
            }
        }
    }
}
