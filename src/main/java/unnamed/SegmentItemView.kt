package unnamed

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent

/**
 * Base of the home feed's item views (one item of a segment row): cover, title and subtitle from
 * a HomeContent; a tap opens the item through ContentNavigator.
 */
abstract class SegmentItemView(
    context: Context,
    val sectionId: String? = null,
    val pageSource: String? = null,
    val extendedPageSource: String? = null,
) : FrameLayout(context) {

    var extraData: ExtraData? = null

    init {
        inflate(context, R.layout.home_segment_item, this)
    }

    /** Sizes the item for a horizontal row: as wide as its content. */
    fun updateLayoutSize() {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /** Sizes the item for a vertical list: full width, content height. */
    fun resetLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /** Shows [content] in [holder] and opens it on tap. */
    protected fun bindItem(holder: SegmentItemHolder, content: HomeContent, html: Boolean = false) {
        val title = content.title ?: content.text
        holder.title.text = if (html && title != null) Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY) else title.orEmpty()
        holder.subtitle.text = content.subTitle ?: content.catalog?.title.orEmpty()
        holder.subtitle.visibility = if (holder.subtitle.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        val image = content.image ?: content.catalog?.image
        if (image.isNullOrEmpty()) {
            holder.image.visibility = if (html) View.GONE else View.VISIBLE
            holder.image.setImageResource(R.drawable.ic_thumb_square)
        } else {
            holder.image.visibility = View.VISIBLE
            Glide.with(holder.image).load(image).placeholder(R.drawable.ic_thumb_square).into(holder.image)
        }
        holder.clickableLayout.setOnClickListener {
            ContentNavigator.openHomeContent(
                content,
                content.entityType,
                pageSource,
                extendedPageSource.orEmpty(),
                data = extraData
            )
        }
    }

    open class SegmentItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val clickableLayout: View = view.findViewById(R.id.clickableLayout)
        val image: ImageView = view.findViewById(R.id.itemImage)
        val title: TextView = view.findViewById(R.id.itemTitle)
        val subtitle: TextView = view.findViewById(R.id.itemSubtitle)
    }
}
