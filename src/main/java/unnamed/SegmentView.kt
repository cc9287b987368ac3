/*
 * Renders a single content or catalog card: it inflates default_segment_view into this FrameLayout
 * and fills its cover, title, subtitle, duration, ranking and badge views from either a
 * HomeContent (bindContent) or a Channel (bindCatalog). Taps are wired either to ContentNavigator
 * or to OpenIndexEvent posts on EventBus. The constructor runs init, and every other method reads
 * the ViewHolder that init builds. The visible flag set by setVisible is only read inside
 * bindCover, so it must be set before binding to change which cover layout appears. setOrientation
 * and resetLayout size the card and its inner segment view independently of binding.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.Channel
import noice.app.views.EqualizerView
import noice.app.views.SquareCardView
import org.greenrobot.eventbus.EventBus

class SegmentView : FrameLayout {
    /**
     * Assigned only in init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: ViewHolder
    /**
     * bindContent compares this against "top_ranking_podcast" and "personalised_recommendation";
     * the empty default matches neither, so ranking stays hidden and duration uses setDuration.
     */
    var viewType: String = ""
    private lateinit var ctx: Context
    /**
     * Both click lambdas read this property when the tap happens, so a value assigned after
     * binding is still what gets passed to navigation.
     */
    var extraData: ExtraData? = null
    /**
     * Forwarded to ContentNavigator.openHomeContent by bindContent's click handler; bindCatalog
     * does not use it.
     */
    var entityType: String? = ""
    var entityId: String? = ""
    /**
     * Only the constructor writes this; the click handler substitutes "" if it is null.
     */
    var previousScreen: String? = ""
        private set
    /** Whether bindContent shows the title and the subtitle (the "see all" lists hide them for audiobooks). */
    var showTitle: Boolean = true
    var showSubtitle: Boolean = true

    /**
     * The identifiers are stored before init inflates the layout, so they are in place before any
     * bind call.
     */
    constructor(context: Context, entityType: String?, entityId: String?, previousScreen: String) : super(
        context
    ) {
        this.entityType = entityType
        this.entityId = entityId
        this.previousScreen = previousScreen
        init(context)
    }

    /**
     * Hides the duration view when there is no duration. Otherwise it shows the value returned by
     * DateFormatter.formatMinutesRounded, inserted into the int_minutes string.
     */
    private fun setDuration(content: HomeContent) {

        if (content.duration != null) {
            viewHolder.duration.text = ctx.getString(
                R.string.int_minutes,
                DateFormatter.formatMinutesRounded(content.duration)
            )
            viewHolder.duration.visibility = View.VISIBLE
        } else {
            viewHolder.duration.visibility = View.GONE
        }
    }

    /**
     * The audiobook layout needs both viewHolder.visible and audio to be true. With audio true but
     * visible false, the single cover is used, but placeholderId still resolves to
     * ic_audiobook_default. Only one of the two cover containers is left visible.
     */
    fun bindCover(audio: Boolean, imagePath: String, fileName: String?) {
        val placeholderId = when {
            audio -> R.drawable.ic_audiobook_default
            else -> R.drawable.ic_thumb_square
        }

        if (viewHolder.visible && audio) {
            // Audiobook layout: background image plus cover
            viewHolder.coverImage.visibility = View.GONE
            ImageUtils.loadUrlIntoImageView(
                imagePath,
                viewHolder.coverBackgroundImage,
                R.drawable.ic_thumb_square
            )

            ImageUtils.loadUrlIntoView(
                viewHolder.coverImageAudioBook, imagePath,
                placeHolder = R.drawable.ic_audiobook_default, thumbNailUrl = fileName
            )

            viewHolder.audioBookLayout.visibility = View.VISIBLE
        } else {

            // Default layout: single cover image
            viewHolder.audioBookLayout.visibility = View.GONE
            ImageUtils.loadUrlIntoView(
                viewHolder.coverImage, imagePath,
                placeHolder = placeholderId, thumbNailUrl = fileName
            )
            viewHolder.coverImage.visibility = View.VISIBLE
        }
    }

    /**
     * Width is dp130 in both branches; only the height changes. Any value other than exactly
     * "vertical" (the check is case-sensitive) takes the MATCH_PARENT branch. The inner view's
     * existing params are edited in place, which relies on them being set by inflation.
     */
    fun setOrientation(orientation: String) {
        val isVertical = orientation == "vertical"
        if (!isVertical) {
            val params = LayoutParams(
                ctx.resources.getDimensionPixelSize(R.dimen.dp130),
                LayoutParams.MATCH_PARENT
            )
            layoutParams = params
            viewHolder.defaultSegmentView.layoutParams.height =
                LayoutParams.MATCH_PARENT
        } else {
            val params = LayoutParams(
                ctx.resources.getDimensionPixelSize(R.dimen.dp130),
                LayoutParams.WRAP_CONTENT
            )
            layoutParams = params
            viewHolder.defaultSegmentView.layoutParams.height =
                LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Called by the constructor; inflate attaches the layout to this view, and the holder is then
     * built over this view.
     */
    fun init(context: Context) {
        this.ctx = context
        inflate(context, R.layout.default_segment_view, this)
        viewHolder = ViewHolder(this)
    }

    /**
     * Delegates directly to SquareCardView.setSquare.
     */
    fun setCardChecked(checked: Boolean) {
        viewHolder.squareCardView.setSquare(checked)
    }

    fun bindContent(content: HomeContent, pageSource: String, position: Int = 0) {
        // The fallback writes the catalog image back into the passed content object, and that
        // image is then given to bindCover as the thumbnail.
        if (content.image.isNullOrEmpty()) content.image = content.catalog?.image
        // Audio content shows its cover image, everything else its thumbnail
        val isAudio = AppUtils.isAudioType(content.category)
        if (isAudio) {
            bindCover(true, content.getCompressedUrl(), content.image)
        } else {
            bindCover(false, content.getThumbnailUrl(), content.image)
        }

        // Position is zero-based, so position 0 shows "1". A null meta or state counts as 0, which
        // hides the arrow. State 1 shows the up arrow, and any other non-zero state, such as 2 or
        // -1, shows the down arrow.
        val showRanking = viewType == "top_ranking_podcast"
        viewHolder.layoutRanking.visibility = if (showRanking) VISIBLE else GONE
        if (showRanking) {
            viewHolder.ranking.text = (position + 1).toString()
            val arrow = viewHolder.arrow
            arrow.visibility =  if ((content.meta?.state ?: 0) == 0) GONE else VISIBLE

            val drawableRes = if ((content.meta?.state ?: 0) == 1) {
                ContextCompat.getDrawable(ctx, R.drawable.ic_trending_arrow_up)
            } else {
                ContextCompat.getDrawable(ctx, R.drawable.ic_trending_arrow_down)
            }
            arrow.setImageDrawable(drawableRes)
        }

        AppUtils.setTextWithIcon(
            viewHolder.title,
            content.title,
            content.showVideo,
            R.drawable.ic_video_filled
        )
        viewHolder.subTitle.text = content.subTitle
        // Visibility is set on every bind, so a reused card follows the current showTitle and
        // showSubtitle flags.
        viewHolder.title.visibility = if (showTitle) VISIBLE else GONE
        viewHolder.subTitle.visibility = if (showSubtitle) VISIBLE else GONE

        // For catalog entries the duration slot shows the capitalized category instead, for
        // example "podcast" passed through capitalizeFirst. Other entries go through setDuration,
        // which can hide the view again despite the VISIBLE set just above.
        if (viewType == "personalised_recommendation") {
            viewHolder.duration.visibility = View.VISIBLE
            if (content.entityType == "catalog") {
                viewHolder.duration.text = AppUtils.capitalizeFirst(
                    content.category ?: ""
                )
            } else {
                setDuration(
                    content
                )
            }
        } else {
            setDuration(content)
        }

        // Each bind replaces the listener, so a tap opens only the most recently bound content.
        viewHolder.defaultSegmentView.setOnClickListener {
            ContentNavigator.openHomeContent(
                content,
                entityType,
                pageSource,
                previousScreen ?: "",
                data = extraData
            )
        }

        // Premium takes precedence over source. A premium item gets the early-access badge when
        // earlyAccessFinishDate is non-empty, and the VIP badge otherwise. Non-premium,
        // non-livestream items get the original badge when source contains "exclusive" or
        // "original" (case-sensitive) or starts with "special" in any case, for example
        // "Special_Edition".
        if (content.isPremium == true) {
            viewHolder.origExc.visibility = View.VISIBLE
            if (!content.earlyAccessFinishDate.isNullOrEmpty()) {
                viewHolder.origExc.setImageResource(R.drawable.early_access_badge)
            } else {
                viewHolder.origExc.setImageResource(R.drawable.ic_vip_badge)
            }
        } else {
            if (content.category != "livestream" && ((content.source?.contains("exclusive") == true ||
                    content.source?.contains("original") == true ||
                    content.source?.startsWith("special", ignoreCase = true) == true))
            ) {
                viewHolder.origExc.visibility = View.VISIBLE
                viewHolder.origExc.setImageResource(R.drawable.ic_noice_original)
            } else {
                viewHolder.origExc.visibility = View.GONE
            }
        }

    }

    /**
     * A null compImage becomes "" for the cover path. Audiobooks show their users' names as the
     * subtitle, and every other type shows the formatted episode count.
     */
    fun bindCatalog(catalog: Channel, pageSource: String) {
        val isAudio = AppUtils.isAudioType(catalog.type)
        bindCover(isAudio, catalog.compImage ?: "", catalog.image)
        viewHolder.title.text = catalog.title

        viewHolder.subTitle.text = if (catalog.type == "audiobook") {
            AppUtils.getChannelUsersNames(catalog)
        } else {
            ctx.getString(
                R.string.number_episode,
                AppUtils.formatThousands(catalog.contentCount)
            )
        }

        viewHolder.defaultSegmentView.setOnClickListener {
            // A catalog without an id produces no event when tapped.
            val catalogId = catalog.id ?: return@setOnClickListener

            // Any type other than audiobook or audioseries, including null, posts
            // OPEN_CATALOG_PAGE.
            when (catalog.type) {
                "audiobook" -> {
                    EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_AUDIO_BOOK_PAGE",
                            catalogId,
                            pageSource,
                            extraData = extraData
                        )
                    )
                }
                "audioseries" -> {
                    EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_AUDIO_SERIES_PAGE",
                            catalogId,
                            pageSource,
                            extraData = extraData
                        )
                    )
                }
                else -> {
                    EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_CATALOG_PAGE",
                            catalogId,
                            pageSource,
                            extraData = extraData
                        )
                    )
                }
            }
        }

        // Unlike bindContent, this branch only toggles visibility and sets no image, so the badge
        // shows whatever image the ImageView already holds.
        if (catalog.type != "livestream" && ((catalog.source?.contains("exclusive") == true ||
                catalog.source?.contains("original") == true ||
                catalog.source?.startsWith("special", ignoreCase = true) == true))
        ) {
            viewHolder.origExc.visibility = View.VISIBLE
        } else {
            viewHolder.origExc.visibility = View.GONE
        }
    }

    /**
     * Sets both this view and the inner segment to full width with wrapped height, replacing the
     * dp130 width that setOrientation applies.
     */
    fun resetLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        viewHolder.defaultSegmentView.layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Takes effect only on the next bindCover call.
     */
    fun setVisible(visible: Boolean) {
        viewHolder.visible = visible
    }

    /**
     * Resolves every child view once, with the SegmentView itself as itemView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(
        view
    ) {
        val coverImage: ImageView = itemView.findViewById(R.id.coverImage)
        val title: TextView = itemView.findViewById(R.id.title)
        val subTitle: TextView = itemView.findViewById(R.id.subTitle)
        val duration: TextView = itemView.findViewById(R.id.duration)
        val defaultSegmentView: LinearLayout =
            itemView.findViewById(R.id.defaultSegmentView)
        val equalizer: EqualizerView = itemView.findViewById(R.id.equalizer)
        val squareCardView: SquareCardView = itemView.findViewById(R.id.squareCardView)
        val audioBookLayout: FrameLayout = itemView.findViewById(R.id.audioBookLayout)
        val coverBackgroundImage: ImageView = itemView.findViewById(R.id.coverBackgroundImage)
        val coverImageAudioBook: ImageView = itemView.findViewById(R.id.coverImageAudioBook)
        /**
         * Defaults to true, so audio content uses the audiobook layout unless setVisible(false) is
         * called first.
         */
        var visible: Boolean = true
        val origExc: ImageView = itemView.findViewById(R.id.origExc)
        val layoutRanking: LinearLayout = itemView.findViewById(R.id.layoutRanking)
        val ranking: TextView = itemView.findViewById(R.id.ranking)
        val arrow: ImageView = itemView.findViewById(R.id.arrow)
    }
}
