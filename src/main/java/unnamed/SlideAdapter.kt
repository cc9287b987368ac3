package unnamed

import android.view.View
import noice.app.R

class SlideAdapter<T>(val viewType: Int) : BindingAdapter<T>(viewType) {
    var lastView: View? = null
    override fun B(holder: BindingAdapter<T>.BindingHolder, position: Int) {
        super.B(holder, position)
        holder.J(false)
        holder.a.startAnimationThen(R.anim.slide_left_in) {}
        // Only the most recently bound item is kept, so slideOutLast animates just that one.
        lastView = holder.a
    }

    fun slideOutLast() {
        lastView?.startAnimationThen(R.anim.slide_left_out) {}
    }
}
