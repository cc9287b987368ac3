/*
 * Draws one row of a ranked list: rank number, title, subtitle, thumbnail or user image, badge,
 * trend arrow and duration, each chosen by a type string. The constructor inflates the layout once
 * and wraps the view in a RecyclerView ViewHolder. bind must run before bindImage or a tap,
 * because both read the lateinit type. A tap writes the row position into extraData, then either
 * posts an OpenIndexEvent on the default EventBus or calls ContentNavigator.openEntity, depending
 * on type.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus

class TopRankingItemView(context: Context) : FrameLayout(context) {
    lateinit var binding: ItemTopRankingBinding
    lateinit var ctx: Context
    /**
     * May stay null; the click handler then skips the ranking write and passes an empty source.
     */
    var extraData: ExtraData? = null
    /**
     * bind sets this; reading it before the first bind throws.
     */
    lateinit var type: String
    lateinit var viewHolder: ViewHolder

    init {
        inflateLayout(context)
    }

    /**
     * Shows the duration as rounded minutes through the int_minutes string, or hides the text when
     * duration is null.
     */
    private fun setDuration(homeContent: HomeContent) {
        if (homeContent.duration != null) {
            this.binding.durationText.text = this.ctx.getString(R.string.int_minutes, DateFormatter.formatMinutesRounded(homeContent.duration))
            this.binding.durationText.visibility = View.VISIBLE
            return
        }
        this.binding.durationText.visibility = View.GONE
    }

    fun bindImage(homeContent: HomeContent) {
        val drawable: Int
        var imageView : ImageView
        // Creator rows show the user image and hide the thumbnail container; all other types do
        // the reverse, and imageView follows the same choice.
        this.binding.thumbnailContainer.visibility = if (this.type == "top_ranking_noicemaker") View.INVISIBLE else View.VISIBLE
        this.binding.userImage.visibility = if (this.type == "top_ranking_noicemaker") View.VISIBLE else View.INVISIBLE
        imageView = if (this.type == "top_ranking_noicemaker") this.binding.userImage else this.binding.thumbnail
        // Picks the fallback drawable for loadUrlIntoView by type.
        drawable = when (this.type) {
            "top_ranking_noicemaker" -> R.drawable.ic_user_profile
            "top_ranking_audioseries", "top_ranking_audiobook" -> R.drawable.ic_audiobook_default
            else -> R.drawable.ic_thumb_square
        }

        // Audiobook and audioseries rows use resolveImage; every other type uses the raw image,
        // which is also passed as the last argument below.
        val image = when(this.type) {
            "top_ranking_audiobook" -> homeContent.resolveImage()
            "top_ranking_audioseries" -> homeContent.resolveImage()
            else -> homeContent.image
        }
        ImageUtils.loadUrlIntoView(imageView, image, this.type == "top_ranking_noicemaker", drawable, homeContent.image)
    }

    fun inflateLayout(context: Context) {
        this.ctx = context
        // Inflated with no parent, so addView attaches the root to this FrameLayout.
        binding = ItemTopRankingBinding.inflate(LayoutInflater.from(context))
        addView(this.binding.root)
        this.viewHolder = ViewHolder(this)
    }

    fun bind(homeContent: HomeContent, position: Int, type: String, label:  String?) {
        this.type = type
        // The listener captures position and homeContent from this call, so each bind replaces it;
        // types not listed below do nothing on tap.
        binding.contentLayout.setOnClickListener {
            // Writes into the shared extraData object, so the position travels with the event or
            // the navigation call.
            this.extraData?.ranking = position
            when(this.type) {
                "trending_episode" -> {
                    EventBus.getDefault().post(OpenIndexEvent("OPEN_CONTENT_PAGE", homeContent.id, this.extraData?.source ?: "", this.extraData?.source ?: "", extraData = extraData))
                }
                "top_ranking_noicemaker" -> {
                    EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE", homeContent.id, pageSource = this.extraData?.source ?: "", extraData = extraData))
                }
                "top_ranking_podcast",
                "top_ranking_audioseries",
                "top_ranking_audiobook" -> {
                    ContentNavigator.openEntity(homeContent.id.orEmpty(), homeContent.entityType.orEmpty(), homeContent.entitySubType.orEmpty(), this.extraData?.source ?: "", data = extraData)
                }
            }
        }

        this.bindImage(homeContent)
        // Case-insensitive match on exclusive, original or special; audiobook rows and livestream
        // catalogs never show the badge.
        this.binding.exclusiveBadge.visibility = if ((homeContent.source.equals("exclusive", true) || homeContent.source.equals("original", true) || homeContent.source.equals("special", true)) && type != "top_ranking_audiobook" && homeContent.catalog?.type != "livestream") View.VISIBLE else View.GONE
        // With no label, the zero-based position is shown one-based (0 shows 1); with a label, the
        // position is shown unchanged.
        this.binding.rankText.text = if (label.isNullOrEmpty()) (position + 1).toString() else position.toString()
        this.binding.title.apply {
            if (this@TopRankingItemView.type == "top_ranking_noicemaker") {
                // Creator rows drop the title's end constraint
                val constraintSet = ConstraintSet()
                // Cloning copies the layout's current constraints, so applyTo changes only the
                // cleared one.
                constraintSet.clone(this@TopRankingItemView.binding.contentLayout)
                constraintSet.clear(R.id.title, 7)
                constraintSet.applyTo(this@TopRankingItemView.binding.contentLayout)
            }
            this.text = homeContent.title
            // Only an explicit true shows the tag; otherwise the end drawable is cleared so an
            // earlier bind's icon does not remain.
            if (homeContent.isVerified == true) {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_tag, 0)
            } else {
                this.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
        this.binding.subtitle.text = homeContent.subTitle
        this.binding.trendingIcon.apply {
            // Null or 0 hides the arrow; state 1 shows the up arrow and any other non-zero state
            // shows the down arrow.
            this.visibility = if ((homeContent.meta?.state ?: 0) != 0) View.VISIBLE else View.GONE
            this.setImageDrawable(
                if (homeContent.meta?.state == 1) {
                    ContextCompat.getDrawable(this@TopRankingItemView.ctx, R.drawable.ic_trending_arrow_up)
                } else {
                    ContextCompat.getDrawable(this@TopRankingItemView.ctx, R.drawable.ic_trending_arrow_down)
                }
            )
        }
        this.binding.durationText.visibility = if (homeContent.duration != null) View.VISIBLE else View.GONE
        setDuration(homeContent)
    }

    /**
     * A bare holder that lets a RecyclerView adapter use this view directly.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
