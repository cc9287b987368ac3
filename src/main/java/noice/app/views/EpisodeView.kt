/*
 * Renders one episode or audiobook row from a Content model and turns taps into coded events for
 * the hosting screen. A screen builds the view with a listener, then calls one of four bind
 * methods (catalog, compact, playlist with a page source, downloads). Each bind mutates the
 * Content with defaults and the tracker's download state, then fills the cached views in
 * EpisodeViewHolder and wires the click handlers. Later taps flow out through clickListener,
 * through EventBus BusEvent posts, or through AnalyticsTracker. The methods share two lateinit
 * fields, ctx and viewHolder, which initView must set before any other call.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import noice.app.BaseApplication
import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.model.ExtraData
import noice.app.model.LoginDialogData
import noice.app.modules.podcast.model.Channel
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus
import unnamed.AdStateHolder
import unnamed.BooleanCallback
import unnamed.DateFormatter
import unnamed.PlayerState
import unnamed.DebouncedClickAction
import unnamed.AnalyticsTracker as AnalyticsLogger
import unnamed.BusEvent
import unnamed.DeviceInfo
import unnamed.DownloadChecker
import unnamed.ImageLoader
import unnamed.LoginDialogHelper
import unnamed.LoginDialogProvider
import unnamed.ModerationEventListener
import unnamed.NetworkUtils
import unnamed.TextUtils2

/**
 * A FrameLayout that inflates R.layout.episode_view into itself and is wrapped by its own
 * EpisodeViewHolder, so the same object serves as view and holder. Binding writes back into the
 * passed Content (catalog, titles, downloadState, isPlaying, markedAsPlayed), so callers see those
 * changes after a bind.
 */
class EpisodeView : FrameLayout {

    /**
     * Built in initView right after inflation; reading it before a constructor finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: EpisodeViewHolder
    /**
     * Kept separately from getContext() and used for strings, resources, network checks, snackbars
     * and finding the player activity.
     */
    lateinit var ctx: Context
    /**
     * Receives every outward row event as a Pair of Content and a page-source string plus an int
     * code; while null, those events are dropped through the safe calls.
     */
    private var clickListener: ModerationEventListener<Pair<Content, String>>? = null
    var extraData: ExtraData? = null

    /**
     * Used by screens that handle row events directly; the BooleanCallback constructor below also
     * ends up here, so initView runs once per instance.
     */
    constructor(context: Context, clickListener: ModerationEventListener<Pair<Content, String>>?) : super(
        context
    ) {
        this.clickListener = clickListener
        initView(context)
    }

    /** The screens' download helpers listen as a BooleanCallback: the row's events reach its onClickAction. */
    constructor(context: Context, clickListener: BooleanCallback<Pair<Content, String>>?) : this(
        context,
        clickListener?.let { callback ->
            object : ModerationEventListener<Pair<Content, String>> {
                override fun onEvent(data: Pair<Content, String>, code: Int) = callback.onClickAction(data, code)
            }
        }
    )

    /**
     * Inflation path for XML layouts; no listener is set here, so events stay dropped until
     * setClickListener is called.
     */
    constructor(context: Context, attrs: AttributeSet?):   super(context, attrs) {
        initView(context)
    }

    /**
     * Every item tap reports code 155 with an empty page source, whatever bind method wired it.
     */
    private fun setItemClick(content: Content) {
        viewHolder.itemView.setOnClickListener(View.OnClickListener {
            clickListener?.onEvent(Pair(content, ""), 155)
        })
    }

    /**
     * A played mark takes priority over saved progress: the bar is forced to 100 and shown;
     * otherwise progress comes from meta.timeElapsed against content.duration.
     */
    private fun setProgress(content: Content) {
        if (content.meta?.markedAsPlayed == true) {
            viewHolder.markAsPlayedButton.setImageResource(R.drawable.ic_mark_as_played)
            viewHolder.progressBar.progress = 100
            viewHolder.progressBar.visibility = View.VISIBLE
        } else {
            viewHolder.markAsPlayedButton.setImageResource(R.drawable.ic_mark_as_play)
            updateProgress(content.meta?.timeElapsed, content.duration)
        }
    }

    /**
     * Mutates the model: when content.image is null or empty it is replaced by the catalog's
     * image, and that value is passed to ImageLoader alongside the sized URL. Audio-type catalogs
     * use compressedImageUrl with the audiobook placeholder; all others use image300Url with the
     * square thumbnail placeholder.
     */
    private fun setThumbnail(content: Content) {
        if (content.image.isNullOrEmpty()) content.image = content.catalog?.image
        if (DeviceInfo.isAudioType(content.catalog?.type)) {
            ImageLoader.loadUrlIntoView(
                viewHolder.thumbnail,
                content.compressedImageUrl,
                false,
                R.drawable.ic_audiobook_default,
                content.image,
                false
            )
        } else {
            ImageLoader.loadUrlIntoView(
                viewHolder.thumbnail,
                content.image300Url,
                false,
                R.drawable.ic_thumb_square,
                content.image,
                false
            )
        }
    }

    fun setDateBarVisible(visible: Boolean) {
        viewHolder.dateBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setPremiumLockVisible(visible: Boolean) {
        viewHolder.premiumLock.visibility = if (visible) View.VISIBLE else View.GONE
    }


    /**
     * Handles taps on the download area. The checks run in a fixed order: login, then state 3,
     * then network, then the start-or-resume choice. State 3 is handled before the network check,
     * so it still reaches the listener while offline.
     */
    fun onContentClicked(content: Content, pageSource: String, logEventsTitle: String) {
        val isUserLoggedIn: Boolean = PrefUtils.isLoggedIn()
        // Logged-out users get the "login-download" dialog, but only when
        // DeviceInfo.findPlayerContext finds a BasePlayerActivity; otherwise the tap ends
        // silently.
        if (!isUserLoggedIn) {
            val loginDialogData: LoginDialogData =
                LoginDialogProvider.getDialogData("login-download")
            val activity: BasePlayerActivity? = DeviceInfo.findPlayerContext(ctx)
            if (activity != null) {
                LoginDialogHelper.showLoginDialog(
                    activity,
                    null,
                    null,
                    logEventsTitle,
                    loginDialogData
                )
            }
            return
        }

        val downloadState = content.downloadState
        // State 3 skips the network check and reports code 137 with the given page source.
        if (downloadState != null && downloadState == 3) {
            clickListener?.onEvent(Pair(content, pageSource), 137)
            return
        }

        val isOnline: Boolean = NetworkUtils.isNetworkAvailable(ctx)
        if (!isOnline) {
            val message = ctx.getString(R.string.this_action_requires_internet)
            DeviceInfo.showSnackbarForActivity(ctx, message)
            return
        }

        // Audiobook matching ignores case, so "audiobook" or "AUDIOBOOK" as the catalog type also
        // hides the date and description texts and the date bar.
        if ("Audiobook".equals(content.catalog?.type, ignoreCase = true)) {
            viewHolder.dateText.visibility = GONE
            viewHolder.descText.visibility = GONE
        } else {
            viewHolder.dateText.visibility = VISIBLE
            viewHolder.descText.visibility = VISIBLE
        }

        val isAudiobook = "Audiobook".equals(content.catalog?.type, ignoreCase = true)
        setDateBarVisible(!isAudiobook)

        // Example: with downloadState null, -1, 4 or 1, the state is set to 0 before the listener
        // gets code 135, so the listener sees 0; the tap is then logged as
        // content_download_clicked. With state 0 or 2, DownloadChecker.checkAndDownload is called
        // instead, and only when the id is non-empty.
        if (downloadState == null ||
            downloadState == -1 ||
            downloadState == 4 ||
            downloadState == 1
        ) {
            content.downloadState = 0
            clickListener?.onEvent(Pair(content, pageSource), 135)

            val title = content.catalog?.title ?: ""
            trackEvent(content, "catalog", "content_download_clicked", title)
        } else {
            val contentId = content.id
            if (!contentId.isNullOrEmpty()) {
                DownloadChecker.checkAndDownload(contentId)
            }
        }
    }

    fun setLoaderVisible(visible: Boolean) {
        if (visible) {
            viewHolder.loader.visibility = VISIBLE
        } else {
            viewHolder.loader.visibility = GONE
        }
    }

    /**
     * The percent is computed twice, once for the test and once for the value. The bar is hidden
     * when the result is zero or negative, so a row that was never started shows no bar.
     */
    fun updateProgress(timeElapsed: Long?, duration: Long?) {
        if (DeviceInfo.calculatePercent(timeElapsed, duration) > 0) {
            viewHolder.progressBar.progress = DeviceInfo.calculatePercent(timeElapsed, duration)
            viewHolder.progressBar.visibility = View.VISIBLE
        } else {
            viewHolder.progressBar.visibility = View.GONE
        }
    }

    /**
     * Moves the queue icon's end margin: dp12 only when isQueued is exactly true, and 0dp for
     * false or null. The set is cloned from mainLayout first so that applyTo keeps every other
     * constraint in the layout.
     */
    fun updateQueueConstraint(isQueued: Boolean?) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(viewHolder.mainLayout)

        if (isQueued != true) {
            constraintSet.setMargin(R.id.imgQue, ConstraintSet.END, ctx.resources.getDimensionPixelSize(R.dimen.size_0dp))
        } else {
            constraintSet.setMargin(R.id.imgQue, ConstraintSet.END, ctx.resources.getDimensionPixelSize(R.dimen.dp12))
        }

        constraintSet.applyTo(viewHolder.mainLayout)
    }

    /**
     * Only fills gaps and never overwrites. The catalog is set from the channel only when it is
     * null, and catalogTitle only when the channel has a non-empty title. Example: entitySubType
     * empty, catalogType "" and channel type "podcast" gives entitySubType "podcast"; with a null
     * channel it stays null.
     */
    fun populateDefaults(content: Content, channel: Channel?) {
        if (null != channel) {
            if (null == content.catalog) {
                content.catalog = channel
            }
            if (content.catalogTitle.isNullOrEmpty() && !channel.title.isNullOrEmpty()) {
                content.catalogTitle = channel.title
            }
        }
        if (content.entitySubType.isNullOrEmpty()) {
            content.entitySubType = if (!content.catalogType.isNullOrEmpty()) content.catalogType else channel?.type
        }
    }

    /**
     * Replaces the model's downloadState with the tracker's answer on each bind, so a value set
     * earlier, such as the 0 from onContentClicked, lasts only until the next bind.
     */
    fun loadContentState(content: Content) {
        val tracker = BaseApplication.tag.getTrackerInstance()
        content.downloadState = tracker.getDownloadState(content)
        updateDownloadIcon(content)
    }

    /**
     * Order matters: inflate must run before EpisodeViewHolder, whose property initializers call
     * findViewById. Reversed, those lookups return null into non-null properties and construction
     * fails. LayoutParams(-1, -2) is match-parent width and wrap-content height.
     */
    private fun initView(context: Context) {
        this.ctx = context
        layoutParams = LayoutParams(-1, -2)
        inflate(context, R.layout.episode_view, this)
        viewHolder = EpisodeViewHolder(this)
    }

    /**
     * Maps downloadState to the icon and the progress ring. 3 shows the yellow circle with no
     * ring, 0 shows the stop icon with an empty ring, and 2 shows the stop icon with
     * content.downloadProgress (null counts as 0). State 1, null and any other value fall back to
     * the plain circle with no ring.
     */
    fun updateDownloadIcon(content: Content) {
        val state = content.downloadState

        if (state != null && state == 3) {
            viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_circle_yellow)
            viewHolder.downloadProgress.visibility = GONE
        } else if (state != null && state == 0) {
            viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_stop)
            viewHolder.downloadProgress.progress = 0
            viewHolder.downloadProgress.visibility = View.VISIBLE

        } else if (state != null && state == 2) {
            viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_stop)
            viewHolder.downloadProgress.progress = content.downloadProgress ?: 0
            viewHolder.downloadProgress.visibility = View.VISIBLE
            // Posted every time a state-2 row is rendered, so rebinding or scrolling the same item
            // posts again with code 154.
            EventBus.getDefault().post(BusEvent(content.id, 154))

        } else if (state != null && state == 1) {
            viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_circle)
            viewHolder.downloadProgress.visibility = GONE
        } else {
            viewHolder.downloadIcon.setImageResource(R.drawable.ic_download_circle)
            viewHolder.downloadProgress.visibility = GONE
        }
    }

    /**
     * Download area, queue margin, action buttons, price bar and date bar all follow the premium
     * flags. Example: isDownloadable null and not premium-unpurchased keeps downloadLayout
     * visible, but updateQueueConstraint(null) still gives a 0dp margin, the same as a hidden
     * download area.
     */
    fun bindPricing(content: Content?, dateVisible: Boolean = true) {
        if (content?.isDownloadable == false || content?.isPremiumUnpurchased == true) {
            viewHolder.downloadLayout.visibility = GONE
            updateQueueConstraint(false)
        } else {
            viewHolder.downloadLayout.visibility = VISIBLE
            updateQueueConstraint(content?.isDownloadable)
        }

        // Premium content not yet bought loses both the queue and mark-as-played buttons.
        if (content?.isPremiumUnpurchased == true) {
            viewHolder.queueButton.visibility = GONE
            viewHolder.markAsPlayedButton.visibility = GONE
        } else {
            viewHolder.queueButton.visibility = VISIBLE
            viewHolder.markAsPlayedButton.visibility = VISIBLE
        }

        // For premium content the price bar is always shown. Unpaid content shows "<price> Coin"
        // and the lock and hides the date bar regardless of dateVisible. Paid content shows the
        // purchased text and the tick, and leaves the date bar to dateVisible.
        if (content?.isPremium == true) {
            if (content.hasPurchased == false) {
                viewHolder.priceText.text = "${content.price} Coin"
                viewHolder.coinImg.setImageResource(R.drawable.ic_noice_coin)
                setDateBarVisible(false)
                setPremiumLockVisible(true)
            } else {
                viewHolder.priceText.text = ctx.getString(R.string.already_purchased)
                viewHolder.coinImg.setImageResource(R.drawable.ic_tick_yellow_full)
                setDateBarVisible(dateVisible)
                setPremiumLockVisible(false)
            }

            // Any non-empty earlyAccessFinishDate picks the early-access badge; the date's value
            // is not read.
            if (!content.earlyAccessFinishDate.isNullOrEmpty()) {
                viewHolder.vipBadge.setImageResource(R.drawable.early_access_badge)
            } else {
                viewHolder.vipBadge.setImageResource(R.drawable.ic_vip_badge)
            }

            viewHolder.vipBar.visibility = VISIBLE
        } else {
            setDateBarVisible(dateVisible)
            setPremiumLockVisible(false)
            viewHolder.vipBar.visibility = GONE
        }
    }

    /**
     * Builds an analytics call from the model with defaults: the type falls back to "podcast", and
     * catalogTitle falls back to fallbackTitle, then to "". Because Kotlin templates print null as
     * "null", a missing meta or timing sends the literal string "null" for elapsed and total.
     * Every event name here, including download and mark-played events, goes through
     * logPlaybackEnd.
     */
    fun trackEvent(content: Content, source: String, eventName: String, fallbackTitle: String?) {
        val type = content.catalog?.type ?: "podcast"
        val contentId = content.id
        val channelId = content.catalog?.id
        val elapsed = "${content.meta?.timeElapsed}"
        val total = "${content.meta?.totalDuration}"
        val catalogTitle = content.catalog?.title ?: fallbackTitle ?: ""
        val contentTitle = content.title ?: ""

        AnalyticsLogger.logPlaybackEnd(
            type, contentId, channelId, eventName,
            source, elapsed, total,
            "", catalogTitle, contentTitle
        )
    }

    /**
     * Catalog binding. Defaults are filled first so that the later lookups of catalog, title and
     * type see channel values. Downloads started from here report "Audiobook_Screen".
     */
    fun bindContent(content: Content, channel: Channel?) {
        populateDefaults(content, channel)
        viewHolder.content = content

        val isAudiobook = "Audiobook".equals(content.catalog?.type, ignoreCase = true)
        if (isAudiobook) {
            viewHolder.dateText.visibility = GONE
            viewHolder.descText.visibility = GONE
        } else {
            viewHolder.dateText.visibility = VISIBLE
            viewHolder.descText.visibility = VISIBLE
        }

        loadContentState(content)
        setThumbnail(content)

        DeviceInfo.setTextWithIcon(viewHolder.titleText, content.title, content.showVideo, R.drawable.ic_video_filled)

        viewHolder.catalogText.text = content.catalog?.title ?: content.catalogTitle ?: ""
        viewHolder.descText.text = content.description

        // Example: duration 45 shows "45s"; 60 or more goes to TextUtils2.formatDuration. A null
        // duration leaves the previous text in place, which a recycled row can still be showing.
        content.duration?.let {
            viewHolder.durationText.text = if (it > 59) {
                TextUtils2.formatDuration(content.duration)
            } else {
                content.duration.toString() + "s"
            }
        }

        // listenersText ends GONE on both paths; only its text is updated when the count is
        // positive.
        val listeners = content.meta?.aggregations?.listens ?: 0
        if (listeners > 0) {
            viewHolder.listenersText.visibility = GONE
            viewHolder.listenersText.text = DeviceInfo.formatCount(listeners)
        } else {
            viewHolder.listenersText.visibility = GONE
        }

        val commentCount = content.meta?.aggregations?.comments ?: 0
        if (commentCount > 0) {
            viewHolder.commentCountText.text = DeviceInfo.formatCount(commentCount)
            viewHolder.commentCountText.visibility = VISIBLE
        } else {
            viewHolder.commentCountText.visibility = GONE
        }

        // Runs after the audiobook branch above, so the date text ends hidden for every content
        // type in this bind.
        viewHolder.dateText.visibility = GONE

        // Decides the dateVisible argument for bindPricing. Non-audiobooks always pass true;
        // audiobooks pass true only with at least one listen or comment. Example: audiobook with 0
        // listens and 2 comments passes true, and with neither it hides the date bar.
        val isPurchased = if (isAudiobook) {
            ((content.meta?.aggregations?.listens ?: 0) > 0) || ((content.meta?.aggregations?.comments ?: 0) > 0)
        } else {
            true
        }
        bindPricing(content, isPurchased)

        setItemClick(content)
        setProgress(content)

        // Mark-played taps from this bind post BusEvent code 111 and log under the "catalog"
        // source.
        setupPlayButton(content, "catalog", 111)

        // When this item matches PlayerState.currentSource, its isPlaying takes the value of
        // isDownloadEnabled, whatever isPlaying held before.
        if (PlayerState.currentSource.equals(content.id, ignoreCase = true)) {
            content.isPlaying = PlayerState.downloadEnabled
        }

        updatePlayState(content.isPlaying == true, content)

        setLoaderVisible(content.showLoader)

        viewHolder.downloadLayout.setOnClickListener {
            onContentClicked(content, "Audiobook_Screen", "audiobook page")
        }
    }

    /**
     * Compact binding. Unlike bindContent, it hides the description when it is blank, shows the
     * formatted publish date, and calls bindPricing before loadContentState. Downloads started
     * from here report "Podcast_Screen".
     */
    fun bindCompact(content: Content, channel: Channel?) {
        populateDefaults(content, channel)
        viewHolder.content = content

        val isAudiobook = "Audiobook".equals(content.catalog?.type, ignoreCase = true)

        if (isAudiobook) {
            viewHolder.dateText.visibility = GONE
            viewHolder.descText.visibility = GONE
        } else {
            viewHolder.dateText.visibility = VISIBLE
            if (!content.description.isNullOrBlank()) {
                viewHolder.descText.visibility = VISIBLE
            } else {
                viewHolder.descText.visibility = GONE
            }
        }

        val isPurchased = if (isAudiobook) {
            ((content.meta?.aggregations?.listens ?: 0) > 0) || ((content.meta?.aggregations?.comments ?: 0) > 0)
        } else {
            true
        }
        bindPricing(content, isPurchased)

        loadContentState(content)
        setThumbnail(content)

        DeviceInfo.setTextWithIcon(viewHolder.titleText, content.title, content.showVideo, R.drawable.ic_video_filled)

        viewHolder.catalogText.text = content.catalog?.title ?: content.catalogTitle ?: ""
        viewHolder.descText.text = content.description ?: ""

        content.duration?.let {
            viewHolder.durationText.text = if (it > 59) {
                TextUtils2.formatDuration(content.duration)
            } else {
                content.duration.toString() + "s"
            }
        }

        val listeners = content.meta?.aggregations?.listens ?: 0
        if (listeners > 0) {
            viewHolder.listenersText.visibility = GONE
            viewHolder.listenersText.text = DeviceInfo.formatCount(listeners)
        } else {
            viewHolder.listenersText.visibility = GONE
        }

        val commentCount = content.meta?.aggregations?.comments ?: 0
        if (commentCount > 0) {
            viewHolder.commentCountText.text = DeviceInfo.formatCount(commentCount)
            viewHolder.commentCountText.visibility = VISIBLE
        } else {
            viewHolder.commentCountText.visibility = GONE
        }

        // Formatting errors are caught and printed, leaving dateText with whatever text it held
        // before.
        val pubDate = content.publishedAt
        if (!pubDate.isNullOrEmpty()) {
            try {
                viewHolder.dateText.text = DateFormatter.formatDayMonthYear(pubDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        setItemClick(content)
        setProgress(content)

        setupPlayButton(content, "catalog", 111)

        // Here the PlayerState value is copied only when isPlaying is not already true, so a true
        // value set on the model is kept even if downloadEnabled is false.
        if (PlayerState.currentSource.equals(content.id, ignoreCase = true) && content.isPlaying != true) {
            content.isPlaying = PlayerState.downloadEnabled
        }

        updatePlayState(content.isPlaying == true, content)

        setLoaderVisible(content.showLoader)

        viewHolder.downloadLayout.setOnClickListener {
            onContentClicked(content, "Podcast_Screen", "podcast page")
        }
    }

    /**
     * Playlist-style binding where the caller supplies the page source. Defaults come only from
     * the content's own catalog, since no channel is passed. Mark-played taps post code 127
     * instead of 111, and download taps report the given page source with the "playlist page"
     * title.
     */
    fun bindWithPageSource(content: Content, pageSource: String) {
        if (content.catalogTitle.isNullOrEmpty() && !content.catalog?.title.isNullOrEmpty()) {
            content.catalogTitle = content.catalog?.title
        }
        if (content.entitySubType.isNullOrEmpty() && !content.catalogType.isNullOrEmpty()) {
            content.entitySubType = content.catalogType
        }

        viewHolder.content = content
        setThumbnail(content)
        loadContentState(content)

        val isAudiobook = "Audiobook".equals(content.catalog?.type, ignoreCase = true)
        if (isAudiobook) {
            viewHolder.dateText.visibility = GONE
            viewHolder.descText.visibility = GONE
        } else {
            viewHolder.dateText.visibility = VISIBLE
            viewHolder.descText.visibility = VISIBLE
        }

        DeviceInfo.setTextWithIcon(viewHolder.titleText, content.title, content.showVideo, R.drawable.ic_video_filled)

        viewHolder.catalogText.text = content.catalog?.title ?: content.catalogTitle ?: ""
        viewHolder.descText.text = content.description

        content.duration?.let {
            viewHolder.durationText.text = if (it > 59) {
                TextUtils2.formatDuration(content.duration)
            } else {
                content.duration.toString() + "s"
            }
        }

        val listeners = content.meta?.aggregations?.listens ?: 0
        if (listeners > 0) {
            viewHolder.listenersText.visibility = GONE
            viewHolder.listenersText.text = DeviceInfo.formatCount(listeners)
        } else {
            viewHolder.listenersText.visibility = GONE
        }

        val commentCount = content.meta?.aggregations?.comments ?: 0
        if (commentCount > 0) {
            viewHolder.commentCountText.text = DeviceInfo.formatCount(commentCount)
            viewHolder.commentCountText.visibility = VISIBLE
        } else {
            viewHolder.commentCountText.visibility = GONE
        }

        val pubDate = content.publishedAt
        if (!pubDate.isNullOrEmpty()) {
            try {
                viewHolder.dateText.text = DateFormatter.formatDayMonthYear(pubDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Repeats the comment-count and publish-date steps above with the same inputs, so the
        // result on screen is unchanged.
        val commentCount2 = content.meta?.aggregations?.comments ?: 0
        if (commentCount2 > 0) {
            viewHolder.commentCountText.text = DeviceInfo.formatCount(commentCount2)
            viewHolder.commentCountText.visibility = VISIBLE
        } else {
            viewHolder.commentCountText.visibility = GONE
        }

        val pubDate2 = content.publishedAt
        if (!pubDate2.isNullOrEmpty()) {
            try {
                viewHolder.dateText.text = DateFormatter.formatDayMonthYear(pubDate2)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val isPurchased = if (isAudiobook) {
            ((content.meta?.aggregations?.listens ?: 0) > 0) || ((content.meta?.aggregations?.comments ?: 0) > 0)
        } else {
            true
        }
        bindPricing(content, isPurchased)

        setItemClick(content)
        setProgress(content)

        setupPlayButton(content, pageSource, 127)

        if (PlayerState.currentSource.equals(content.id, ignoreCase = true)) {
            content.isPlaying = PlayerState.downloadEnabled
        }

        updatePlayState(content.isPlaying == true, content)

        setLoaderVisible(content.showLoader)

        viewHolder.downloadLayout.setOnClickListener {
            onContentClicked(content, pageSource, "playlist page")
        }
    }

    fun setClickListener(onClickInterface: ModerationEventListener<Pair<Content, String>>) {
        clickListener = onClickInterface
    }

    /**
     * Downloads-screen binding. It calls bindPricing with the default dateVisible of true, so the
     * date bar follows only the premium flags. It has no audiobook branch, so date and description
     * keep the visibility left from the row's last bind.
     */
    fun bindDownloads(content: Content, channel: Channel?) {
        populateDefaults(content, channel)
        viewHolder.content = content

        loadContentState(content)
        setThumbnail(content)

        DeviceInfo.setTextWithIcon(viewHolder.titleText, content.title, content.showVideo, R.drawable.ic_video_filled)

        viewHolder.catalogText.text = content.catalog?.title ?: content.catalogTitle ?: ""
        viewHolder.descText.text = content.description

        content.duration?.let {
            viewHolder.durationText.text = if (it > 59) {
                TextUtils2.formatDuration(content.duration)
            } else {
                content.duration.toString() + "s"
            }
        }

        val listeners = content.meta?.aggregations?.listens ?: 0
        if (listeners > 0) {
            viewHolder.listenersText.visibility = GONE
            viewHolder.listenersText.text = DeviceInfo.formatCount(listeners)
        } else {
            viewHolder.listenersText.visibility = GONE
        }

        val commentCount = content.meta?.aggregations?.comments ?: 0
        if (commentCount > 0) {
            viewHolder.commentCountText.text = DeviceInfo.formatCount(commentCount)
            viewHolder.commentCountText.visibility = VISIBLE
        } else {
            viewHolder.commentCountText.visibility = GONE
        }

        val pubDate = content.publishedAt
        if (!pubDate.isNullOrEmpty()) {
            try {
                viewHolder.dateText.text = DateFormatter.formatDayMonthYear(pubDate)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        bindPricing(content)

        setItemClick(content)
        setProgress(content)

        setupPlayButton(content, "downloads", 111)

        if (PlayerState.currentSource.equals(content.id, ignoreCase = true)) {
            content.isPlaying = PlayerState.downloadEnabled
        }

        updatePlayState(content.isPlaying == true, content)

        setLoaderVisible(content.showLoader)

        viewHolder.downloadLayout.setOnClickListener {
            onContentClicked(content, "Download_Screen", "download page")
        }
    }

    /**
     * Despite the name, the handler is attached to markAsPlayedButton and toggles
     * content.meta.markedAsPlayed. The tap is wrapped in DebouncedClickAction. Offline taps only
     * show a snackbar; online taps update the bar, log the event and post BusEvent(content, where)
     * for other listeners.
     */
    fun setupPlayButton(content: Content, pageTitle: String, where: Int) {
        viewHolder.markAsPlayedButton.setOnClickListener(
            DebouncedClickAction({
                if (!NetworkUtils.isNetworkAvailable(ctx)) {
                    val message = ctx.getString(R.string.this_action_requires_internet)
                    DeviceInfo.showSnackbarForActivity(ctx, message)
                } else {
                    // Unmarking restores the computed percent but leaves the bar visible even at
                    // 0, unlike updateProgress, which hides it. When meta is null the else branch
                    // runs: the bar shows 100 while the flag write is skipped, and the event is
                    // still logged and posted.
                    if (content.meta?.markedAsPlayed == true) {
                        content.meta?.markedAsPlayed = false
                        viewHolder.progressBar.visibility = View.VISIBLE
                        viewHolder.progressBar.progress = DeviceInfo.calculatePercent(content.meta?.timeElapsed, content.duration)
                        val title = content.catalog?.title ?: ""
                        trackEvent(content, pageTitle, "content_marked_as_unplayed", title)
                    } else {
                        viewHolder.progressBar.visibility = View.VISIBLE
                        viewHolder.progressBar.progress = 100
                        content.meta?.markedAsPlayed = true
                        val title = content.catalog?.title ?: ""
                        trackEvent(content, pageTitle, "content_marked_as_played", title)
                    }
                    EventBus.getDefault().post(BusEvent(content, where))
                }
            })
        )
    }

    /**
     * Playing shows and starts the equalizer with the pause icon. Not playing stops and hides the
     * equalizer and shows a grey play icon for unpaid premium content, or the normal play icon
     * otherwise.
     */
    fun updatePlayState(isPlaying: Boolean, content: Content?) {
        when (isPlaying) {
            true -> {
                viewHolder.equalizer.playAnimation()
                viewHolder.equalizer.visibility = View.VISIBLE
                viewHolder.playButton.setImageResource(R.drawable.ic_pause_white_black)
            }
            false -> {
                if (content?.isPremiumUnpurchased == true) {
                    viewHolder.playButton.setImageResource(R.drawable.ic_button_play_grey)
                } else {
                    viewHolder.playButton.setImageResource(R.drawable.ic_play)
                }
                viewHolder.equalizer.pauseAnimation()
                viewHolder.equalizer.visibility = View.GONE
            }
        }
    }

    /**
     * Looks up every child view once at construction, so the layout must already be inflated into
     * itemView and must contain each id. Any missing id fails construction.
     */
    class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumbnail: ImageView = itemView.findViewById(R.id.imgEpisode)
        val playButton: AppCompatImageView = itemView.findViewById(R.id.imgPlay)
        val markAsPlayedButton: AppCompatImageView = itemView.findViewById(R.id.imgMarkAsPlayed)
        val queueButton: AppCompatImageView = itemView.findViewById(R.id.imgQue)
        val dateText: TextView = itemView.findViewById(R.id.txtDate)
        val listenersText: TextView = itemView.findViewById(R.id.txtListeners)

        val commentCountText: TextView = itemView.findViewById(R.id.txtCommentCount)
        val titleText: TextView = itemView.findViewById(R.id.txtTitle)
        val catalogText: TextView = itemView.findViewById(R.id.txtCatalog)
        val descText: TextView = itemView.findViewById(R.id.txtDesc)
        val durationText: TextView = itemView.findViewById(R.id.txtDuration)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val equalizer: EqualizerView = itemView.findViewById(R.id.equalizer)

        /**
         * The model from the most recent bind; each bind method sets it before filling the views.
         */
        var content: Content? = null

        val downloadLayout: FrameLayout = itemView.findViewById(R.id.downloadLayout)
        val downloadIcon: ImageView = itemView.findViewById(R.id.downloadIcon)
        val downloadProgress: ProgressBar = itemView.findViewById(R.id.downloadProgress)
        val loader: ProgressBar = itemView.findViewById(R.id.loader)
        val dateBar: ConstraintLayout = itemView.findViewById(R.id.constraint_date_bar)
        val priceText: TextView = itemView.findViewById(R.id.priceInCoin)
        val vipBar: ConstraintLayout = itemView.findViewById(R.id.vipBar)
        val vipBadge: AppCompatImageView = itemView.findViewById(R.id.vipBadge)
        val premiumLock: ImageView = itemView.findViewById(R.id.premiumLock)
        val mainLayout: ConstraintLayout = itemView.findViewById(R.id.mainLayout)
        val coinImg: ImageView = itemView.findViewById(R.id.coinImg)
    }
}
