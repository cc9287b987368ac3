/*
 * Inflates a popup comment menu into a full-width, content-height frame and fills in its rows. The
 * layout's child views are looked up once and kept in the inner holder, which every setter then
 * uses. The setters for the pin row and the two menu rows set their text and make the row visible,
 * and the pin row can be hidden again. The setters for the icons change only the image. The only
 * click handling it provides is a callback attached to the delete card.
 */
package noice.app.views

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import noice.app.R

class CommentPopupMenu(context: Context) : FrameLayout(context) {

    var viewHolder: CommentMenuHolder? = null

    init {
        initView(context)
    }

    fun initView(context: Context) {
        // -1 and -2 are the MATCH_PARENT and WRAP_CONTENT sizes, so the popup fills the parent's
        // width and is only as tall as its content.
        layoutParams = FrameLayout.LayoutParams(-1, -2)
        inflate(context, R.layout.popup_comment_menu, this)
        // The holder must be built after inflate, because its non-null fields are looked up with
        // findViewById among the children that inflate just added.
        viewHolder = CommentMenuHolder(this)
    }

    fun setPinCommentText(text: String) {
        // The pin row is made visible every time its text is set, and it stays visible until
        // hidePinComment sets it to GONE.
        viewHolder?.pinComment?.visibility = View.VISIBLE
        viewHolder?.pinText?.text = text
    }

    fun hidePinComment() {
        viewHolder?.pinComment?.visibility = View.GONE
    }

    fun setFirstMenuImage(drawableId: Int) {
        viewHolder?.imgFirst?.setImageResource(drawableId)
    }

    fun setMenuItemText(text: String) {
        viewHolder?.firstMenu?.visibility = View.VISIBLE

        viewHolder?.rbFirst?.text = text
    }

    fun setSecMenuItemText(text: String) {
        viewHolder?.rbSecond?.text = text
        viewHolder?.secMenu?.visibility = View.VISIBLE
    }

    fun setSecMenuImage(drawableId: Int) {
        viewHolder?.imgSec?.setImageResource(drawableId)
    }

    fun setClickListener(runnable: Runnable) {
        // Only the delete card gets a listener, and calling this again replaces the earlier
        // runnable.
        viewHolder?.deleteView?.setOnClickListener {
            runnable.run()
        }
    }

    inner class CommentMenuHolder(view: View) {
        val deleteView: CardView = view.findViewById(R.id.deleteView)
        val pinComment: LinearLayout = view.findViewById(R.id.pinComment)
        val pinText: TextView = view.findViewById(R.id.pinText)
        val firstMenu: LinearLayout = view.findViewById(R.id.firstMenu)
        val secMenu: LinearLayout = view.findViewById(R.id.secMenu)
        val rbFirst: TextView = view.findViewById(R.id.rbFirst)
        val imgFirst: ImageView = view.findViewById(R.id.imgFirst)
        val rbSecond: TextView = view.findViewById(R.id.rbSecond)
        val imgSec: ImageView = view.findViewById(R.id.imgSec)
    }

}
