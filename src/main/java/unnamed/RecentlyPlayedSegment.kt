/*
 * Shows one recently played item as a card with its cover, title, subtitle, listening progress, a
 * play or pause icon, a loader and an animated equalizer. Construction inflates the layout and
 * caches its child views in a RecentlyPlayedViewHolder. bindContent and setData bind two different
 * model types through the shared loadCover, bindProgress and bindLoader. Both also write the
 * fallback image and the playing flag back into the model they are given. Clicks differ by type:
 * Content items fire a listener event, and HomeContent items open navigation.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.podcast.model.Content

class RecentlyPlayedSegment(
    context: Context,
    var source: String? = "",
    var tabName: String? = "",
    var segmentName: String? = ""
) : FrameLayout(context) {

    /**
     * Set in initView and read by loadCover and bindProgress to resolve dimensions and strings.
     */
    private lateinit var ctx: Context
    lateinit var viewHolder: RecentlyPlayedViewHolder
    /**
     * Passed to ContentNavigator when a HomeContent card is clicked. It stays null unless a caller
     * sets it.
     */
    var extraData: ExtraData? = null

    init {
        initView(context)
    }

    /**
     * Inflates the layout into this view and sizes it MATCH_PARENT by WRAP_CONTENT. The holder is
     * built last because its findViewById calls need the inflated children.
     */
    fun initView(context: Context) {
        ctx = context
        inflate(context, R.layout.recent_plays_vertical, this)
        layoutParams = LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        viewHolder = RecentlyPlayedViewHolder(this)
    }


    /**
     * Only swaps the icon. bindLoader also calls this with true, so a loading item shows the pause
     * icon.
     */
    private fun setPlayButtonState(isPlaying: Boolean) {
        if (isPlaying) {
            viewHolder.actionButton.setImageResource(R.drawable.ic_pause_transparent)
        } else {
            viewHolder.actionButton.setImageResource(R.drawable.ic_play_transparent_white)
        }
    }

    /**
     * Audio formats get a 52dp-wide cover with wrapped height and the "compressed" URL variant.
     * Other formats get a 64dp square and the "300x300" variant. A null url is resized as an empty
     * string, while the original url is still passed to loadImage.
     */
    fun loadCover(url: String?, contentFormat: String?) {
        val isAudio = AppUtils.isAudioType(contentFormat)
        var resizedUrl: String? = null

        if (isAudio) {
            viewHolder.imgLayout.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp52)
            viewHolder.imgLayout.layoutParams.height = LayoutParams.WRAP_CONTENT
            resizedUrl = ImageUtils.getResizedImageUrl(url ?: "", "compressed")
        }
        else {
            viewHolder.imgLayout.layoutParams.width = ctx.resources.getDimensionPixelSize(R.dimen.dp64)
            viewHolder.imgLayout.layoutParams.height = ctx.resources.getDimensionPixelSize(R.dimen.dp64)
            resizedUrl = ImageUtils.getResizedImageUrl(url ?: "", "300x300")
        }

        // The placeholder follows the same audio check as the size.
        var placeHolder = if (isAudio) R.drawable.ic_audiobook_default else R.drawable.ic_thumb_default
        ImageUtils.loadImage(viewHolder.coverImage, resizedUrl, placeholder = placeHolder, originalUrl = url)
    }

    fun bindContent(item: Content, eventListener: ModerationEventListener<Content>) {
        // Falls back to the catalog image and stores it on the item, so binding changes the model.
        if (item.image.isNullOrEmpty()) {
            item.image = item.catalog?.image
        }
        // The format is picked in order: catalog type, then catalogType, then entitySubType. Each
        // is used only if the earlier ones are null or empty.
        var contentFormat = if (!item.catalog?.type.isNullOrEmpty()) item.catalog?.type else if (!item.catalogType.isNullOrEmpty()) item.catalogType else item.entitySubType
        loadCover(item.image, contentFormat);
        //Bind Title
        viewHolder.title.text = item.title

        //Bind Sub Title
        viewHolder.subTitle.text = ctx.getString(R.string.episode_dot_channel, item.catalog?.title)
        // A missing meta counts as not marked played.
        val markPlayed = item.meta?.markedAsPlayed ?: false
        bindProgress(markPlayed, item.meta?.timeElapsed, item.duration)
        // For the item that is the current player source, the playing flag is replaced by
        // PlayerState.downloadEnabled. Other items keep their stored flag.
        if (PlayerState.currentSource.equals(item.id, ignoreCase = true)) {
            item.isPlaying = PlayerState.downloadEnabled
        }
        if (item.isPlaying) {
            (viewHolder.equalizer.drawable as Animatable).start()
            viewHolder.equalizer.visibility = View.VISIBLE
        } else {
            (viewHolder.equalizer.drawable as Animatable).stop()
            viewHolder.equalizer.visibility = View.GONE
        }
        setPlayButtonState(item.isPlaying)
        // Runs after setPlayButtonState, so a visible loader forces the pause icon even when the
        // item is not playing.
        bindLoader(item.showLoader)

        // The listener receives the whole item. The click is set on recentPlaysView, not on the
        // root view as in setData.
        viewHolder.recentPlaysView.setOnClickListener {
            eventListener.onEvent(item)
        }
    }

    /**
     * Items marked played show the done text and a full bar, and bar visibility is left untouched.
     * Otherwise the percent drives both bar and text: above zero shows the bar and zero or less
     * hides it. Exactly 100 shows done, and any other value shows minutes left.
     */
    fun bindProgress(markPlayed: Boolean, timeElapsed: Long?, duration: Long?) {
        if (markPlayed) {
            viewHolder.duration.text = ctx.getString(R.string.done)
            viewHolder.progressBar.progress = 100
        } else {
            val progress = AppUtils.calculatePercent(timeElapsed, duration)
            if (progress > 0) {
                viewHolder.progressBar.progress = progress
                viewHolder.progressBar.visibility = View.VISIBLE
            } else {
                viewHolder.progressBar.visibility = View.GONE
            }
            val progressText: String = if (progress == 100) {
                ctx.getString(R.string.done)
            } else {
                /**
                 * Remaining Time = (Total Duration) - (Seek Time ie Time Elapsed)
                 */
                var remainingTime = (duration ?: 0L).minus(timeElapsed ?: 0L);
                // A null duration or elapsed value counts as 0. If elapsed exceeds duration, the
                // result is clamped to zero: duration 1000 with elapsed 1200 gives -200, shown as
                // 0.
                remainingTime = if (remainingTime < 0) 0 else remainingTime
                ctx.getString(R.string.int_minutes_left, DateFormatter.formatMinutesRounded(remainingTime))
            }
            viewHolder.duration.text = progressText
        }
    }

    /**
     * Hiding the loader leaves the play icon as it was, so the icon must be set before this call.
     */
    fun bindLoader(show: Boolean) {
        if (show) {
            setPlayButtonState(true)
            viewHolder.loader.visibility = View.VISIBLE

        } else {
            viewHolder.loader.visibility = View.GONE
        }
    }

    fun setData(homeContent: HomeContent) {
        if (homeContent.image.isNullOrEmpty()) {
            homeContent.image = homeContent.catalog?.image
        }
        // HomeContent falls back to category, not to the fields bindContent uses. It yields an
        // empty string instead of null.
        val contentFormat = if (!homeContent.catalog?.type.isNullOrEmpty()) homeContent.catalog?.type ?: "" else homeContent.category ?: ""
        loadCover(homeContent.image, contentFormat);
        //Bind Title
        viewHolder.title.text = homeContent.title

        //Bind Sub Title
        viewHolder.subTitle.text = homeContent.subTitle
        bindProgress(homeContent.meta?.markedAsPlayed ?: false, homeContent.meta?.timeElapsed, homeContent.duration)
        if (PlayerState.currentSource.equals(homeContent.id, ignoreCase = true)) {
            homeContent.isPlaying = PlayerState.downloadEnabled
        }

        // isPlaying is nullable here, and null counts as not playing.
        if (homeContent.isPlaying == true) {
            (viewHolder.equalizer.drawable as Animatable).start()
            viewHolder.equalizer.visibility = View.VISIBLE
        } else {
            (viewHolder.equalizer.drawable as Animatable).stop()
            viewHolder.equalizer.visibility = View.GONE
        }
        setPlayButtonState(homeContent.isPlaying ?: false)
        bindLoader(homeContent.showLoader)

        // Navigation carries this segment's source and tab name. A null segmentName is sent as an
        // empty string.
        viewHolder.itemView.setOnClickListener {
            ContentNavigator.openHomeContent(
                homeContent,
                source,
                tabName,
                segmentName ?: "",
                data = extraData
            )
        }
    }

    /**
     * Looks up each child view once. initView builds it around the segment itself, so itemView is
     * the segment.
     */
    class RecentlyPlayedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgLayout: CardView = itemView.findViewById(R.id.imgLayout)
        val coverImage: AppCompatImageView = itemView.findViewById(R.id.coverImage)
        val actionButton: ImageView = itemView.findViewById(R.id.actionButton)
        val progressBar: ProgressBar = itemView.findViewById(R.id.progressBar)
        val title: TextView = itemView.findViewById(R.id.title)
        val subTitle: TextView = itemView.findViewById(R.id.subTitle)
        val equalizer: AppCompatImageView
        val recentPlaysView: ConstraintLayout = itemView.findViewById(R.id.recentPlaysView)
        val duration: TextView
        val loader: ProgressBar

        init {
            duration = itemView.findViewById(R.id.duration)
            loader = itemView.findViewById(R.id.loader)
            // If create returns null, no callback is registered and the equalizer receives a null
            // drawable.
            val equalizerDrawable = AnimatedVectorDrawableCompat.create(
                itemView.context, R.drawable.equalizer
            )
            if (equalizerDrawable != null) {
                // Restart the equalizer animation each time it ends
                equalizerDrawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                    // The restart is posted to the view's queue rather than called inside the end
                    // callback.
                    override fun onAnimationEnd(animated: Drawable) {
                        equalizer.post { equalizerDrawable.start() }
                    }
                })
            }
            // equalizer is assigned after the callback is registered. The callback reads it only
            // later, when an animation ends.
            equalizer = itemView.findViewById(R.id.equalizer)
            equalizer.setImageDrawable(equalizerDrawable)
        }

    }
}
