/*
 * Binding adapter that slides every bound row in from the left and keeps the last bound row, so
 * slideOutLast can slide that row out.
 */
package unnamed

import android.view.View
import noice.app.R

class SlideAdapter<T>(val viewType: Int) : BindingAdapter<T>(viewType) {
    var lastView: View? = null
    override fun onBindViewHolder(holder: BindingAdapter<T>.Holder, position: Int) {
        super.onBindViewHolder(holder, position)
        // Holders are marked non-recyclable, which keeps animated item views from being reused
        // while they run.
        holder.setIsRecyclable(false)
        holder.itemView.startAnimationThen(R.anim.slide_left_in) {}
        lastView = holder.itemView
    }

    fun slideOutLast() {
        lastView?.startAnimationThen(R.anim.slide_left_out) {}
    }
}
