/*
 * Feeds a ViewPager2 with one PlayerDetailFragment per queued notification. submitNotifications
 * diffs the held list against QueueManager's current queue, replaces the list, dispatches the diff
 * and then jumps to the first page. Stable ids derived from uniqueId let FragmentStateAdapter keep
 * or drop fragments across updates.
 */
package noice.app.exoplayer

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import java.util.ArrayList

import noice.app.model.ExoNotificationData
import noice.app.model.ads.AdsResponse

import unnamed.AdContainerView
import unnamed.CollectionUtils
import unnamed.NotificationDiffCallback
import unnamed.QueueManager

class NotificationPagerAdapter(
    private val activity: AppCompatActivity,
    private val adView: AdContainerView?
) :
    FragmentStateAdapter(activity) {

    private val notifications = ArrayList<ExoNotificationData>()
    private var adsResponse: AdsResponse? = null

    companion object {
        fun scrollToFirst(viewPager: androidx.viewpager2.widget.ViewPager2) {
            viewPager.setCurrentItem(0, false)
        }
    }

    override fun getItemCount(): Int = notifications.size

    override fun createFragment(i: Int): PlayerDetailFragment =
        PlayerDetailFragment.newInstance(
            CollectionUtils.getOrNull(
                notifications,
                i
            )
        )

    // Item ids are the hash codes of the notifications' unique ids
    override fun containsItem(l: Long): Boolean =
        notifications.any {
            l == it.uniqueId.hashCode().toLong()
        }
    
    /**
     * Must hash uniqueId the same way as containsItem, or FragmentStateAdapter would drop
     * fragments still shown; two uniqueIds with equal hashes share one id.
     */
    override fun getItemId(i: Int): Long = notifications[i].uniqueId.hashCode().toLong()

    fun setAdsResponse(adsResponse: AdsResponse?) {
        this.adsResponse = adsResponse
    }

    fun submitNotifications(
        viewPager: androidx.viewpager2.widget.ViewPager2,
    ) {
        // Computed before the list is cleared because the callback holds the live list as its old
        // side; diffing after the replace would compare the new queue with itself.
        val diffResult = DiffUtil.calculateDiff(
            NotificationDiffCallback(
                notifications,
                QueueManager.getQueue()
            )
        )
        notifications.clear()
        notifications.addAll(QueueManager.getQueue())
        diffResult.dispatchUpdatesTo(this)
        // Posted so the jump runs after the dispatched updates reach the pager; false moves there
        // without animation.
        viewPager.post { scrollToFirst(viewPager) }
    }
}
