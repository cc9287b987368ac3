/*
 * Backs an episode detail screen: a factory packs the episode id, sources, a direct-play flag and
 * extra data into arguments, and handlers then read the loaded content field to drive the played
 * state, comment counts, the action menu, queueing, playback or unlocking, and back navigation.
 * The binding and ctx are lateinit, so every handler that touches them must run after they are
 * assigned. Header scroll callbacks fade the header and track it in isExpanded, so a fade runs
 * only when the scroll crosses the midpoint. Several handlers take a fragment argument and read
 * that instance's state rather than their own.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.viewModels

import com.google.android.material.appbar.AppBarLayout

import java.util.ArrayList

import noice.app.R
import noice.app.model.ExtraData
import noice.app.model.ads.AdsResponse
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.viewmodel.ChannelPodcastViewModel
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.player.models.PlayerEvent
import noice.app.utils.PrefUtils

class EpisodeDetailFragment : BaseFragment7(),
    AppBarLayout.h {

    lateinit var binding: PodcastDetailBinding
    lateinit var ctx: Context

    private var bottomSheet: com.google.android.material.bottomsheet.b? = null
    private var content: Content? = null
    private var adsResponse: AdsResponse? = null
    private var commentAdapter: CommentAdapter? = null

    private var playbackRatio: Double = 0.0
    private var addCommentPending = false

    private val channelViewModel by viewModels<ChannelPodcastViewModel>()
    private val userProfileViewModel by viewModels<UserProfileViewModel>()

    private var extraData: ExtraData? = null
    private var isExpanded = false
    private var commentCount = 0
    private lateinit var pageSource: String

    companion object {
        /**
         * Arguments go under the string keys EPISODE_ID, SOURCE, PAGE_SOURCE,
         * PLAY_CONTENT_DIRECTLY and EXTRA_DATA, so any code reading them must use the same keys.
         * extraData may be null and is then stored as a null parcelable.
         */
        fun newInstance(
            episodeId: String,
            source: String,
            pageSource: String,
            playContentDirectly: Boolean,
            extraData: ExtraData?
        ): EpisodeDetailFragment {
            val fragment = EpisodeDetailFragment()
            val bundle = Bundle()
            bundle.putString("EPISODE_ID", episodeId)
            bundle.putString("SOURCE", source)
            bundle.putString("PAGE_SOURCE", pageSource)
            bundle.putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
            bundle.putParcelable("EXTRA_DATA", extraData)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Pairs the event name with the result of getExoNotificationData, building a new event on each
     * call.
     */
    fun createPlayerEvent(eventName: String): PlayerEvent {
        return PlayerEvent(eventName, getExoNotificationData())
    }

    /**
     * A percent of 0.5 or more hides the header and anything lower shows it, with 600 passed to
     * fadeView. For example, 0.7 after 0.3 fades it out once, and later values above 0.5 do
     * nothing because isExpanded is already false.
     */
    private fun onHeaderScrolled(percent: Float) {
        if (percent >= 0.5) {
            if (isExpanded) {
                fadeView(binding.headerLayout, 600, View.INVISIBLE)
                isExpanded = false
            }
        } else {
            if (!isExpanded) {
                fadeView(binding.headerLayout, 600, View.VISIBLE)
                isExpanded = true
            }
        }
    }

    /**
     * Reloads comments, then adjusts the cached count in the content's aggregations. ADD_COMMENT
     * adds one, and any other action subtracts one without going below zero, so 3 becomes 2 and 0
     * stays 0. A null count counts as 0. If content, meta or aggregations is null, nothing is
     * changed, but refreshCommentCount still runs.
     */
    private fun updateCommentCount(action: String) {
        loadComments()
        content?.meta?.aggregations?.apply {
            comments = if (action == "ADD_COMMENT") {
                (content?.meta?.aggregations?.comments ?: 0) + 1
            } else {
                if ((content?.meta?.aggregations?.comments ?: 0) <= 0)
                    0
                else
                    (content?.meta?.aggregations?.comments ?: 0) - 1
            }
        }
        refreshCommentCount()
    }

    /**
     * Shows either the played look or the normal look with real progress. compoundDrawables[1] is
     * the top drawable; if it is absent, no tint is applied.
     */
    private fun updatePlayedState() {
        // A null content, meta or flag counts as not played.
        val played = content?.meta?.markedAsPlayed == true

        if (played) {
            binding.markAsPlayed.text = getString(R.string.marked_as_played)
            binding.markAsPlayed.setTextColor(
                ColorResolver.getColor(ctx, R.color.white50)
            )
            binding.markAsPlayed.compoundDrawables[1]?.setTint(
                ColorResolver.getColor(
                    ctx,
                    R.color.white50
                )
            )
            // A played episode always shows a full bar and the done label, whatever time has
            // elapsed.
            binding.playProgress.progress = 100
            binding.playProgress.visibility = View.VISIBLE
            binding.timeLeft.text = getString(R.string.done)
        } else {
            binding.markAsPlayed.text =
                getString(R.string.mark_as_played)
            binding.markAsPlayed.setTextColor(
                ColorResolver.getColor(ctx, R.color.white)
            )
            binding.markAsPlayed.compoundDrawables[1]?.setTint(
                ColorResolver.getColor(ctx, R.color.white)
            )

            val elapsed = content?.meta?.timeElapsed
            // The percent comes from the elapsed time and the duration, and a null elapsed value
            // reaches updateProgress as 0.
            val remaining = DeviceInfo.getProgressPercent(elapsed, content?.duration)
            updateProgress(content?.meta?.timeElapsed ?: 0L, remaining)
        }
    }

    /**
     * Opens the action menu as a child fragment tagged noiceMenu, passing the content, which may
     * be null, and the fixed episode_page source.
     */
    fun onMenuClick(view: View) {
        val menu = ContentActionMenu()
        val args = Bundle()
        args.putParcelable("EPISODE", content)
        args.putBoolean("IS_FROM_EPISODE", true)
        // When the catalog type is null, toString stores the text "null".
        args.putString("ENTITY_SUB_TYPE", content?.catalog?.type.toString())
        args.putString("PAGE_SOURCE", "episode_page")
        menu.arguments = args
        menu.show(childFragmentManager, "noiceMenu")
    }

    /**
     * The checks run in order. With no network, a message is shown and the method stops. A guest
     * or logged-out user with no access token gets the login dialog, which requires ctx to be a
     * HomeActivity. A user who still holds a token goes on.
     */
    fun onPlayQueueClick(fragment: EpisodeDetailFragment, view: View) {
        if (!NetworkUtils.isNetworkAvailable(fragment.ctx)) {
            DeviceInfo.showMessage(fragment.binding, fragment.ctx.getString(R.string.this_action_requires_internet))
            return
        }
        if (PrefUtils.isGuestUser() || !PrefUtils.isLoggedIn()) {
            if (PrefUtils.getAccessToken().isNullOrEmpty()) {
                (fragment.ctx as HomeActivity).showLoginDialog()
                return
            }
        }
        val p = fragment.content
        // With content present, it is queued alone and then reported three times. Without content,
        // nothing happens.
        if (p != null) {
            val queueList = listOf(p)
            ContentQueueBuilder.Builder()
                .setContents(queueList)
                .setPageSource("episode_page")
                .addToQueue(fragment.ctx)
            AnalyticsLogger.trackContentEvent(
                p.catalog?.type ?: "",
                p.id ?: "",
                p.id,
                "content_queued_manual",
                p.catalog?.type + "_page",
                (p.meta?.timeElapsed ?: 0L).toString(),
                (p.duration ?: 0L).toString(),
                "",
                p.catalog?.title ?: "",
                p.title ?: ""
            )

            // This bundle also carries the queue size, which is read after addToQueue has run.
            val proparamsContentQueued = Bundle()
            proparamsContentQueued.putString("vertical", p.catalog?.type ?: (p.entitySubType ?: ""))
            proparamsContentQueued.putString("catalog title", p.catalog?.title ?: "")
            proparamsContentQueued.putString("content title", p.title ?: "")
            proparamsContentQueued.putString("catalog id", p.catalog?.id ?: "")
            proparamsContentQueued.putString("content id", p.id ?: "")
            proparamsContentQueued.putString("content duration", (p.duration ?: 0L).toString())
            // A null catalog type is concatenated as text, giving "null_page".
            proparamsContentQueued.putString("source", p.catalog?.type + "_page")
            proparamsContentQueued.putStringArrayList(
                "genre",
                ArrayList(p.genres.orEmpty().map { it.name.orEmpty() })
            )
            proparamsContentQueued.putString("catalog source", p.source ?: "")
            proparamsContentQueued.putString(
                "no. of contents in queue",
                PlayerQueue.getQueue().size.toString()
            )
            CounterAnalytics.trackBundle(
                "content queued",
                proparamsContentQueued
            )

            // Holds the same fields as the bundle above, minus the queue size, and is sent through
            // the second helper.
            val params = Bundle()
            params.putString("vertical", p.catalog?.type ?: (p.entitySubType ?: ""))
            params.putString("catalog title", p.catalog?.title ?: "")
            params.putString("content title", p.title ?: "")
            params.putString("catalog id", p.catalog?.id ?: "")
            params.putString("content id", p.id ?: "")
            params.putString("content duration", (p.duration ?: 0L).toString())
            params.putString("source", p.catalog?.type + "_page")
            params.putStringArrayList(
                "genre",
                ArrayList(p.genres.orEmpty().map { it.name.orEmpty() })
            )
            params.putString("catalog source", p.source ?: "")
            CleverTapHelper.trackBundleEvent(fragment.ctx, "content queued", params)
        }
    }

    // Locked content goes to the unlock flow, anything else is played
    fun playOrUnlock(fragment: EpisodeDetailFragment) {
        // A null content or a null isLocked flag leads to playback.
        if (fragment.content?.isLocked == true) {
            fragment.showUnlockOptions(true)
        } else {
            fragment.playContent()
        }
    }

    /**
     * Matches the background's height to the header content's current height, then loads the image
     * with the given position. The height comes from layout, so it is 0 if the header has not been
     * laid out yet.
     */
    fun adjustHeaderAndShow(fragment: EpisodeDetailFragment, imageUrl: String, position: Int) {
        val params = fragment.binding.headerBackground.layoutParams
        val layoutHeight = fragment.binding.headerContent.height
        params.height = layoutHeight
        ImageUtils.loadImage(imageUrl, fragment.binding.headerBackground, position)
    }

    /**
     * Hides the keyboard through the toolbar first, then casts ctx to b and calls its
     * onBackPressed.
     */
    fun onBackClick(fragment: EpisodeDetailFragment, view: View) {
        DeviceInfo.hideKeyboard(fragment.binding.toolbar)
        (fragment.ctx as androidx.appcompat.app.b).onBackPressed()
    }
}
