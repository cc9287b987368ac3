/*
 * Builds the heading row in code instead of from a layout: a padded vertical column of two white
 * text views. Each text view gets the id that ViewHolder then looks up, so the holder has to be
 * created after the column is added, or its lookups would find nothing. bind then fills both
 * texts.
 */
package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R

/** The heading row of a ranked list: the list's title and its description. */
class HeadingView(context: Context) : FrameLayout(context) {

    var viewHolder: ViewHolder

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        // 16 dp turned into pixels; at density 2.0 that is 32 px on three sides and 16 px at the
        // bottom.
        val pad = (16 * resources.displayMetrics.density).toInt()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad / 2)
        }
        val white = ContextCompat.getColor(context, R.color.white)
        column.addView(TextView(context).apply { id = R.id.headerTitle; textSize = 18f; setTextColor(white) })
        column.addView(TextView(context).apply { id = R.id.headerSubtitle; setTextColor(white) })
        addView(column)
        viewHolder = ViewHolder(this)
    }

    fun bind(heading: String, subtitle: String) {
        viewHolder.title.text = heading
        viewHolder.subtitle.text = subtitle
        // An empty subtitle is taken out of layout, so no blank line is left under the title.
        viewHolder.subtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.headerTitle)
        val subtitle: TextView = view.findViewById(R.id.headerSubtitle)
    }
}
