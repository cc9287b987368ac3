/*
 * Feeds a caller-owned list of Fragment instances to a ViewPager2 FragmentStateAdapter. The page
 * count is the size of the list, and each position returns the fragment already stored at that
 * index.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentListAdapter(fragment: Fragment, private val fragments: ArrayList<Fragment>) : FragmentStateAdapter(fragment) {
    /**
     * Returns the stored instance rather than a new one; a position outside 0 until size throws
     * IndexOutOfBoundsException.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]

    override fun getItemCount(): Int = fragments.size
}
