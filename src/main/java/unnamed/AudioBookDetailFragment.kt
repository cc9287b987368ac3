/*
 * Shows one audiobook catalog: it loads the channel by id, fills the header, chapter list, genres,
 * creators and the follow, download, play and shuffle buttons, and sends analytics for each user
 * action. Arguments saved by newInstance are read in onCreate, the view and download helper are
 * built in onCreateView, and onViewCreated wires listeners in setupViews before the first load.
 * Loaded data flows through loadContents into bindChannel and then renderChannel, which copies at
 * most four chapters into the shared contents list used by the adapter, the download helper and
 * the play queue. EventBus events, app events and player events update follow state, chapter rows
 * and the play button while the fragment lives.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.UserAction
import noice.app.exoplayer.EpisodeViewDownloadHelper
import noice.app.model.ExtraData
import noice.app.model.ads.AdsResponse
import noice.app.model.user.User
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.coins.model.SubscriptionPackage
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.MediaAction
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

/**
 * The fragment also listens to its own app bar's scroll offset, to fade the header and toolbar
 * title as the bar collapses.
 */
class AudioBookDetailFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener {

    /**
     * Assigned in onCreateView, so any method that reads binding may only run after the view
     * exists.
     */
    private lateinit var binding: FragmentAudioBookDetailBinding
    /**
     * Built in onCreateView with the contents list and the episode RecyclerView. It must exist
     * before setupViews runs, because the adapter and the download-completed observer are built
     * from it.
     */
    private lateinit var episodeViewDownloadHelper: EpisodeViewDownloadHelper
    /**
     * Set in onAttach; casts of ctx to HomeActivity or AppCompatActivity rely on the host activity
     * being of that type.
     */
    private lateinit var ctx: Context
    /**
     * Stays null until setupViews runs, so the notify calls that reach it through event handlers
     * are skipped until then.
     */
    private var episodeAdapter: ContentAdapter? = null
    private val viewModel: ChannelPodcastViewModel by viewModels()
    private var creatorAdapter: UserListAdapter? = null
    /**
     * Null until the first bindChannel; showErrorOrRefresh uses this to choose between the full
     * error view and quietly hiding the error.
     */
    var channel: Channel? = null
    /**
     * Tracks the last fade direction of the toolbar title, so each threshold crossing starts only
     * one animation.
     */
    private var toolbarTitleVisible = false
    /**
     * A value of 0.0 means not in the collection; any value above 0.0 means saved. The follow
     * button flips between the two.
     */
    internal var followActionValue: Double = 0.0
    /**
     * Set once this screen's own follow request succeeds, so the matching code-130 event it posts
     * is not applied a second time.
     */
    internal var ignoreNextMediaAction = false
    /**
     * Time in elapsedRealtime milliseconds of the last accepted follow tap, used for the 800 ms
     * debounce.
     */
    private var lastClickTime: Long = 0
    private var source: String? = null
    /**
     * Consumed once in renderChannel, which then clears it so that later reloads do not start
     * playback again.
     */
    private var playContentDirectly = false
    private var extraData: ExtraData? = null
    private var adsResponse: AdsResponse? = null
    /**
     * Backing list for the creator adapter; bindChannel clears and refills it in place, so the
     * adapter keeps the same list instance.
     */
    private val users = arrayListOf<User>()
    private var channelId = ""
    private var channelTitle = ""
    private var headerVisible = true

    /**
     * The single list shown by the chapter adapter and passed to the download helper and the play
     * queue. renderChannel clears and refills it rather than replacing it, so those holders keep
     * the same reference.
     */
    private val contents: ArrayList<Content> = arrayListOf()
    private var pageSource = ""

    // 2 = downloading, 3 = all chapters downloaded, anything else = not downloaded
    private var downloadState = 3
    /**
     * Collects every chapter seen across binds; as a linked set it keeps the first-seen order and
     * drops entries that are equal.
     */
    private val addedContents = linkedSetOf<Content>()

    companion object {
        // The bundle keys written here must match the ones onCreate reads back: channelId, SOURCE,
        // PAGE_SOURCE, PLAY_CONTENT_DIRECTLY and EXTRA_DATA.
        fun newInstance(
                id: String,
                source: String,
                pageSource: String,
                playContentDirectly: Boolean = false,
                extraData: ExtraData? = null
        ): AudioBookDetailFragment {
            val bundle = Bundle().apply {
                putString("channelId", id)
                putString("SOURCE", source)
                putString("PAGE_SOURCE", pageSource)
                putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
                putParcelable("EXTRA_DATA", extraData)
            }
            return AudioBookDetailFragment().apply {
                arguments = bundle
            }
        }
    }

    /**
     * Does nothing for an empty link. Otherwise it opens the in-app browser and logs the same
     * "click order" fields to two analytics sinks, falling back to empty text and zero when
     * channel or its meta is null.
     */
    private fun openLink(link: String) {
        if (link.isNotEmpty()) {
            InAppBrowserActivity.start(ctx, link, ctx.getString(R.string.audiobook_copy))
            val bundle = Bundle()
            bundle.putString("vertical", "audiobook")
            bundle.putString("catalog title", channel?.title ?: "")
            bundle.putString("catalog id", channel?.id ?: "")
            bundle.putString("link url", link)
            bundle.putInt("no of content in catalog", channel?.meta?.contentCount ?: 0)
            AnalyticsTracker.logEvent("click order", bundle)
            val eventBundle = Bundle()
            eventBundle.putString("vertical", "audiobook")
            eventBundle.putString("catalog title", channel?.title ?: "")
            eventBundle.putString("catalog id", channel?.id ?: "")
            eventBundle.putString("link url", link)
            eventBundle.putInt("no of content in catalog", channel?.meta?.contentCount ?: 0)
            PlayerAnalytics.trackEvent("click order", eventBundle)
        }
    }

    private fun showInternetRequired() {
        AppUtils.showSnackBar(binding, ctx.getString(R.string.this_action_requires_internet))
    }

    /**
     * Both checks return early. There is no network, or the user is a guest or not logged in
     * without a guest id, which shows the login dialog instead.
     */
    private fun onShuffleClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            showInternetRequired()
            return
        }

        if (PrefUtils.isGuestUser || !PrefUtils.isLoggedIn) {
            if (PrefUtils.guestId.isNullOrEmpty()) {
                (ctx as HomeActivity).showLoginDialog()
                return
            }
        }

        // Nothing is queued when no chapters are loaded. The analytics fields describe only the
        // first chapter, and the queue size is read after addToQueue, so it already counts the new
        // items.
        if (contents.isNotEmpty()) {
            val queueInfo = PlayQueueBuilder.Builder()
                    .setContents(contents)
                    .setChannel(channel)
                    .setSource("audiobook_catalog")
                    .setAudiobook(true)
            queueInfo.addToQueue(ctx)
            val bundle = Bundle()
            bundle.putString("vertical", contents[0].vertical ?: "")
            bundle.putString("catalog title", contents[0].catalogTitle ?: contents[0].catalog?.title ?: "")
            bundle.putString("content title", contents[0].title ?: "")
            bundle.putString("catalog id", contents[0].catalogId ?: contents[0].catalog?.id ?: "")
            bundle.putString("content id", contents[0].id ?: "")
            bundle.putString("content duration", (contents[0].duration ?: 0L).toString())
            bundle.putString("source", source ?: "")
            val list = arrayListOf<String>()
            // Genre names that are null become empty strings, so the list length always matches
            // the number of genres.
            if (contents[0].catalog?.genres != null) {
                for (genre in contents[0].catalog?.genres!!) {
                    list.add(genre.name ?: "")
                }
            }
            bundle.putStringArrayList("genre", arrayListOf<String>().apply { addAll(list) })
            bundle.putString("catalog source", contents[0].catalogSource ?: contents[0].catalog?.source ?: "")
            bundle.putString("no. of contents in queue", QueueManager.getQueue().size.toString())
            PlayerAnalytics.trackEvent("content queued", bundle)

            val eventBundle = Bundle()
            eventBundle.putString("vertical", contents[0].vertical ?: "")
            eventBundle.putString("catalog title", contents[0].catalogTitle ?: contents[0].catalog?.title ?: "")
            eventBundle.putString("content title", contents[0].title ?: "")
            eventBundle.putString("catalog id", contents[0].catalogId ?: contents[0].catalog?.id ?: "")
            eventBundle.putString("content id", contents[0].id ?: "")
            eventBundle.putString("content duration", (contents[0].duration ?: 0L).toString())
            eventBundle.putString("source", source ?: "")
            val eventList = arrayListOf<String>()
            if (contents[0].catalog?.genres != null) {
                for (genre in contents[0].catalog?.genres!!) {
                    eventList.add(genre.name ?: "")
                }
            }
            eventBundle.putStringArrayList("genre", arrayListOf<String>().apply { addAll(eventList) })
            eventBundle.putString("catalog source", contents[0].catalogSource ?: contents[0].catalog?.source ?: "")
            EventTracker.trackBundleEvent(ctx, "content queued", eventBundle)
        }

    }

    /**
     * Does not navigate by itself; it posts an OpenIndexEvent on the default EventBus for a
     * subscriber elsewhere to handle.
     */
    private fun onSearchBarClick(v: View) {
        AnalyticsTracker.logSourceEvent("audiobook", "search_bar_clicked", "podcast_channel")
        EventBus.getDefault().post(OpenIndexEvent("OPEN_SEARCH_PAGE", pageSource = "AudioBook_Page"))
    }

    /**
     * Called from the error view's retry button. It shows the loader layout and requests the first
     * page again with the default reload flag.
     */
    private fun onRetry() {
        showLoader()
        loadContents()
    }

    /**
     * Opens the full chapter list on top of the parent fragment's homeContainer and adds it to the
     * back stack, so back returns here. It does nothing before a channel has loaded.
     */
    private fun onPreviousClick(view: View) {
        if (channel != null) {
            val fragment = EpisodeListFragment.newInstance("AUDIO_BOOK_PAGE", "Terdahulu", channel!!, 0, extraData = extraData)
            parentFragment?.childFragmentManager?.beginTransaction()?.add(R.id.homeContainer, fragment)?.addToBackStack(EpisodeListFragment::class.java.simpleName)?.commit()
        }
    }


    private fun onBackClick(view: View) {
        (ctx as AppCompatActivity).onBackPressed()
    }

    /**
     * Toggles the follow state optimistically: it adjusts the local follower count, the button and
     * analytics first, then sends the MediaAction, and broadcasts it only after the request
     * reports success.
     */
    private fun onFollowClick(view: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            showInternetRequired()
            return
        }

        if (PrefUtils.isGuestUser || !PrefUtils.isLoggedIn) {
            if (PrefUtils.guestId.isNullOrEmpty()) {
                (ctx as HomeActivity).showLoginDialog()
                return
            }
        }

        // Ignore repeated taps within 800 ms
        if (SystemClock.elapsedRealtime() - lastClickTime < 800L) {
            return
        }
        lastClickTime = SystemClock.elapsedRealtime()
        // Example: with followActionValue at 1.0 the new value is 0.0, an unfollow, and 10
        // followers become 9. From 0.0 it becomes 1.0, and a null or zero count becomes 1.
        val actionValue = if (followActionValue > 0.0) 0.0 else 1.0
        if (actionValue == 0.0) {
            val followers = channel?.meta?.aggregations?.followers
            // The count is only lowered while above zero, so it never drops below 0.
            if (followers != null && followers > 0) {
                channel?.meta?.aggregations?.followers = followers - 1
            }
            val bundle = Bundle()
            bundle.putString("vertical", "audiobook")
            bundle.putString("catalog title", channel?.title ?: "")
            bundle.putString("catalog id", channel?.id ?: "")
            bundle.putStringArrayList("genre", ArrayList<String>(channel?.genres?.map { it.name ?: "" } ?: arrayListOf()))
            bundle.putString("catalog source", channel?.source ?: "")
            PlayerAnalytics.trackEvent("catalog unfollowed", bundle)
            UserAnalytics.incrementProperty("total audiobook collection", -1)
            AnalyticsTracker.logPodcastPageClicked("audiobook", "audiobook_unfollowed", channel?.id.toString(), channel?.title.toString())
        } else {
            val followers = channel?.meta?.aggregations?.followers
            if (followers != null && followers > 0) {
                channel?.meta?.aggregations?.followers = followers + 1
            } else {
                channel?.meta?.aggregations?.followers = 1
            }
            val bundle = Bundle()
            bundle.putString("vertical", "audiobook")
            bundle.putString("catalog title", channel?.title ?: "")
            bundle.putString("catalog id", channel?.id ?: "")
            bundle.putStringArrayList("genre", ArrayList<String>(channel?.genres?.map { it.name ?: "" } ?: arrayListOf()))
            bundle.putString("catalog source", channel?.source ?: "")
            bundle.putString("image url", channel?.image ?: "")
            PlayerAnalytics.trackEvent("catalog followed", bundle)
            val eventBundle = Bundle()
            eventBundle.putString("vertical", "audiobook")
            eventBundle.putString("catalog title", channel?.title ?: "")
            eventBundle.putString("catalog id", channel?.id ?: "")
            eventBundle.putStringArrayList("genre", ArrayList<String>(channel?.genres?.map { it.name ?: "" } ?: arrayListOf()))
            eventBundle.putString("catalog source", channel?.source ?: "")
            eventBundle.putString("image url", channel?.image ?: "")
            EventTracker.trackBundleEvent(ctx, "catalog followed", eventBundle)
            UserAnalytics.incrementProperty("total audiobook collection", 1)
            AnalyticsTracker.logPodcastPageClicked("audiobook", "audiobook_followed", channel?.id.toString(), channel?.title.toString())
        }
        followActionValue = actionValue
        updateFollowButton()
        // Logged-in users are identified by their user id and guests by their guest id; the other
        // fields are the same.
        val action = if (PrefUtils.isLoggedIn) {
            MediaAction(UserAction.FOLLOW.action, actionValue, channelId, "catalog",
                    PrefUtils.user?.id.toString(), channel?.type, null)
        } else {
            MediaAction(UserAction.FOLLOW.action, actionValue, channelId, "catalog",
                    PrefUtils.guestId, channel?.type, null)
        }
        viewModel.getCommunity(action).observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS) {
                // The flag must be set before posting, because onPlayerAction on the main thread
                // checks it to skip this same event.
                ignoreNextMediaAction = true
                EventBus.getDefault().post(ActionEvent(action, 130))
            }
        }
        // followActionValue was already replaced above, so 0.0 here means the tap removed the item
        // from the collection.
        if (followActionValue == 0.0) {
            AppUtils.showSnackBar(binding, getString(R.string.removed_from_collection))
        } else {
            AppUtils.showSnackBar(binding, getString(R.string.saved_in_collection))
        }
    }

    /**
     * Only logged-in users may download; guests get the login dialog. The button is switched to
     * the downloading state even when there are no chapters to queue.
     */
    private fun onDownloadClick(view: View) {
        if (!PrefUtils.isLoggedIn) {
            (ctx as HomeActivity).showLoginDialog()
            return
        }
        if (contents.isNotEmpty()) {
            episodeViewDownloadHelper.queueDownloads("AudioBook_detail")
        }
        downloadState = 2
        updateDownloadButton()
    }

    /**
     * Returns early while an ad plays. If this catalog is already the playing entity, the tap
     * toggles play and pause based on the media service's state. Otherwise it builds a new queue
     * from the loaded chapters and starts playback.
     */
    private fun onPlayClick(view: View) {
        if (PlayerState.isAdPlaying) {
            AppUtils.showMessage(ctx, getString(R.string.playback_will_resume_after_ad))
            return
        }
        if (PlayerState.playingEntityId == channelId) {
            val service = AppUtils.getPlayerActivity(ctx)
            if (service != null && service.isMediaServicePlaying()) {
                PlayQueueBuilder.Builder().togglePlayback(ctx, false)
                AnalyticsTracker.logCatalogView("audiobook", "catalog_pause_clicked", channelId,
                        channel?.title.toString(), "primary play button")
            } else {
                PlayQueueBuilder.Builder().togglePlayback(ctx, true)
                AnalyticsTracker.logCatalogView("audiobook", "catalog_play_clicked", channelId,
                        channel?.title.toString(), sourceType = "primary play button")
            }
        } else {
            AnalyticsTracker.logCatalogView("audiobook", "catalog_play_clicked", channelId,
                    channel?.title.toString(), sourceType = "primary play button")
            PlayQueueBuilder.Builder()
                    .setContents(contents)
                    .playButton(binding.btnPlay)
                    .setSource("audiobook_catalog")
                    .setQueueTitle(channel?.title.toString())
                    .setExtraData(extraData)
                    .setAudiobook(true)
                    .setChannel(channel)
                    .play(ctx)
        }
        // Runs after both branches, so the playing context is recorded for every play or pause
        // through this button.
        PlayerState.setPlayingContext("AUDIO_BOOK_PAGE", channelId, "primary_play_button")
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        ctx = context
    }

    /**
     * Arguments are read here rather than in onCreateView, so they are available before any view
     * work. Missing strings become empty, and a missing play flag becomes false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        channelId = arguments?.getString("channelId") ?: ""
        source = arguments?.getString("SOURCE") ?: ""
        pageSource = arguments?.getString("PAGE_SOURCE") ?: ""
        playContentDirectly = arguments?.getBoolean("PLAY_CONTENT_DIRECTLY") ?: false
        // API 33 and newer use the typed getParcelable overload; older releases use the untyped
        // one with a safe cast, which yields null for a wrong type.
        extraData = arguments?.let { if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) it.getParcelable("EXTRA_DATA", ExtraData::class.java) else it.getParcelable("EXTRA_DATA") as? ExtraData }
        // Fills in a source page only when ExtraData exists and has none; a null extraData stays
        // null.
        if (extraData?.sourcePage.isNullOrEmpty()) {
            extraData?.sourcePage = "AudioBook_Detail_Page"
        }
        // Registered for the whole fragment lifetime, paired with the unregister in onDestroy.
        // Because of this, handlers can fire while no view exists and must check it.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates from ctx rather than the passed inflater, and does not attach to the container,
        // as the fragment manager requires.
        binding = FragmentAudioBookDetailBinding.inflate(LayoutInflater.from(ctx), container, false)
        episodeViewDownloadHelper = EpisodeViewDownloadHelper(viewLifecycleOwner, contents, binding.rvEpisode, childFragmentManager, "", extraData)
        return binding.root
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        // Waits 500 ms on the main looper before acting, and then only if the view still exists,
        // because the fragment may have lost its view in the meantime.
        Handler(Looper.getMainLooper()).postDelayed({
            if (view != null) {
                onLoginChanged()
            }
        }, 500)
    }

    /**
     * Reloads only when the first locked chapter belongs to this catalog. Without locked chapters,
     * or when the first locked one has another catalog id, nothing happens.
     */
    private fun onLoginChanged() {
        val content = contents.firstOrNull { it.isLocked == true }
        if (content != null && content.catalogId == channelId) {
            reload(false)
        }
    }

    /**
     * ThreadMode.MAIN delivers these on the main thread, so the adapter and views can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerAction(event: ActionEvent) {
        when (event.code) {
            // For this code the event data must be a Content; the cast throws otherwise.
            111 -> {
                postPlayedEvent((event.data as Content))
                episodeAdapter?.notifyDataSetChanged()
            }
            112 -> {
                episodeAdapter?.notifyDataSetChanged()
            }
            130 -> {
                // A follow change posted by this screen itself is skipped once
                if (ignoreNextMediaAction) {
                    ignoreNextMediaAction = false
                    return
                }
                // Mirrors a follow change made elsewhere: it updates followActionValue and either
                // edits the existing follow action in place or appends the new one.
                val action = event.data as MediaAction
                val existingAction = channel?.meta?.userActions?.firstOrNull {
                    it.action.equals(UserAction.FOLLOW.action, true)
                }
                // A null action value is treated as not followed.
                followActionValue = action.actionValue ?: 0.0
                if (existingAction != null) {
                    existingAction.actionValue = action.actionValue
                    val index = channel?.meta?.userActions?.indexOf(existingAction)
                    channel?.meta?.userActions?.set(index ?: 0, existingAction)
                } else {
                    channel?.meta?.userActions?.add(action)
                }
                ignoreNextMediaAction = false
                updateFollowButton()
            }
        }
    }

    /**
     * Reports a played or unplayed mark for a chapter. Online it is posted through the view model;
     * offline it is written to the local events table on an IO coroutine instead.
     */
    private fun postPlayedEvent(content: Content) {
        val eventName: String
        val markedAs: String
        // Only an explicit true counts as played; a null meta or flag is reported as unplayed.
        if (content.meta?.markedAsPlayed == true) {
            eventName = "content_marked_as_played"
            markedAs = "markedPlayed"
        } else {
            eventName = "content_marked_as_unplayed"
            markedAs = "markedUnplayed"
        }

        val payload = Payload(
                content.meta?.timeElapsed?.toInt(),
                content.id,
                "content",
                content.catalog?.type,
                "podcast_channel",
                PrefUtils.sessionId,
                content.duration?.toInt(),
                catalogId = content.catalog?.id ?: ""
        )

        val eventPost = EventPost(event = markedAs, payload = payload, contentId = content.id ?: "")
        AnalyticsTracker.logPlaybackEnd(
                content.catalog?.type ?: "",
                content.id,
                channelId,
                eventName,
                "podcast_channel",
                content.meta?.timeElapsed.toString(),
                content.duration.toString(),
                catalogTitle = content.catalog?.title ?: "",
                contentTitle = content.title ?: ""
        )
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            viewModel.postEvent(eventPost)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                CacheUtils.getDatabase().eventsDao().insertEvent(eventPost)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        TopicManager.getInstance().update(ctx)
    }

    override fun onStart() {
        super.onStart()
        EventTracker.updateTopics(setOf("catalog audiobook"))
    }

    /**
     * setupViews must run before reload, because the adapter, listeners and download observer it
     * creates are used by the first bind.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        reload()
    }

    /**
     * The flag is passed on to the view model's getChannel. Login changes and subscription events
     * call this with false, while the first load and a retry use true.
     */
    private fun reload(reload: Boolean = true) {
        showLoader()
        loadContents(reload = reload)
    }

    /**
     * Logs the page view to several analytics sinks. bindChannel calls it only for non-silent
     * binds, so cached data seen while loading is not counted.
     */
    private fun trackPageView() {
        AnalyticsTracker.logCatalogSelected(
            "audiobook_page_opened",
            channelId,
            channel?.title ?: "",
            "",
            data = extraData
        )
        AnalyticsTracker.logCatalogSelected(
            "catalog_page_opened",
            channelId,
            channel?.title ?: "",
            "",
            data = extraData
        )
        PlayerAnalytics.trackChannelEvent(
                "detail page viewed", source ?: "", pageSource, channel, extraData
        )
        EventTracker.trackChannelEvent(ctx, "detail page viewed", source ?: "", pageSource, channel, extraData)
        val bundle = Bundle()
        bundle.putString("screen_name", "Audiobook_Catalog_Page")
        bundle.putString("previousScreen", source)
        bundle.putString("catalogTitle", channel?.title)
        bundle.putString("catalogId", channel?.id)
        bundle.putString("entitiySubtype", channel?.type)
        AnalyticsTracker.logEvent("screen_view", bundle)
    }

    /**
     * Example: with a scroll range of 400 and an offset of -240, the fraction is 0.6, so the
     * header fades out (0.5 or more) and the toolbar title fades in (0.6 or more). A null layout
     * uses a range of 1.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val maxScroll = appBarLayout?.totalScrollRange ?: 1
        val percentage = Math.abs(verticalOffset.toFloat()) / maxScroll.toFloat()
        updateHeaderAlpha(percentage)
        updateToolbarTitle(percentage)
    }

    /**
     * Runs only after loadAds gets an active ad config. Each call adds another AdContainerView to
     * frameAdView.
     */
    private fun loadAd() {
        val adView = AdContainerView(ctx)
        adView.loadBannerAd(adsResponse?.config?.adSize, adsResponse?.config?.adId,
                binding.frameAdView, getGenresText(), "audiobook")
        binding.frameAdView.visibility = View.VISIBLE
        binding.frameAdView.addView(adView)
    }

    /**
     * Writes the channel into the views. It runs on every bind, including the silent bind while
     * loading, so every step must be safe to repeat.
     */
    private fun renderChannel() {
        val catalogContact = AppUtils.parseCatalogContact(channel?.data)
        val link = catalogContact?.link
        // The website button appears only when the parsed contact has a non-empty link; the click
        // listener captures that link.
        if (!link.isNullOrEmpty()) {
            binding.btnWebsite.setOnClickListener {
                openLink(link)
            }
            binding.btnWebsite.visibility = View.VISIBLE
        } else {
            binding.btnWebsite.visibility = View.GONE
        }

        // A channel with no chapters leaves the current list and the chapter count text as they
        // were.
        if (!channel?.contents.isNullOrEmpty()) {
            contents.clear()
            // Example: 7 chapters shows the first 4 plus "view all" text with meta.contentCount,
            // or 0 when it is null. With 4 or fewer chapters, all are shown and the link is
            // hidden.
            if ((channel?.contents?.size
                            ?: 0) > 4) {
                channel?.contents?.take(4)?.let { contents.addAll(it) }
                binding.txtViewAll.text = "Lihat semua CHAPTER (${
                    if (channel?.meta?.contentCount != null) {
                        channel?.meta?.contentCount!!
                    } else {
                        0
                    }
                })"
                binding.txtViewAll.visibility = View.VISIBLE
            } else {
                contents.addAll(channel?.contents ?: arrayListOf())
                binding.txtViewAll.visibility = View.GONE
            }

            episodeAdapter?.notifyDataSetChanged()
            if (channel?.schedule != null) {
                binding.txtChapterCount.text = "${channel?.meta?.contentCount ?: 0} Chapter · Up Tiap ${channel?.schedule}"
            } else {
                binding.txtChapterCount.text = "${channel?.meta?.contentCount ?: 0} Chapter"
            }
        }
        // Runs after contents is refilled, because the check compares exactly the chapters now in
        // the list.
        decideDownloadState()
        val category = AppUtils.getCategoryText(channel)
        if (category.isNotEmpty()) {
            binding.txtCategory.text = category
            binding.txtCategory.visibility = View.VISIBLE
        } else {
            binding.txtCategory.visibility = View.GONE
        }
        binding.txtTitle.text = channel?.title
        if (channel?.description.isNullOrEmpty() && channel?.htmlDescription.isNullOrEmpty()) {
            binding.txtDescription.visibility = View.GONE
        } else {
            // The HTML description wins whenever it is non-empty; the plain description is used
            // only as a fallback.
            val txt = if (channel?.htmlDescription.isNullOrEmpty()) {
                channel?.description.toString()
            } else {
                channel?.htmlDescription.toString()
            }
            binding.txtDescription.setText(txt)
            binding.txtDescription.setListener(ReadMoreListener(txt, this))
            binding.txtDescription.visibility = View.VISIBLE
        }
        ImageUtils.loadImage(binding.imgCover, channel?.compImage, false,
                R.drawable.ic_audiobook_default, channel?.image)

        ImageUtils.loadBlurredImage(channel?.compImage, binding.imgBackground)

        channelTitle = channel?.title.toString()
        binding.txtToolbarTitle.text = channelTitle

        // followActionValue changes only when a follow action with a non-null value exists.
        // Otherwise the value from earlier binds or taps stays.
        val action = channel?.meta?.userActions?.firstOrNull {
            it.action.equals(UserAction.FOLLOW.action, true)
        }
        if (action != null && action.actionValue != null) {
            followActionValue = action.actionValue!!
            updateFollowButton()
        }

        if (channel?.genres.isNullOrEmpty()) {
            binding.rvGenres.visibility = View.GONE
        } else {
            val list = channel?.genres ?: arrayListOf()
            val adapter = GenreAdapter(ctx, list, "Podcast_Catalog_Page")
            // Drops the spacing added by an earlier render before adding a new one, so repeated
            // renders do not stack margins.
            if (binding.rvGenres.itemDecorationCount > 0) {
                binding.rvGenres.removeItemDecorationAt(0)
            }
            val space =
                    ctx
                        .resources
                        .getDimensionPixelSize(R.dimen.dp8)
            binding.rvGenres.addItemDecoration(
                    SpacingItemDecoration(space)
            )
            binding.rvGenres.adapter = adapter
            binding.rvGenres.visibility = View.VISIBLE
        }

        // Cleared before the click, so the automatic play happens once even though renderChannel
        // runs again for each load result.
        if (playContentDirectly) {
            playContentDirectly = false
            binding.btnPlay.performClick()
        }
        updateSourceBadge()
    }

    /**
     * Uses the channel's own source when it is set, otherwise the first loaded chapter's catalog
     * source. The badge shows only for exclusive, original or special, in any case, and never for
     * livestreams.
     */
    private fun updateSourceBadge() {
        val source = channel?.source.let {
            if (it.isNullOrEmpty()) {
                if (contents.isNotEmpty()) {
                    contents[0].catalog?.source ?: ""
                } else {
                    ""
                }
            } else {
                it
            }
        }
        val sourceLogo = source

        if (channel?.type != "livestream" && (sourceLogo.equals("exclusive", true) || sourceLogo.equals("original", true) ||
                        sourceLogo.equals("special", true))) {
            binding.txtSource.text = sourceLogo.uppercase(Locale.ROOT)
            binding.txtSource.visibility = View.VISIBLE
            binding.viewSource.visibility = View.VISIBLE
        } else {
            binding.txtSource.visibility = View.GONE
            binding.viewSource.visibility = View.GONE
        }
    }

    private fun showLoader(){
        binding.errorView.setLayout(R.layout.channel_loader)
    }

    /**
     * Animates only alpha and does not change the view's visibility property. fillAfter keeps the
     * final alpha, so a view faded out stays invisible but still takes part in layout.
     */
    private fun fadeView(view: View, duration: Int, visibility: Int) {
        val alpha = if (visibility == View.VISIBLE) {
            AlphaAnimation(0f, 1f)
        } else {
            AlphaAnimation(1f, 0f)
        }
        alpha.duration = duration.toLong()
        alpha.fillAfter = true
        view.startAnimation(alpha)
    }

    /**
     * Also writes the current value back into the channel's follow user action, if one exists, so
     * a later renderChannel reads the same state instead of undoing a tap.
     */
    internal fun updateFollowButton() {
        if (followActionValue == 0.0) {
            binding.btnFollow.text = getString(R.string.save_to_collections)
            binding.btnFollow.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_bookmark_white, 0, 0
            )
        } else {
            binding.btnFollow.text = getString(R.string.stored_to_collections)
            binding.btnFollow.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.ic_bookmark_white_filled, 0, 0
            )
        }
        channel?.meta?.userActions?.firstOrNull {
            it.action.equals(UserAction.FOLLOW.action, true)
        }?.actionValue = followActionValue
    }

    /**
     * Runs on an IO coroutine. Any loaded chapter id missing from getDownloads(3) sets the state
     * to not downloaded. If every id is found, or the list is empty, the state is left unchanged,
     * starting at downloaded, and the button is refreshed on the UI thread.
     */
    private fun decideDownloadState() {
        CoroutineScope(Dispatchers.IO).launch {
            val list = contents.map { it.id }
            val downloadedContents = BaseApplication.getInstance().getTrackerInstance().getDownloads(3)
            for (id in list) {
                if (downloadedContents.firstOrNull { id == it.id } == null) {
                    downloadState = -1
                    (ctx as AppCompatActivity).runOnUiThread {
                        // The coroutine may finish after the view is destroyed, so the UI update
                        // is skipped when no view exists.
                        if (view != null) {
                            updateDownloadButton()
                        }
                    }
                    return@launch
                }
            }
            (ctx as AppCompatActivity).runOnUiThread {
                if (view != null) {
                    updateDownloadButton()
                }
            }
        }
    }

    /**
     * Only the not-downloaded state leaves the button enabled; downloading and downloaded both
     * disable it, with grey text for downloaded.
     */
    private fun updateDownloadButton() {
        when (downloadState) {
            2 -> {
                binding.btnDownload.text = getString(R.string.downloading)
                binding.btnDownload.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.ic_download, 0, 0
                )
                setDownloadEnabled(false)
            }
            3 -> {
                binding.btnDownload.text = getString(R.string.downloaded)
                binding.btnDownload.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
                binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.ic_download_grey, 0, 0
                )
                setDownloadEnabled(false)
            }
            else -> {
                binding.btnDownload.text = getString(R.string.download)
                binding.btnDownload.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.btnDownload.setCompoundDrawablesWithIntrinsicBounds(
                        0, R.drawable.ic_download, 0, 0
                )
                setDownloadEnabled(true)
            }
        }
    }

    private fun setDownloadEnabled(enabled: Boolean) {
        binding.btnDownload.isEnabled = enabled
    }

    /**
     * Example: the default page of -1 sends page=1, while page 10 sends offset=10 instead of a
     * page. Both send sort=ASC, orderBy=published_at and limit, which defaults to 5.
     */
    private fun loadContents(limit: Int = 5, page: Int = -1, reload: Boolean = true) {
        val queryMap = hashMapOf<String, String>()
        if (page != -1) {
            queryMap["offset"] = page.toString()
        } else {
            queryMap["page"] = "1"
        }
        queryMap["sort"] = "ASC"
        queryMap["limit"] = limit.toString()
        queryMap["orderBy"] = "published_at"
        viewModel.getChannel(channelId, queryMap, reload)
                .observe(viewLifecycleOwner) {
                    when (it?.status) {
                        // Data present while still loading is bound silently, which skips ads and
                        // page-view tracking; a loading result without data leaves the loader
                        // showing.
                        ResourceStatus.LOADING -> {
                            it.data?.data
                                    ?.let { data -> bindChannel(data, true) }
                        }
                        ResourceStatus.SUCCESS -> {
                            // A success without data, or any other status, falls to
                            // showErrorOrRefresh, which keeps an already bound channel on screen.
                            it.data?.data?.let { data ->
                                bindChannel(data, silent = false)
                            } ?: showErrorOrRefresh(it.message)

                        }
                        else -> {
                            showErrorOrRefresh(it?.message)
                        }
                    }
                }
    }

    /**
     * The ad is shown only for a successful response whose config is active; a failure leaves
     * frameAdView as it was.
     */
    private fun loadAds() {
        viewModel.getAds("page", "catalogDetail").observe(viewLifecycleOwner) {
            if (it?.status == ResourceStatus.SUCCESS) {
                if (it.data?.data?.isActive == true) {
                    adsResponse = it.data?.data
                    loadAd()
                }
            }
        }
    }

    /**
     * Example: genres named "A" and null give "A," because null names become empty strings. A null
     * channel or null genre list gives an empty string.
     */
    private fun getGenresText(): String {
        return channel?.genres?.joinToString(",") {
            it.name ?: ""
        }?.trim() ?: ""
    }

    /**
     * Fades the header out at half the scroll range and back in below it. headerVisible makes sure
     * each crossing starts only one animation.
     */
    private fun updateHeaderAlpha(percentage: Float) {
        if (percentage >= 0.5f) {
            if (headerVisible) {
                fadeView(binding.headerLayout, 600, View.INVISIBLE)
                headerVisible = false
            }
        } else {
            if (headerVisible.not()) {
                fadeView(binding.headerLayout, 600, View.VISIBLE)
                headerVisible = true
            }
        }
    }

    /**
     * silent is true for data seen while loading. Such binds still render the screen but skip ads
     * and the page-view event, so those happen once per successful load.
     */
    private fun bindChannel(channel: Channel?, silent: Boolean) {
        this.channel = channel
        if (this.channel != null) {
            this.channel?.contents?.let { parsedContents ->
                addedContents.addAll(parsedContents)
            }
        }
        episodeAdapter?.setChannel(this.channel)
        renderChannel()
        if (this.channel?.displayAdsEnabled == true && !silent) {
            loadAds()
        }
        // When this catalog is the playing entity, the play button is synced with the player's
        // current state, since no player event may arrive before the first bind.
        if (PlayerState.playingEntityId == channelId) {
            val player = AppUtils.getPlayerActivity(ctx)
            val playState = player?.getContentState(PlayerState.currentSource)
            if (playState?.playing == true) {
                sendPlayerEventToPlayer(PlayerEvent("PLAY"))
            }
            if (playState?.isLoading == true) {
                sendPlayerEventToPlayer(PlayerEvent("SHOW_LOADER"))
            }
        }

        if (!this.channel?.users.isNullOrEmpty()) {
            binding.rvCreators.visibility = View.VISIBLE
            users.clear()
            users.addAll(this.channel?.users ?: arrayListOf())
            creatorAdapter?.notifyDataSetChanged()
        } else {
            binding.rvCreators.visibility = View.GONE
        }
        hideError()
        if (!silent) {
            trackPageView()
        }
    }

    private fun hideError() {
        binding.errorView.hide()
    }

    /**
     * The full error view shows only when nothing has been bound yet; with a channel on screen, a
     * failed refresh just hides the error or loader.
     */
    private fun showErrorOrRefresh(message: String?) {
        if (channel == null) {
            binding.errorView.handleError(
                    message,
                    screenName = "Audiobook_Catalog_Page",
                    errorMessage = message
            )
        } else {
            hideError()
        }
    }

    /**
     * Uses a higher threshold than the header, 0.6 against 0.5, so the title appears after the
     * header has started to fade.
     */
    private fun updateToolbarTitle(percentage: Float) {
        if (percentage >= 0.6f) {
            if (toolbarTitleVisible.not()) {
                fadeView(binding.txtToolbarTitle, 600, View.VISIBLE)
                toolbarTitleVisible = true
            }
        } else {
            if (toolbarTitleVisible) {
                fadeView(binding.txtToolbarTitle, 600, View.INVISIBLE)
                toolbarTitleVisible = false
            }
        }
    }

    /**
     * Events for other entities are dropped, so the play button only reacts to playback of this
     * catalog.
     */
    private fun sendPlayerEventToPlayer(event: PlayerEvent) {
        if (PlayerState.playingEntityId != channelId) {
            return
        }
        binding.btnPlay.handlePlayerEvent(event)
    }

    /**
     * First clears the playing and loader flags of every other row still marked, taking the last
     * elapsed time from previousExoData for the row that was playing. Then it sets the flags for
     * the row named by the event.
     */
    private fun updateContentLoaderStates(event: PlayerEvent) {
        val prevLoadingContents = arrayListOf<Content>()
        for (content in contents) {
            if (content.isPlaying || content.showLoader) {
                if (content.id != event.exoData?.id) {
                    prevLoadingContents.add(content)
                }
            }
        }
        for (content in prevLoadingContents) {
            content.isPlaying = false
            content.showLoader = false
            if (event.previousExoData?.id == content.id) {
                if (event.previousExoData?.timeElapsed != null) {
                    content.meta?.timeElapsed = event.previousExoData?.timeElapsed!!
                }
            }
            val listIndex = contents.indexOf(content)
            if (listIndex != -1) {
                episodeAdapter?.notifyItemChanged(listIndex)
            }
        }
        val loadingContent = contents.firstOrNull { it.id == event.exoData?.id }
        if (loadingContent != null) {
            // Example: PLAY_SHOW_LOADER sets both playing and loader to true, and PAUSE_END_LOADER
            // sets both to false. SHOW_LOADER and END_LOADER change only the loader flag, and any
            // other event name only triggers a row refresh.
            if (event.event == "PLAY_SHOW_LOADER" ||
                    event.event == "PAUSE_END_LOADER"
            ) {
                loadingContent.isPlaying =
                        event.event == "PLAY_SHOW_LOADER"
                loadingContent.showLoader =
                        event.event == "PLAY_SHOW_LOADER"
                if (event.position != null) {
                    loadingContent.meta?.timeElapsed = AppUtils.parseDouble(event.position).toLong()
                }
            } else if (event.event == "SHOW_LOADER" || event.event == "END_LOADER") {
                loadingContent.showLoader = event.event == "SHOW_LOADER"
                if (event.position != null) {
                    loadingContent.meta?.timeElapsed = AppUtils.parseDouble(event.position).toLong()
                }
            }
            val listIndex = contents.indexOf(loadingContent)
            if (listIndex != -1) {
                episodeAdapter?.notifyItemChanged(listIndex)
            }
        }
    }

    /**
     * The chapter adapter is created with the channel as it is now, usually null; bindChannel
     * later passes the loaded channel through setChannel.
     */
    private fun setupViews() {
        episodeAdapter =
                ContentAdapter(contents, episodeViewDownloadHelper, "AUDIO_BOOK_PAGE", channel, extraData,
                        "AudioBook_Detail_Page")
        val space =
                ctx
                    .resources
                    .getDimensionPixelSize(
                            R.dimen.dp16
                    )
        binding.rvEpisode.addItemDecoration(
                SpacingItemDecoration(space)
        )
        binding.rvEpisode.adapter = episodeAdapter
        binding.rvCreators.viewHolder.recyclerView.apply {
            layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
            setHasFixedSize(true)
            val space =
                    ctx
                        .resources
                        .getDimensionPixelSize(
                                R.dimen.dp8
                        )
            addItemDecoration(
                    SpacingItemDecoration(space)
            )
        }
        binding.btnShare.setOnClickListener {
            val bottomSheet = ShareBottomSheet.newInstance(channel, false, null)
            bottomSheet.show(childFragmentManager, "share")
        }
        binding.btnPlay.setOnClickListener {
            onPlayClick(it)
        }
        binding.searchBar.setOnClickListener {
            onSearchBarClick(it)
        }
        binding.errorView.setOnReturnClick {
            onRetry()
        }
        binding.appBar.addOnOffsetChangedListener(this)
        // A zero-length fade hides the toolbar title at once, so it starts hidden while the app
        // bar is expanded.
        fadeView(binding.txtToolbarTitle, 0, View.INVISIBLE)
        binding.collapsingToolbar.setCollapsedTitleGravity(Gravity.START)
        binding.txtViewAll.setOnClickListener {
            onPreviousClick(it)
        }
        binding.toolbar.setBackClick {
            onBackClick(binding.toolbar)
        }
        binding.btnFollow.setOnClickListener {
            onFollowClick(it)
        }

        creatorAdapter =
                UserListAdapter(
                        users,
                        "CREATOR_VIEW",
                        UserActionListener(),
                        "Audiobook_Catalog_Page"
                )
        binding.rvCreators.getRecyclerView().adapter = creatorAdapter
        binding.btnDownload.setOnClickListener {
            onDownloadClick(it)
        }
        // The download button stays disabled until decideDownloadState or a click sets a state.
        setDownloadEnabled(false)
        // Marks the download as complete only on true; a false value leaves the current state.
        episodeViewDownloadHelper.getDownloadCompletedState().observe(viewLifecycleOwner) {
            if (it) {
                downloadState = 3
                updateDownloadButton()
            }
        }
        binding.btnShuffle.setOnClickListener {
            onShuffleClick(it)
        }
        // A Content event for this catalog replaces the equal row in the list and shows a
        // confirmation snackbar; rows not in the list are ignored. A SubscriptionPackage event
        // triggers a reload with the flag set to false.
        AppEventFlow.subscribe(viewLifecycleOwner) { event ->
            if (event is Content && event.catalogId == channelId) {
                val index = contents.indexOf(event)
                if (index != -1) {
                    AppUtils.showIconSnackbar(
                            binding.root.rootView,
                            null, getString(R.string.open_content2),
                            R.drawable.ic_tick_green_success
                    )
                    contents[index] = event
                    episodeAdapter?.notifyItemChanged(index)
                }
            } else if (event is SubscriptionPackage) {
                reload(false)
            }
        }
        // Every player event goes to both the play button and the chapter rows; each handler does
        // its own filtering.
        PlayerEventBus.getPlayerEventObserver().subscribePlayerEvents(viewLifecycleOwner, emptyList()) { event ->
            sendPlayerEventToPlayer(event)
            updateContentLoaderStates(event)
        }
    }

}
