package unnamed

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import noice.app.model.ExtraData
import noice.app.modules.profile.model.BaseAggregatedModel
import noice.app.utils.PrefUtils

/**
 * The two tabs of a profile: its activity and its works (channels; "Tambah Karya" on one's own
 * only). A new model rebuilds both pages from the fresh lists.
 */
class ProfilePagerAdapter(
    fragment: Fragment,
    private var model: BaseAggregatedModel?,
    private val extraData: ExtraData?
) : FragmentStateAdapter(fragment) {

    private var generation = 0L

    fun updateModel(model: BaseAggregatedModel?) {
        this.model = model
        generation++
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = 2

    // New ids per model, so the pager replaces the pages instead of keeping the old ones.
    override fun getItemId(position: Int): Long = generation * 2 + position

    override fun containsItem(itemId: Long): Boolean = itemId / 2 == generation

    override fun createFragment(position: Int): Fragment {
        val user = model?.user?.data
        return if (position == 0) {
            UserActivityFragment.newInstance(user, model?.community?.data, extraData)
        } else {
            UserKaryaFragment.newInstance(user, model?.catalog?.data, user?.id == PrefUtils.getCurrentUser()?.id, extraData)
        }
    }
}
