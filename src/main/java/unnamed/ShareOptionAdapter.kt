/*
 * Shows a fixed list of share targets in a RecyclerView, building each cell in code rather than
 * from a layout file. onCreateViewHolder makes a vertical column with a square icon above a
 * centred white label of at most two lines. onBindViewHolder fills that column from the
 * ShareOption at the position and makes a tap hand the option to the callback.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R

/** The share sheet's grid of targets: an icon over its label; a tap hands the option to [callback]. */
class ShareOptionAdapter(
    private val items: List<ShareOption>,
    private val callback: BooleanCallback<ShareOption>
) : RecyclerView.Adapter<ShareOptionAdapter.ViewHolder>() {

    /**
     * Keeps the three views of a cell so binding sets them directly, without searching the
     * hierarchy.
     */
    class ViewHolder(val root: LinearLayout, val icon: ImageView, val title: TextView) : RecyclerView.ViewHolder(root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val ctx = parent.context
        /**
         * The icon is a square whose side is the dp48 dimension converted to pixels.
         */
        val size = ctx.resources.getDimensionPixelSize(R.dimen.dp48)
        val icon = ImageView(ctx).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
        val title = TextView(ctx).apply {
            gravity = Gravity.CENTER
            maxLines = 2
            setTextColor(ctx.getColor(R.color.white))
        }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(icon)
            addView(title)
        }
        return ViewHolder(root, icon, title)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.icon.setImageResource(item.icon)
        holder.title.text = item.title
        // The listener is replaced on every bind, so a recycled cell reports the item it now
        // shows, not the one it was first bound to.
        holder.root.setOnClickListener { callback.onResult(item) }
    }

    override fun getItemCount(): Int = items.size
}
