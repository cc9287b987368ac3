package unnamed

import android.animation.ObjectAnimator
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Pages over views that already exist (they are not inflated here); [onPageSelected] runs with the
 * position each time the pager settles on a page.
 */
class ViewListPagerAdapter(
    pager: ViewPager,
    private val views: List<View>,
    private val onPageSelected: (Int) -> Unit,
) : PagerAdapter() {

    init {
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = this@ViewListPagerAdapter.onPageSelected(position)
        })
    }

    override fun getCount(): Int = views.size

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = views[position]
        view.removeSelf()
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}

/** A cancelling touch at the view's centre (ends any touch the view is tracking); the caller recycles it. */
fun View.createTouchEvent(): MotionEvent {
    val now = SystemClock.uptimeMillis()
    return MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, width / 2f, height / 2f, 0)
}

/** Shows the drawable fully opaque at once. */
fun Drawable.opaque() {
    alpha = 255
}

/** Fades the drawable to [alpha] (0..1) over [time] ms. */
fun Drawable.faded(time: Long, alpha: Float) {
    ObjectAnimator.ofInt(this, "alpha", this.alpha, (alpha * 255).toInt()).setDuration(time).start()
}
