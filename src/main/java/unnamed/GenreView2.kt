package unnamed

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.indexpages.model.OpenIndexEvent
import org.greenrobot.eventbus.EventBus

/**
 * The home row shown in place of the "your genres" segment while the user has chosen none: a
 * prompt that opens the genre page.
 */
class GenreView2(context: Context) : FrameLayout(context) {

    private val viewHolder: RecyclerView.ViewHolder

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val prompt = TextView(context).apply {
            text = context.getString(R.string.home_pick_genres)
            setTextColor(ContextCompat.getColor(context, R.color.white))
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        addView(prompt)
        setOnClickListener { EventBus.getDefault().post(OpenIndexEvent(OpenIndexEvent.MY_GENRE_PAGE, "", "Home")) }
        viewHolder = object : RecyclerView.ViewHolder(this) {}
    }

    fun getViewHolder(): RecyclerView.ViewHolder = viewHolder
}
