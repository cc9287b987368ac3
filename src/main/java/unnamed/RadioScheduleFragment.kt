/*
 * Shows a radio channel's weekly schedule as day tabs in a pager, with today's tab first. On one
 * path the channel is fetched by catalog id through the view model. Its contents are then grouped
 * by scheduled day, rotated to start from today and stored in PlayerState.contentCache, and the
 * adapter's tabs come from that map's keys. When opened from the detail screen, it skips the fetch
 * and builds tabs from the keys already in PlayerState.contentCache. Arguments are read in
 * onCreate, before onViewCreated picks a path. The toolbar posts a search event on the EventBus
 * and opens a share sheet for whatever is airing now.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.HashMap
import java.util.HashSet
import java.util.LinkedHashMap
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import org.greenrobot.eventbus.EventBus

class RadioScheduleFragment : BaseFragment() {
    /**
     * Set in onAttach; onBackClick casts it to AppCompatActivity, so the host activity must be
     * one.
     */
    private lateinit var mContext: Context
    private lateinit var binding: RadioScheduleBinding
    /**
     * Starts as the channel passed in the arguments and is replaced by the fetched channel on a
     * successful load; shareSchedule and setupDayPager both read it.
     */
    private var channel: Channel? = null
    private var pagerAdapter: DayTabPagerAdapter? = null
    /**
     * Chooses the path in onViewCreated: true reuses the cached day map, false fetches the
     * channel.
     */
    private var isFromDetail: Boolean = false
    /**
     * Stays empty unless the arguments carry it; it is the id passed to viewModel.getChannel.
     */
    private var catalogId: String = ""
    private val viewModel: ChannelPodcastViewModel by viewModels()
    private var endTime: String? = null

    private fun onBackClick() {
        (mContext as AppCompatActivity).onBackPressed()
    }

    companion object {
        /**
         * The keys written here must match those read in onCreate exactly, including the "catalog"
         * key for the channel and the "cataLogId" spelling.
         */
        fun newInstance(
            channel: Channel?,
            cataLogId: String,
            isFromDetail: Boolean,
            endTime: String?,
        ): RadioScheduleFragment {
            val fragment = RadioScheduleFragment()
            val args = Bundle()
            args.putParcelable("catalog", channel)
            args.putBoolean("isFromDetail", isFromDetail)
            args.putString("cataLogId", cataLogId)
            args.putString("endTime", endTime)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each value is copied only when its key exists, so fields keep their defaults for a
        // fragment built without newInstance.
        if (arguments != null && requireArguments().containsKey("endTime")) {
            endTime = requireArguments().getString("endTime")
        }
        if (arguments != null && requireArguments().containsKey("catalog")) {
            channel = requireArguments().getParcelable("catalog")
        }
        if (arguments != null && requireArguments().containsKey("isFromDetail")) {
            isFromDetail = requireArguments().getBoolean("isFromDetail", false)
        }
        if (arguments != null && requireArguments().containsKey("cataLogId")) {
            // The non-null assertion holds for arguments built by newInstance, whose cataLogId
            // parameter is a non-null String.
            catalogId = requireArguments().getString("cataLogId")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = RadioScheduleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d("schedule - ", "destroyed called ")
    }

    override fun onPause() {
        super.onPause()
        Log.d("schedule - ", "pause called ")
    }

    override fun onStop() {
        super.onStop()
        Log.d("schedule - ", "stop called ")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Only the fetch path calls setupDayPager; the detail path assumes an earlier screen
        // already filled PlayerState.contentCache.
        if (!isFromDetail) loadChannel() else {
            AnalyticsTracker.logCatalogView(
                "radio",
                "radio_schedule_page_opened",
                channel?.id.toString(),
                channel?.title.toString(),
                "",
            )
            binding.toolbar.setToolbarTitle("Jadwal ${channel?.title}")

            pagerAdapter = DayTabPagerAdapter(
                childFragmentManager,
                PlayerState.contentCache?.keys?.toMutableList() as ArrayList<String>
            )
            binding.viewPager.adapter = pagerAdapter
            // previousScreen differs from the one logged in loadChannel, which lets analytics tell
            // the two entry paths apart.
            val bundle = Bundle().apply {
                putString("screen_name", "Radio_Channel_Schedule")
                putString("previousScreen", "Radio_Channel_Page")
                putString("radioId", channel?.id ?: "")
                putString("radioTitle", channel?.title ?: "")
                putString("entitySubtype", "radio")
            }
            AnalyticsTracker.logEventWithSession("screen_view", bundle)

        }

    }

    private fun setupViews() = with(binding) {
        tabLayout.setTabIndicatorFullWidth(false)
        toolbar.setBackClick(::onBackClick)
        errorView.setOnReturnClick(::onReturnClick)
        toolbar.setSearchIconResource(R.drawable.ic_search_white)
        toolbar.setSearchIconListener {
            AnalyticsTracker.logSourceEvent("radio", "search_bar_clicked", "radio_channel")
            EventBus.getDefault().post(OpenIndexEvent("OPEN_SEARCH_PAGE", null, "Radio_Channel_Schedule", "", false, null))
        }
        toolbar.setRightIconListener(::shareSchedule)
        toolbar.binding.rightIcon.contentDescription = getString(R.string.share)
        // Keeps one page on each side of the visible day alive while swiping.
        viewPager.offscreenPageLimit = 1
        // Tab titles and their order come from the pager adapter, so they follow the rotated day
        // list.
        tabLayout.setupWithViewPager(viewPager)
    }

    /**
     * A retry from the error view runs the same fetch again and adds an observer tied to the view
     * lifecycle.
     */
    private fun onReturnClick() {
        loadChannel()
    }

    private fun shareSchedule() {
        // Produces a lowercase English abbreviation such as "wed", matching the day strings in
        // contentSchedule.days.
        val currentDay =
            SimpleDateFormat("EEE", Locale.ENGLISH).format(Calendar.getInstance().time).lowercase(Locale.ENGLISH)

        // The content airing right now, if any
        val currentContent = channel?.contents?.firstOrNull { content ->
            DateFormatter.isTimeBetween(
                content.contentSchedule?.startTime() ?: "",
                content.contentSchedule?.endTime() ?: ""
            ) && content.contentSchedule?.days?.contains(currentDay) == true
        }
        // Positional arguments, so their order must match the ExoNotificationData constructor; the
        // title starts empty and is filled only when something is airing.
        val mExoNotificationData = ExoNotificationData(
            "",
            "",
            channel?.description ?: "",
            channel?.description ?: "",
            channel?.image ?: "",
            "catalog",
            "radio_detail",
            0L,
            0L,
            false,
            1,
            null,
            "",
            "radio",
            true,
            channel?.id ?: "",
            channel?.title ?: "",
            null,
            null,
            null,
            channel?.source,
            null,
            null,
            null,
            null,
            null,
            null,
            channel?.displayAds,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            channel?.prerollEnabled,
            channel?.midrollEnabled,
            false,
            null,
            channel?.displayAdsEnabled,
            0L
        )
        // This local shadows the field of the same name and stays empty unless a content item is
        // airing now, in which case it holds that item's scheduled end time.
        var endTime = ""
        if (currentContent != null) {
            mExoNotificationData.title = currentContent.title
            endTime = currentContent.contentSchedule?.endTime() ?: ""
        }
        val shareSheet =
            ShareBottomSheet.newInstance(
                mExoNotificationData,
                true,
                endTime
            )
        // The sheet is attached to this fragment's child manager under the tag "share".
        shareSheet.show(childFragmentManager, "share")
    }

    /**
     * Builds the day-to-content map that drives the tabs and stores it globally for later
     * detail-path openings.
     */
    private fun setupDayPager() {

        val daysContentMap = HashMap<String, HashSet<Content>>()

        // HashSets drop items that are equal to one already added, so a repeated item shows once
        // per day.
        val monday = HashSet<Content>()
        val tuesday = HashSet<Content>()
        val wednesday = HashSet<Content>()
        val thursday = HashSet<Content>()
        val friday = HashSet<Content>()
        val saturday = HashSet<Content>()
        val sunday = HashSet<Content>()

        // Process content items
        channel?.contents?.forEach { content ->
            val days = content.contentSchedule?.days

            // Content without scheduled days is not assigned to any day
            if (!days.isNullOrEmpty()) {
                // Assign to specific days based on schedule
                if (days.contains("mon")) monday.add(content)
                // These are independent ifs, so an item scheduled on several days is added to each
                // of those days' sets.
                if (days.contains("tue")) tuesday.add(content)
                if (days.contains("wed")) wednesday.add(content)
                if (days.contains("thu")) thursday.add(content)
                if (days.contains("fri")) friday.add(content)
                if (days.contains("sat")) saturday.add(content)
                if (days.contains("sun")) sunday.add(content)
            }
        }

        // All seven keys are filled even when a set is empty, so every weekday always gets a tab.
        daysContentMap["mon"] = monday
        daysContentMap["tue"] = tuesday
        daysContentMap["wed"] = wednesday
        daysContentMap["thu"] = thursday
        daysContentMap["fri"] = friday
        daysContentMap["sat"] = saturday
        daysContentMap["sun"] = sunday

        // Days of the week, Sunday first
        val weekDays = arrayOf("sun", "mon", "tue", "wed", "thu", "fri", "sat")

        // Get current day index (1-7 in Calendar: SUNDAY=1, MONDAY=2, etc.)
        val currentCalendarDay = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)

        // Convert to our day index (0-6: sun=0, mon=1, etc.)
        val currentDayIndex = when (currentCalendarDay) {
            Calendar.MONDAY -> 1
            Calendar.TUESDAY -> 2
            Calendar.WEDNESDAY -> 3
            Calendar.THURSDAY -> 4
            Calendar.FRIDAY -> 5
            Calendar.SATURDAY -> 6
            Calendar.SUNDAY -> 0
            else -> 0 // Default to Sunday as fallback
        }

        // Now create the carousel list starting with today
        val contentCarousel = LinkedHashMap<String, HashSet<Content>>()

        // Create a rotated array starting from today
        for (i in 0 until 7) {
            // Wraps past Saturday; with today Wednesday (index 3), i = 4 gives 7 % 7 = 0, which is
            // "sun", so the order is wed, thu, fri, sat, sun, mon, tue.
            val dayIndex = (currentDayIndex + i) % 7
            val day = weekDays[dayIndex]
            contentCarousel[day] = daysContentMap[day] ?: HashSet()
        }

        // Shared through PlayerState, so the detail path in onViewCreated reuses these rotated
        // keys without fetching.
        PlayerState.contentCache = contentCarousel


        // Update adapter
        pagerAdapter = DayTabPagerAdapter(
            childFragmentManager,
            PlayerState.contentCache?.keys?.toMutableList() as ArrayList<String>
        )
        // Replacing the adapter rebuilds the tabs, because setupViews already linked the tab
        // layout to this pager.
        binding.viewPager.adapter = pagerAdapter

    }


    private fun loadChannel() {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so
        // binding is not touched after that.
        viewModel.getChannel(catalogId).observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                // The error view hosts the loader layout while the request is in flight.
                ResourceStatus.LOADING -> binding.errorView.showCustomView(R.layout.radio_fragment_loader)

                ResourceStatus.SUCCESS -> {
                    // A success whose payload is null falls to the same error handling as a failed
                    // request.
                    if (resource.data?.data != null) {
                        channel = resource.data.data
                        binding.toolbar.setToolbarTitle("Jadwal ${channel?.title}")
                        // Builds the day tabs before the error view is hidden, so the pager is
                        // filled when it becomes visible.
                        setupDayPager()
                        binding.errorView.hide()
                        AnalyticsTracker.logCatalogView(
                            "radio",
                            "radio_schedule_page_opened",
                            channel?.id.toString(),
                            channel?.title.toString(),
                            "",
                        )
                        val bundle = Bundle().apply {
                            putString("screen_name", "Radio_Channel_Schedule")
                            putString("previousScreen", "Radio_MediaPlayer")
                            putString("radioId", channel?.id ?: "")
                            putString("radioTitle", channel?.title ?: "")
                            putString("entitySubtype", "radio")

                        }
                        AnalyticsTracker.logEventWithSession("screen_view", bundle)
                    } else {
                        // The back-to-home button is hidden; a retry comes through onReturnClick
                        // instead.
                        binding.errorView.setBackToHomeVisibility(View.GONE)
                        binding.errorView.handleError(
                            resource?.message, null, "Radio_Channel_Schedule", resource?.message
                        )
                    }
                }


                else -> {
                    // Covers every status other than loading and success, and a null resource too,
                    // since its status then reads as null.
                    binding.errorView.setBackToHomeVisibility(View.GONE)
                    binding.errorView.handleError(
                        resource?.message, null, "Radio_Channel_Schedule", resource?.message
                    )
                }
            }
        }
    }
}
