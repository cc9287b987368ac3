package unnamed

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.dashboard.model.HomeContent

/** The cards of the home spotlight carousel, one page per content. */
class SpotlightAdapter : RecyclerView.Adapter<ContentHorizontalSegment.ViewHolder>() {

    private val items = ArrayList<HomeContent>()
    private var sourceTag = ""
    private var title = ""

    fun submitData(items: List<HomeContent>, sourceTag: String, title: String) {
        this.items.clear()
        this.items.addAll(items)
        this.sourceTag = sourceTag
        this.title = title
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentHorizontalSegment.ViewHolder {
        val view = ContentHorizontalSegment(parent.context, null, sourceTag, title)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view.viewHolder
    }

    override fun onBindViewHolder(holder: ContentHorizontalSegment.ViewHolder, position: Int) {
        (holder.itemView as ContentHorizontalSegment).data = items[position]
    }

    override fun getItemCount(): Int = items.size
}
