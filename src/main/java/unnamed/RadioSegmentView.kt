/*
 * A card that shows one radio station or program, with a cover image, title, live label and an
 * optional "start - end" time line. The layout is inflated once from init, and the view holder
 * looks up the child views, so bindRadio and setData can be called at any time after construction.
 * Both fill the same views from different models and attach a click listener that logs an
 * analytics event and posts an OpenIndexEvent with "OPEN_RADIO_PAGE" on the default EventBus. Each
 * call replaces the earlier listener and text, so a card can be rebound.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.radio.model.Radio
import org.greenrobot.eventbus.EventBus

class RadioSegmentView(
    context: Context,
    var entityType: String?,
    var subtitle: String?,
    var sourceId: String?
) : FrameLayout(context) {
    lateinit var viewContext: Context
    /**
     * Read by setData's click listener when the click happens, so a value set after setData still
     * goes out with the event.
     */
    var extraData: ExtraData? = null
    lateinit var viewHolder: RadioSegmentViewHolder
    /**
     * Inflation must run before the holder is built, because the holder finds its views among the
     * inflated children.
     */
    fun initView(context: Context) {
        this.viewContext = context
        inflate(context, R.layout.radio_segment_view, this)
        viewHolder = RadioSegmentViewHolder(this)
    }

    /** Sizes the item for a horizontal row: as wide as its content. */
    fun updateLayoutSize() {
        layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
    }

    /** Sizes the item for a vertical list: full width, content height. */
    fun resetLayout() {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * sourcePage is passed unchanged into the event that opens the radio page.
     */
    fun bindRadio(radio: Radio, sourcePage: String) {
        viewHolder.liveLabel.visibility = View.VISIBLE
        ImageUtils.loadImage(
            viewHolder.coverImage, radio.compImage,
            placeholder = R.drawable.ic_thumb_square, originalUrl = radio.image
        )
        if (radio.content != null) {
            viewHolder.titleView.text = radio.title
            // The time line appears only when both ends are present; otherwise it is hidden so
            // that a stale time is not left over from an earlier bind.
            if (radio.content?.tags != null && radio.content?.meta != null) {
                viewHolder.timingView.text = DateFormatter.formatTimeOfDay(radio.content?.tags!!) +
                    " - " + DateFormatter.formatTimeOfDay(radio.content?.meta!!)
                viewHolder.timingView.visibility = View.VISIBLE
            } else {
                viewHolder.timingView.visibility = View.GONE
            }
        } else {
            // With no content, a missing title falls back to the fixed placeholder text.
            viewHolder.titleView.text = radio.title ?: "Program tidak tersedia"
            viewHolder.timingView.visibility = View.GONE
        }

        viewHolder.segmentLayout.setOnClickListener {
            AnalyticsTracker.logCatalogSelected(
                "radio_page_clicked", radio.id,
                radio.title ?: "", ""
            )
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_RADIO_PAGE", radio.id,
                    sourcePage
                )
            )
        }
    }

    /**
     * Changes the inner segment layout, unlike updateLayoutSize and resetLayout, which size this
     * view itself.
     */
    fun setFullWidthLayout() {
        viewHolder.segmentLayout.layoutParams =
            LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )
    }
    fun setData(content: HomeContent) {
        viewHolder.liveLabel.visibility = View.VISIBLE
        // Fills an empty image on the passed model from its catalog image, so the caller's object
        // is changed.
        if (content
            .image
            .isNullOrEmpty()
        ) content.image = content.catalog
            ?.image
        ImageUtils.loadImage(
            viewHolder.coverImage, content.resolveImage(),
            placeholder = R.drawable.ic_thumb_square, originalUrl = content.image
        )
        if (content.contentSchedule != null) {
            viewHolder.titleView.text = content.title
            if (content.contentSchedule?.startTime() != null &&
                    content.contentSchedule?.endTime() != null) {
                viewHolder.timingView.text = DateFormatter.formatTimeOfDay(content.contentSchedule?.startTime()!!) +
                    " - " + DateFormatter.formatTimeOfDay(content.contentSchedule?.endTime()!!)
                viewHolder.timingView.visibility = View.VISIBLE
            } else {
                viewHolder.timingView.visibility = View.GONE
            }
        } else {
            // Without a schedule, the subtitle stands in for the title, and null shows as blank.
            viewHolder.titleView.text = content.subTitle ?: ""
            viewHolder.timingView.visibility = View.GONE
        }

        viewHolder.segmentLayout.setOnClickListener {
            AnalyticsTracker.logCatalogSelected(
                "radio_page_clicked", content.id,
                content.title ?: "", ""
            )
            // Unlike bindRadio, the source page here is always "Home".
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_RADIO_PAGE", content.id,
                    "Home", extraData = extraData
                )
            )
        }
    }

    /**
     * Runs after the property initializers, so the holder exists before any bind call.
     */
    init {
        this.initView(context)
    }

    /**
     * Holds only the child view lookups; it is used as a plain holder and is not bound to any
     * adapter here.
     */
    class RadioSegmentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverImage: ImageView = view.findViewById(R.id.coverImage)
        val titleView: TextView = view.findViewById(R.id.title)
        val liveLabel: TextView = view.findViewById(R.id.txtLive)
        val timingView: TextView = view.findViewById(R.id.timing)
        val segmentLayout: LinearLayout = view.findViewById(R.id.radioSegmentView)
    }
}
