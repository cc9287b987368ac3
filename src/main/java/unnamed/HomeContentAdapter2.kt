/*
 * Pages a ViewPager2 through a list of HomeContent items, creating one ClipFragment for each
 * position from the matching list entry. The page count is the list's current size, so any change
 * to the list needs the usual adapter notifications.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import noice.app.modules.dashboard.model.HomeContent

public class HomeContentAdapter2(
    fa: androidx.fragment.app.FragmentActivity,
    public val content: ArrayList<HomeContent>
) : FragmentStateAdapter(fa) {

    override fun createFragment(position: Int): Fragment {
        return ClipFragment.newInstance(content[position])
    }

    override fun getItemCount(): Int {
        return content.size
    }
}
