package unnamed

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
