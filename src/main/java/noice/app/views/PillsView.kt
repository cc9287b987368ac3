/*
 * A tappable genre pill: setData fills its label, icon and background from a Genre. A tap either
 * flips the genre's selection and posts it on the default EventBus, or runs a caller's Runnable. A
 * tap does not redraw the pill; the new state appears only when setData is called again, so
 * whoever receives the posted genre must do that. Both constructors run init, which inflates the
 * layout and looks up the child views before any setter can use them.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import noice.app.modules.onboarding.models.Genre
import org.greenrobot.eventbus.EventBus
import unnamed.ImageUtils

class PillsView : FrameLayout {
    private lateinit var context: Context
    lateinit var viewHolder: ViewHolder

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    fun init(context: Context) {
        this.context = context
        this.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.pills_view, this)
        viewHolder = ViewHolder(this)
    }

    /**
     * A selected genre always shows the check icon. An unselected one shows a remote image only
     * when genre.icon is non-empty; otherwise the icon is hidden.
     */
    fun setData(genre: Genre) {
        viewHolder.text.text = genre.name
        if (genre.isSelected) {
            viewHolder.icon.setImageResource(R.drawable.ic_checked_circle_yellow)
            viewHolder.icon.visibility = View.VISIBLE
            viewHolder.background.setBackgroundResource(R.drawable.pills_gradient_bg_selected)
        } else {
            val icon: String? = genre.icon
            if (icon?.isNotEmpty() == true) {
                ImageUtils.loadUrlIntoView(viewHolder.icon, genre.compressedImage, false, 0, genre.icon, false)
                viewHolder.icon.visibility = View.VISIBLE
            } else {
                viewHolder.icon.visibility = View.GONE
            }
            viewHolder.background.setBackgroundResource(R.drawable.pills_gradient_bg)
        }
        viewHolder.background.setOnClickListener { onGenreClick(genre, it) }
    }

    /**
     * This replaces the click listener set by setData, so whichever of the two is called last
     * decides what a tap does.
     */
    fun setListener(runnable: Runnable) {
        viewHolder.background.setOnClickListener { onRunnableClick(runnable, it) }
    }

    /**
     * A RecyclerView.ViewHolder used here only to keep the three child views found once in init.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val background: LinearLayout = view.findViewById(R.id.layoutBg)
        val text: TextView = view.findViewById(R.id.pillText)
        val icon: ImageView = view.findViewById(R.id.pillIcon)
    }

    companion object {
        private fun onRunnableClick(runnable: Runnable, view: View?) {
            runnable.run()
        }

        private fun onGenreClick(genre: Genre, view: View?) {
            genre.isSelected = !genre.isSelected
            EventBus.getDefault().post(genre)
        }
    }
}
