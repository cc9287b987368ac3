/*
 * A FrameLayout that shows one home-content clip as a cover image, a title, a border that marks
 * played or unplayed, and a premium badge. Both constructors run initView, which inflates the item
 * layout and builds the ViewHolder that every later method reads, so it must come before any
 * binding or sizing. Callers show a clip either with bindClip, which also wires the click and
 * badge, or with the lighter setData, and can reshape it with setOrientation or applySizeDefaults.
 * A click either shows a toast while autoplay is on or posts an OpenIndexEvent with the segment id
 * and clip id on the default EventBus.
 */
package noice.app.views.homesegmentviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import unnamed.AppUtils
import org.greenrobot.eventbus.EventBus
import unnamed.ImageUtils
import unnamed.PlayerState
import unnamed.StyleableAttrs

class ClipHorizontalSegment : FrameLayout {
    lateinit var viewHolder: ViewHolder
    private lateinit var ctx: Context
    /**
     * Set only by the programmatic constructor; bindClip and the click path use their own
     * segmentId parameter instead.
     */
    var segmentId: String? = ""
    lateinit var previousScreen: String
    var segmentTitle: String? = null

    /**
     * Does not call readAttributes, so the title keeps whatever visibility the inflated layout
     * gives it.
     */
    constructor(context: Context, segmentId: String?, segmentTitle: String?, previousScreen: String) : super(
        context
    ) {
        this.segmentId = segmentId
        this.segmentTitle = segmentTitle
        this.previousScreen = previousScreen
        initView(context)
    }

    /**
     * Inflates before reading attributes because setTitleVisibility reaches into viewHolder;
     * previousScreen is never assigned here, so reading it on a view built from XML throws
     * UninitializedPropertyAccessException.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
        readAttributes(context, attrs)
    }

    private fun setTitleVisibility(visibility: Int) {
        viewHolder.titleView.visibility = visibility
    }

    fun readAttributes(context: Context, attrs: AttributeSet?) {
        this.ctx = context
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.ClipHorizontalSegment, 0, 0)
        // -1 is the default for an absent attribute and leaves the title untouched; any other
        // value is passed straight to View.setVisibility, e.g. 8 hides it as GONE.
        val titleVisibility = typedArray.getInt(R.styleable.NoiceClipHorizontalSegment_clipHorizontalSegmentAttr00, -1)
        if (titleVisibility != -1) {
            setTitleVisibility(titleVisibility)
        }
    }

    /**
     * Only the exact string "vertical" wraps the height; anything else, including "Vertical",
     * fills the parent's height. Width is the dp90 dimension in both branches.
     */
    fun setOrientation(orientation: String) {
        val vertical = orientation == "vertical"
        if (!vertical) {
            val width = ctx.resources.getDimensionPixelSize(R.dimen.dp90)
            // Replaces this view's own params with new FrameLayout.LayoutParams, dropping any
            // margins or gravity set before.
            layoutParams = LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
            viewHolder.rootLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            val width = ctx.resources.getDimensionPixelSize(R.dimen.dp90)
            layoutParams = LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            viewHolder.rootLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * The casts require mainFrame to sit in a RelativeLayout and rootLayout and borderLayout to
     * carry FrameLayout params in item_clip; any other parent type throws ClassCastException.
     */
    fun applySizeDefaults() {
        (viewHolder.mainFrame.layoutParams as RelativeLayout.LayoutParams).height =
            resources.getDimensionPixelSize(R.dimen.dp100)
        (viewHolder.mainFrame.layoutParams as RelativeLayout.LayoutParams).width = ViewGroup.LayoutParams.WRAP_CONTENT
        (viewHolder.rootLayout.layoutParams as LayoutParams).height = resources.getDimensionPixelSize(R.dimen.dp100)
        (viewHolder.rootLayout.layoutParams as LayoutParams).width = ViewGroup.LayoutParams.MATCH_PARENT
        (viewHolder.borderLayout.layoutParams as LayoutParams).height = resources.getDimensionPixelSize(R.dimen.dp100)
        (viewHolder.borderLayout.layoutParams as LayoutParams).width = resources.getDimensionPixelSize(R.dimen.dp100)
        viewHolder.cardImage.radius = resources.getDimensionPixelSize(R.dimen.dp45).toFloat()
        viewHolder.coverImage.layoutParams.width = resources.getDimensionPixelSize(R.dimen.dp90)
        viewHolder.coverImage.layoutParams.height = resources.getDimensionPixelSize(R.dimen.dp90)
    }

    fun initView(context: Context) {
        this.ctx = context
        inflate(context, R.layout.item_clip, this)
        viewHolder = ViewHolder(this)
    }

    fun bindClip(clip: HomeContent, segmentId: String) {
        ImageUtils.loadImage(
            viewHolder.coverImage, clip.getCompressedUrl(),
            false, R.drawable.ic_thumb_default, clip.image
        )

        // Uses the catalog title of the nested content, falling back to an empty string when any
        // link in that chain is null.
        viewHolder.titleView.text = if (clip.content?.catalog?.title != null) clip.content?.catalog?.title else ""
        val meta = clip.meta
        // A clip with no meta counts as not played and gets the colored border.
        val markedAsPlayed = meta?.markedAsPlayed ?: false
        val drawable = if (markedAsPlayed) R.drawable.bg_clip_black_and_white else R.drawable.bg_clip_colored
        viewHolder.borderLayout.setBackgroundResource(drawable)

        // The listener captures this clip and segmentId, so each rebind replaces the previous
        // clip's click target.
        viewHolder.rootLayout.setOnClickListener { view ->
            onClipClick(
                this,
                segmentId,
                clip,
                view
            )
        }

        // Both false and null hide the badge; only an explicit true shows it.
        when (clip.content?.isPremium) {
            true -> {
                viewHolder.crownBadge.visibility = VISIBLE
                // A null or empty early-access finish date gives the crown icon; any non-empty
                // date gives the early-access icon.
                when (clip.content?.earlyAccessFinishDate.isNullOrEmpty()) {
                    true -> viewHolder.crownBadge.setImageResource(R.drawable.ic_crown_badge)
                    false -> viewHolder.crownBadge.setImageResource(R.drawable.ic_early_access_circle)
                }
            }
            else -> viewHolder.crownBadge.visibility = GONE
        }
    }

    /** Empties the cover and title before another clip is bound. */
    fun clear() {
        viewHolder.coverImage.setImageDrawable(null)
        viewHolder.titleView.text = ""
    }

    /**
     * Unlike bindClip, this takes the title from clip.title and leaves the click listener and
     * badge as a previous bind set them.
     */
    fun setData(clip: HomeContent) {

        ImageUtils.loadImage(
            viewHolder.coverImage, clip.getCompressedUrl(),
            true, R.drawable.ic_thumb_default, clip.image
        )
        viewHolder.titleView.text = clip.title
        val meta = clip.meta
        val markedAsPlayed = meta?.markedAsPlayed ?: false
        val drawable = if (markedAsPlayed) R.drawable.bg_clip_black_and_white else R.drawable.bg_clip_colored
        viewHolder.borderLayout.setBackgroundResource(drawable)
    }

    private fun onClipClick(segment: ClipHorizontalSegment, segmentId: String, clip: HomeContent, view: View) {
        // While autoplay is enabled the click only shows a toast and posts no event.
        if (PlayerState.autoPlayEnabled) {
            AppUtils.showToast(segment.ctx, segment.ctx.getString(R.string.playback_will_resume_after_ad))
            return
        }
        EventBus.getDefault().post(
            OpenIndexEvent("OPEN_CLIPS_SCREEN", Pair(segmentId, clip.id))
        )
    }

    /**
     * Looks each view up once from the inflated root; an id missing from the layout fails here, at
     * construction, rather than at first use.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootLayout: RelativeLayout = view.findViewById(R.id.relative_root)
        val mainFrame: FrameLayout = view.findViewById(R.id.mainFrame)
        val borderLayout: RelativeLayout = view.findViewById(R.id.relative_border)
        val cardImage: CardView = view.findViewById(R.id.card_image)
        val coverImage: ImageView = view.findViewById(R.id.image_clip_cover)
        val titleView: TextView = view.findViewById(R.id.title)
        val crownBadge: ImageView = view.findViewById(R.id.crownBadge)
    }
}
