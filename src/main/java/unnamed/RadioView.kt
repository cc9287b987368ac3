/*
 * Builds a schedule row in code, with no layout file: initView creates a vertical LinearLayout
 * holding a title and a time text, and wraps them in a ViewHolder. setViewHolder can swap in
 * another holder, and setData then writes a Content's title and its schedule range into whichever
 * holder is current.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.podcast.model.Content

/**
 * A radio programme row of the schedule: its title and its airing time ("start - end"). The
 * adapter points one RadioView at each holder it binds.
 */
class RadioView(private val ctx: Context) {
    /**
     * Set either by initView or by setViewHolder; calling getViewHolder or setData before one of
     * them throws UninitializedPropertyAccessException.
     */
    private lateinit var viewHolder: ViewHolder

    class ViewHolder(val root: LinearLayout, val title: TextView, val time: TextView) : RecyclerView.ViewHolder(root)

    fun initView() {
        val title = TextView(ctx).apply { setTextColor(Color.WHITE) }
        /**
         * The time line is drawn at 70% opacity, so it reads as secondary to the title.
         */
        val time = TextView(ctx).apply { setTextColor(Color.WHITE); alpha = 0.7f }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // RecyclerView params, so the row spans the list's width and grows to its two lines.
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(title)
            addView(time)
        }
        viewHolder = ViewHolder(root, title, time)
    }

    fun getViewHolder(): ViewHolder = viewHolder

    fun setViewHolder(holder: ViewHolder) {
        viewHolder = holder
    }

    fun setData(content: Content) {
        viewHolder.title.text = content.title
        val schedule = content.contentSchedule
        // A missing schedule clears the time text rather than leaving the previous row's value in
        // a reused holder; otherwise both ends are formatted and joined by " - ".
        viewHolder.time.text = if (schedule == null) "" else
            "${DateFormatter.formatTimeOfDay(schedule.startTime())} - ${DateFormatter.formatTimeOfDay(schedule.endTime())}"
    }
}
