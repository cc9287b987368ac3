/*
 * A FrameLayout that passes HomeContent to an inner RecyclerView.ViewHolder wrapping the view
 * itself, and carries optional ExtraData.
 */
package unnamed

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import noice.app.model.ExtraData
import noice.app.modules.dashboard.model.HomeContent

class HomeContentView protected constructor() : FrameLayout(null) {
    var extraData: ExtraData? = null
    /**
     * Has to be assigned before setData, which otherwise throws on the lateinit access.
     */
    lateinit var viewHolder: HomeContentViewHolder

    fun setData(homeContent: HomeContent) {
        viewHolder.bind(homeContent)
    }

    inner class HomeContentViewHolder protected constructor() : RecyclerView.ViewHolder(this@HomeContentView) {

        fun bind(content: HomeContent): Unit = null!!
    }
}
