/*
 * Shows one collection item as an image and, on click, logs an analytics event and opens a
 * destination chosen by the item's entity sub-type. The constructor inflates the binding and wraps
 * the view in its own view holder, so both are ready before bind runs. Page and segment sub-types
 * are posted as OpenIndexEvent on the default EventBus, links open in an outside or in-app
 * browser, and theme pages go through openThemePage with the stored collection id and extraData.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.model.ExtraData
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.dashboard.model.HomeContent
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus

class CollectionThemeView : FrameLayout {

    lateinit var ctx: Context
    lateinit var viewHolder: ItemViewHolder
    /**
     * Set from outside; its segment name goes to analytics and its entity position is overwritten
     * when a theme page opens.
     */
    var extraData: ExtraData? = null
    private var collectionId: String? = null
    lateinit var binding: CollectionThemeBinding

    constructor(context: Context, collectionId: String?) : super(context) {
        this.collectionId = collectionId
        setup(context)
    }

    private fun setup(context: Context) {

        this.ctx = context
        binding = CollectionThemeBinding.inflate(LayoutInflater.from(context), this, true)

        viewHolder = ItemViewHolder(this)
    }

    private fun openThemePage(linkContent: HomeContent, position: Int) {
        // Stores a one-based position, so adapter position 0 becomes 1; nothing is stored while
        // extraData is null.
        extraData?.entityPosition = position + 1
        EventBus.getDefault()
            .post(OpenIndexEvent("OPEN_THEME_PAGE", Pair(linkContent.value, linkContent.title), collectionId ?: "", "", false, extraData))
    }

    fun bind(collectionContent: HomeContent, position: Int) {

        ImageUtils.loadUrlIntoView(
            binding.themeImage,
            collectionContent.image,
            false,
            R.drawable.ic_banner_theme,
            collectionContent.image,
            false
        )
        // Replaces any earlier listener, so a recycled, rebound view acts only on its latest
        // content.
        viewHolder.itemView.setOnClickListener {
            val tracker = AnalyticsTracker2.create()
            tracker.putProperty(
                "segment name",
                extraData?.segmentName ?: ""
            )
            tracker.logEvent("collection page opened")
            // A null sub-type, or one not listed below, still logs the event but opens nothing.
            collectionContent.entitySubType?.let {
                when (it) {
                    "page" -> EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_PAGE",
                            Triple(collectionContent.value, "page", collectionContent.subEntityId)
                        )
                    )
                    "link" -> if (collectionContent.type == "external") {
                        // Only type "external" goes to the outside browser; any other link type
                        // opens the in-app browser with an empty second argument.
                        ShareHelper.openUrl(
                            AppUtils.unwrapActivity(ctx),
                            collectionContent.value ?: ""
                        )
                    } else {
                        InAppBrowserActivity.start(
                            AppUtils.unwrapActivity(
                                (ctx)
                            ), collectionContent.value ?: "", ""
                        )
                    }
                    "segment" -> EventBus.getDefault().post(
                        OpenIndexEvent(
                            "OPEN_PAGE",
                            Triple(
                                collectionContent.value,
                                "segment",
                                collectionContent.viewType
                            )
                        )
                    )
                    "themepage" -> openThemePage(collectionContent, position)
                    else -> {

                    }
                }
            }
        }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
