package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import noice.app.modules.dashboard.model.HomeContent

/** The clips feed's pages: one ClipFragment a clip, in the order of [clips]. */
class ClipFragmentAdapter(activity: FragmentActivity, private val clips: List<HomeContent>) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = clips.size

    override fun createFragment(position: Int): Fragment = ClipFragment.newInstance(clips[position])
}
