/*
 * Binds one recently played entry, taken from home feed content, podcast content or player
 * notification data, into an inflated frame layout. For audio-type entries the cover goes into an
 * audiobook-style layout, and for other entries into a plain cover image. Each setData overload
 * fills the cover, title, subtitle and progress bar. The HomeContent and Content overloads also
 * choose between equalizer, play button and loader and pick a badge. Title clicks, and whole-item
 * clicks for Content, navigate through ContentNavigator with the source name, source id, previous
 * screen and extraData held by the segment.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.podcast.model.Content

/**
 * View segment for recently played items.
 *
 * Displays cover art, title, subtitle, a progress bar and a play button with
 * an equalizer overlay. Supports home content, content and ExoPlayer
 * notification data, with a separate layout for audiobook covers.
 */
class RecentlyPlayedSegment(
    context: Context,
    private var sourceName: String?,
    private var sourceId: String?,
    private var prevoiusScreen: String
) : FrameLayout(context) {

    /**
     * Holds the constructor context and is read by the playback check in the HomeContent and
     * Content overloads.
     */
    private lateinit var ctx: Context
    lateinit var viewHolder: RecentlyPlayedViewHolder
    /**
     * Passed unchanged to every navigation call, so it must be set before the user clicks for it
     * to take effect; it is null by default.
     */
    var extraData: ExtraData? = null

    init {
        // Runs during construction, so viewHolder exists before any setData or layout call.
        initView(context)
    }

    /**
     * Initializes the view: sets the context field, inflates the layout, creates the ViewHolder.
     */
    private fun initView(context: Context) {
        ctx = context
        inflate(context, R.layout.recently_played_segment, this)
        viewHolder = RecentlyPlayedViewHolder(this)
    }

    /**
     * The values -1 and -2 are the Android MATCH_PARENT and WRAP_CONTENT constants: the segment
     * and its rvQueue row both fill the parent's width and wrap their height.
     */
    public fun applyFullWidthLayout() {
        layoutParams = LayoutParams(-1, -2)
        viewHolder.rvQueue.layoutParams = LayoutParams(-1, -2)
    }

    /**
     * True shows only the loader. False hides the loader and keeps the equalizer if it is already
     * visible, hiding the play button; otherwise it shows the play button. This keeps whatever the
     * caller's playback check set unless a loader is requested.
     */
    public fun setPlayingState(isPlaying: Boolean) {
        if (isPlaying) {
            viewHolder.relativeEqualizer.visibility = View.GONE
            viewHolder.playButtonLayout.visibility = View.GONE
            viewHolder.loader.visibility = View.VISIBLE
            return
        }

        viewHolder.loader.visibility = View.GONE
        if (viewHolder.relativeEqualizer.visibility == View.VISIBLE) {
            viewHolder.playButtonLayout.visibility = View.GONE
        } else {
            viewHolder.playButtonLayout.visibility = View.VISIBLE
            viewHolder.relativeEqualizer.visibility = View.GONE
        }
    }

    public fun setData(content: HomeContent) {
        // Writes the catalog image back into the passed object, so the caller's HomeContent is
        // changed and a later rebind sees the filled-in image.
        if (content.image.isNullOrEmpty()) {
            content.image = content.catalog?.image
        }

        // Audio categories use the compressed URL in the audiobook layout; others use the stream
        // URL in the plain cover. The item image is passed as the fallback in both cases.
        if (AppUtils.isAudioType(content.category)) {
            bindCoverImage(true, content.getCompressedUrl() ?: "", content.image)
        } else {
            bindCoverImage(false, content.getStreamUrl() ?: "", content.image)
        }

        viewHolder.homeContent = content
        AppUtils.setTextWithIcon(viewHolder.title, content.title, content.showVideo, R.drawable.ic_video_filled)
        viewHolder.subTitle.text = content.catalog?.title ?: ""

        viewHolder.title.setOnClickListener { onContentClick(content, it) }

        // Progress is the elapsed time as a percentage of duration, via AppUtils.calculatePercent.
        // A missing duration, a missing elapsed time or an elapsed time of 0 resets the bar to 0,
        // so a reused view never keeps an old value.
        if (content.duration != null && content.meta?.timeElapsed != null) {
            val timeElapsed = content.meta?.timeElapsed
            if (timeElapsed == null || timeElapsed != 0L) {
                viewHolder.progressBar.progress = AppUtils.calculatePercent(content.meta?.timeElapsed, content.duration)
            } else {
                viewHolder.progressBar.progress = 0
            }
        } else {
            viewHolder.progressBar.progress = 0
        }

        // Counts as playing only when this item's id is the current source and the player context
        // reports its media service playing. If findPlayerContext returns null, the result is
        // false.
        val currentPlayback = PlayerState.currentSource == content.id &&
            (AppUtils.findPlayerContext(ctx)?.isMediaServicePlaying() == true)
        if (currentPlayback) {
            (viewHolder.equalizer.drawable as Animatable).start()
            viewHolder.playButtonLayout.visibility = View.GONE
            viewHolder.loader.visibility = View.GONE
            viewHolder.relativeEqualizer.visibility = View.VISIBLE
        } else {
            (viewHolder.equalizer.drawable as Animatable).stop()
            viewHolder.playButtonLayout.visibility = View.VISIBLE
            viewHolder.loader.visibility = View.GONE
            viewHolder.relativeEqualizer.visibility = View.GONE
        }

        when {
            // Badges are checked in order. Premium wins, showing the early-access badge when a
            // finish date is present and the VIP badge otherwise. Next, a non-livestream item
            // whose source contains "exclusive" or "original" (case-sensitive) or equals "special"
            // (ignoring case) gets the original badge. For example, "Special" matches but
            // "EXCLUSIVE" does not.
            content.isPremium == true -> {
                viewHolder.origExc.visibility = View.VISIBLE
                if (!content.earlyAccessFinishDate.isNullOrEmpty()) {
                    viewHolder.origExc.setImageResource(R.drawable.early_access_badge)
                } else {
                    viewHolder.origExc.setImageResource(R.drawable.ic_vip_badge)
                }
            }
            content.category != "livestream" &&
                (
                    ((content.source?.contains("exclusive") == true) ||
                        (content.source?.contains("original") == true)) ||
                        (content.source?.equals("special", true) == true)
                    ) -> {
                viewHolder.origExc.visibility = View.VISIBLE
                viewHolder.origExc.setImageResource(R.drawable.ic_noice_original)
            }
            else -> viewHolder.origExc.visibility = View.GONE
        }

        // Called last, so a true showLoader overrides the equalizer or play button state set
        // above.
        setPlayingState(content.showLoader == true)
    }

    /**
     * Sets no click listeners and does not touch the loader, badge or equalizer container. Those
     * keep whatever an earlier binding of this view left. The equalizer image and play button are
     * always hidden.
     */
    public fun setData(content: ExoNotificationData) {
        viewHolder.equalizer.visibility = View.GONE
        if (AppUtils.isAudioType(content.entitySubType)) {
            bindCoverImage(true, content.compressedImageUrl ?: "", content.image)
        } else {
            bindCoverImage(false, content.`300x300ImageUrl` ?: "", content.image)
        }
        AppUtils.setTextWithIcon(viewHolder.title, content.title, content.showVideo, R.drawable.ic_video_filled)
        viewHolder.subTitle.text = content.catalogTitle
        if (content.duration != null && content.timeElapsed != null) {
            val timeElapsed = content.timeElapsed
            if (timeElapsed == null || timeElapsed != 0L) {
                viewHolder.progressBar.progress = AppUtils.calculatePercent(content.timeElapsed, content.duration)
            } else {
                viewHolder.progressBar.progress = 0
            }
        } else {
            viewHolder.progressBar.progress = 0
        }
        viewHolder.playButtonLayout.visibility = View.GONE
    }

    /**
     * Like the HomeContent overload, but the audio test uses the catalog type and badge rules read
     * the catalog's type and source. It also sets a whole-item click in addition to the title
     * click.
     */
    public fun setData(content: Content) {
        // Mutates the passed Content the same way the HomeContent overload does.
        if (content.image.isNullOrEmpty()) {
            content.image = content.catalog?.image
        }

        if (AppUtils.isAudioType(content.catalog?.type)) {
            bindCoverImage(true, content.compressedImageUrl ?: "", content.image)
        } else {
            bindCoverImage(false, content.image300Url ?: "", content.image)
        }

        AppUtils.setTextWithIcon(viewHolder.title, content.title, content.showVideo, R.drawable.ic_video_filled)
        viewHolder.title.setOnClickListener { onQueueItemClick(content, it) }
        // Subtitle falls back in order: catalogTitle if non-empty, then the catalog's title, then
        // an empty string.
        val catalogTitle = when {
            content.catalogTitle.isNullOrEmpty() -> ""
            else -> content.catalogTitle
        }
        viewHolder.subTitle.text = if (!catalogTitle.isNullOrEmpty()) catalogTitle else content.catalog?.title ?: ""
        if (content.duration != null && content.meta?.timeElapsed != null) {
            val timeElapsed = content.meta?.timeElapsed
            if (timeElapsed == null || timeElapsed != 0L) {
                viewHolder.progressBar.progress = AppUtils.calculatePercent(content.meta?.timeElapsed, content.duration)
            } else {
                viewHolder.progressBar.progress = 0
            }
        } else {
            viewHolder.progressBar.progress = 0
        }

        val currentPlayback = PlayerState.currentSource == content.id &&
            (AppUtils.findPlayerContext(ctx)?.isMediaServicePlaying() == true)
        if (currentPlayback) {
            (viewHolder.equalizer.drawable as Animatable).start()
            viewHolder.playButtonLayout.visibility = View.GONE
            viewHolder.loader.visibility = View.GONE
            viewHolder.relativeEqualizer.visibility = View.VISIBLE
        } else {
            (viewHolder.equalizer.drawable as Animatable).stop()
            viewHolder.playButtonLayout.visibility = View.VISIBLE
            viewHolder.loader.visibility = View.GONE
            viewHolder.relativeEqualizer.visibility = View.GONE
        }

        setPlayingState(content.showLoader == true)
        // Both this listener and the title listener lead to the same navigateToContent call with
        // the same arguments.
        viewHolder.itemView.setOnClickListener { onItemClick(content, it) }

        when {
            content.isPremium == true -> {
                viewHolder.origExc.visibility = View.VISIBLE
                if (!content.earlyAccessFinishDate.isNullOrEmpty()) {
                    viewHolder.origExc.setImageResource(R.drawable.early_access_badge)
                } else {
                    viewHolder.origExc.setImageResource(R.drawable.ic_vip_badge)
                }
            }
            content.catalog?.type != "livestream" &&
                (
                    ((content.catalog?.source?.contains("exclusive") == true) ||
                        (content.catalog?.source?.contains("original") == true)) ||
                        ((content.catalog?.source ?: "").equals("special", true))
                    ) -> {
                viewHolder.origExc.visibility = View.VISIBLE
                viewHolder.origExc.setImageResource(R.drawable.ic_noice_original)
            }
            else -> viewHolder.origExc.visibility = View.GONE
        }
    }

    // Audio items show the cover inside the audiobook layout; others use the plain cover image.
    private fun bindCoverImage(audio: Boolean, imageUrl: String?, fallbackUrl: String?) {
        if (audio) {
            viewHolder.coverImage.visibility = View.GONE
            ImageUtils.loadUrlIntoImageView(imageUrl, viewHolder.coverBackgroundImage, R.drawable.ic_thumb_square)
            ImageUtils.loadUrlIntoView(
                viewHolder.coverImageAudioBook,
                imageUrl,
                false,
                R.drawable.ic_audiobook_default,
                fallbackUrl,
                false
            )
            viewHolder.audioBookLayout.visibility = View.VISIBLE
            return
        }

        viewHolder.audioBookLayout.visibility = View.GONE
        ImageUtils.loadUrlIntoView(
            viewHolder.coverImage,
            imageUrl,
            false,
            R.drawable.ic_thumb_square,
            fallbackUrl,
            false
        )
        viewHolder.coverImage.visibility = View.VISIBLE
    }

    private fun onItemClick(content: Content, view: View) {
        ContentNavigator.navigator.navigateToContent(content, sourceName, sourceId, prevoiusScreen, extraData)
    }

    private fun onQueueItemClick(content: Content, view: View) {
        ContentNavigator.navigator.navigateToContent(content, sourceName, sourceId, prevoiusScreen, extraData)
    }

    /**
     * The previous screen name gets a "Home_" prefix here, unlike the Content navigation calls,
     * which pass it unchanged.
     */
    private fun onContentClick(homeContent: HomeContent, view: View) {
        ContentNavigator.navigator.navigateToHomeContent(
            homeContent.id.toString(),
            homeContent.entityType.toString(),
            homeContent.category.toString(),
            "Home_$prevoiusScreen",
            extraData
        )
    }

    /**
     * Built from the segment itself, so each findViewById runs once at construction and setData
     * reuses the references.
     */
    class RecentlyPlayedViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Only the HomeContent overload sets this, so it stays null or stale after binding other
         * data types.
         */
        var homeContent: HomeContent? = null
        val coverImage: ImageView = view.findViewById(R.id.coverImage)
        val playButton: ImageView = view.findViewById(R.id.playButton)
        val playButtonLayout: View = view.findViewById(R.id.playButtonLayout)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        val title: TextView = view.findViewById(R.id.title)
        val subTitle: TextView = view.findViewById(R.id.subTitle)
        val rvQueue: LinearLayout = view.findViewById(R.id.rvQueue)
        val equalizer: ImageView = view.findViewById(R.id.equalizer)
        val loader: ProgressBar = view.findViewById(R.id.loader)
        val audioBookLayout: FrameLayout = view.findViewById(R.id.audioBookLayout)
        val coverBackgroundImage: ImageView = view.findViewById(R.id.coverBackgroundImage)
        val coverImageAudioBook: ImageView = view.findViewById(R.id.coverImageAudioBook)
        val origExc: ImageView = view.findViewById(R.id.origExc)
        val relativeEqualizer: FrameLayout = view.findViewById(R.id.relative_equalizer)

        init {
            // When create returns null, no callback is attached and the equalizer image is given a
            // null drawable.
            val equalizerDrawable = EqualizerDrawable.create(view.context, R.drawable.equalizer)
            if (equalizerDrawable != null) {
                // Restart the equalizer animation each time it finishes
                equalizerDrawable.setCallback(object : DrawableCallback {
                    override fun invalidateDrawable(drawable: Drawable) {
                        // The restart is posted to the view's message queue rather than called
                        // inside the callback itself.
                        equalizer.post { equalizerDrawable.start() }
                    }
                })
            }
            equalizer.setImageDrawable(equalizerDrawable)
        }
    }
}
