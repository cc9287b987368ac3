/*
 * Builds a credits row in code: a vertical LinearLayout with the role line over the name line. It
 * fills whichever holder it currently points at from an RssAuthor.
 */
package unnamed

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import noice.app.modules.radio.model.RssAuthor

/** A credits row of a catalog page: the role above the names. The adapter points it at each holder it binds. */
class RssAuthorView(ctx: Context) {
    var viewHolder: RssAuthorViewHolder

    class RssAuthorViewHolder(val root: LinearLayout, val role: TextView, val name: TextView) : RecyclerView.ViewHolder(root)

    init {
        /**
         * Role text is drawn at 0.7 alpha, so it reads dimmer than the name below it.
         */
        val role = TextView(ctx).apply { alpha = 0.7f }
        val name = TextView(ctx)
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(role)
            addView(name)
        }
        viewHolder = RssAuthorViewHolder(root, role, name)
    }

    /**
     * JvmName keeps this function apart from the setter Kotlin generates for the viewHolder
     * property, which would have the same JVM signature.
     */
    @JvmName("setViewHolderFn") fun setViewHolder(holder: RssAuthorViewHolder) {
        viewHolder = holder
    }

    /**
     * Writes into the current holder, so after setViewHolder the views built in init are left
     * untouched.
     */
    fun setData(author: RssAuthor) {
        viewHolder.role.text = author.role
        viewHolder.name.text = author.name
    }
}
