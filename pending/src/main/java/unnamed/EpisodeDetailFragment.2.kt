/*
 * Handles three user actions on an episode detail screen: toggling the episode's played flag,
 * starting or removing a download, and opening a login dialog, plus a factory that packs the
 * screen's arguments into a Bundle. The played toggle first redraws the progress bar and duration
 * text, logs analytics, flips content.meta.markedAsPlayed and restyles the button. It then copies
 * the new flag into the matching item of PlayerState's content list, posts that item on EventBus
 * and sends an EventPost. Both the toggle and the download handler stop early with a message when
 * there is no network, and downloads also require a logged-in user.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.podcast.model.Content
import noice.app.modules.podcast.model.EventPost
import noice.app.modules.podcast.model.Payload
import noice.app.utils.PrefUtils
import org.greenrobot.eventbus.EventBus

class EpisodeDetailFragment : BaseFragment7(), AppBarLayout.h {


    /**
     * Needs binding and ctx to be assigned first; a null content or meta counts as not played, so
     * the click marks it as played.
     */
    fun toggleMarkedAsPlayed() {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            ctx.getString(R.string.this_action_requires_internet).also {
                MessageUtils.showMessage(binding, it)
            }

            return
        }
        // Read before the flag is flipped, so the event name, analytics name and progress display
        // all describe the transition; e.g. true here yields "markedUnplayed" and the elapsed-time
        // progress view.
        val markedAsPlayedBeforeClick = content?.meta?.markedAsPlayed == true
        var eventName = "markedPlayed"
        var analyticsName = "content_marked_as_played"
        if (markedAsPlayedBeforeClick) {
            eventName = "markedUnplayed"
            analyticsName = "content_marked_as_unplayed"
            // When unmarking, progress and time left come back from timeElapsed if present;
            // otherwise the bar is hidden and the full duration is shown, or the text is left as
            // is when duration is also null.
            if (content?.meta?.timeElapsed != null) {
                binding.durationText.text = getString(
                    R.string.int_minutes_left_text,
                    DateFormatter.formatMinutesRounded(content?.meta?.timeElapsed)
                )
                binding.progressBar.progress =
                    ((content?.meta?.timeElapsed ?: 0L) / getContentDuration(content) * 100).toInt()
                binding.progressBar.visibility = View.VISIBLE

            } else {
                binding.progressBar.visibility = View.GONE
                if (content?.duration != null) {
                    binding.durationText.text = getString(
                        R.string.int_minutes,
                        DateFormatter.formatMinutesRounded(content?.duration)
                    )
                }
            }
        } else {
            // Marking as played always fills the bar to 100, whatever the elapsed time.
            binding.durationText.text = getString(
                R.string.int_minutes_left_text,
                DateFormatter.formatMinutesRounded(content?.meta?.timeElapsed)
            )
            binding.progressBar.progress = 100
            binding.progressBar.visibility = View.VISIBLE
        }
        AnalyticsTracker.logEvent(
            catalogType = content?.catalog?.type.toString(),
            catalogId = content?.id,
            contentId = content?.catalog?.id ?: "",
            eventName = analyticsName,
            source = "podcast",
            playedMillis = content?.meta?.timeElapsed.toString(),
            duration = content?.duration.toString(),
            contentTitle = content?.catalog?.title ?: "",
            episodeTitle = content?.title ?: ""
        )
        // Built from the meta values as they stand before the flag flips; a null timeElapsed or
        // duration stays null after the safe toInt call.
        val payloadUserEpisode = Payload(
            userTimeElapsed = content?.meta?.timeElapsed?.toInt(),
            contentId = content?.id,
            contentType = "content",
            contentSubtype = content?.catalog?.type,
            source = "episode_page",
            appSessionId = PrefUtils.getAppSessionId(),
            duration = content?.duration?.toInt(),
            catalogType = content?.catalog?.id ?: ""
        )
        val userEpisode = EventPost(
            name = eventName,
            payload = payloadUserEpisode,
            userId = content?.id ?: ""
        )
        // Inverts the flag and restyles the button to match; compoundDrawables index 1 is the top
        // drawable, and the safe call skips tinting when none is set.
        if (content?.meta?.markedAsPlayed == true) {
            content?.meta?.markedAsPlayed = false
            binding.markAsPlayedButton.text =
                getString(R.string.mark_as_played)
            binding.markAsPlayedButton.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            binding.markAsPlayedButton.compoundDrawables.get(1)?.setTint(ContextCompat.getColor(ctx, R.color.white));
        } else {
            content?.meta?.markedAsPlayed = true
            binding.markAsPlayedButton.text =
                getString(R.string.marked_as_played)
            binding.markAsPlayedButton.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
            binding.markAsPlayedButton.compoundDrawables.get(1)?.setTint(ContextCompat.getColor(ctx, R.color.white50));
        }
        // Only the item whose id equals episodeId is updated; when the list is null or has no
        // match, PlayerState is not touched and nothing is posted on EventBus.
        PlayerState.getContentList()?.let { contentList ->
            contentList.find { it.id == episodeId }?.let {
                it.meta?.markedAsPlayed = content?.meta?.markedAsPlayed
                // The item is written back at its own index before the whole list is handed to
                // PlayerState.setContentList.
                contentList[contentList.indexOf(it)] = it
                PlayerState.setContentList(contentList)
                EventBus.getDefault().post(ActionEvent(it, actionType = 112))
            }
        }
        // Online, the event goes through channelViewModel; otherwise EventPostSender runs in a
        // coroutine on Dispatchers.IO.
        if (NetworkUtils.isNetworkAvailable(ctx)) {
            channelViewModel.postEvent(userEpisode)
        } else {
            CoroutineScope(Dispatchers.IO).launch {
                EventPostSender(userEpisode)
            }
        }
    }

    /**
     * ctx must be a HomeActivity, or the cast throws ClassCastException.
     */
    fun onLoginClicked(sender: View) {
        val loginData = LoginDataProvider.getLoginDialogData("login-on-comment")
        (ctx as HomeActivity).showLoginDialog(requestType = loginData)
    }

    /**
     * Checks run in order: network, then login, then the action chosen by downloadState.
     */
    fun onDownloadClicked(sender: View) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            ctx.getString(R.string.this_action_requires_internet).also {
                MessageUtils.showMessage(binding, it)
            }

            return
        }
        if (!PrefUtils.isLoggedIn()) {
            val loginData = LoginDataProvider.getLoginDialogData("login-download")
            (ctx as HomeActivity).showLoginDialog(source = "episode_page", requestType = loginData)
            return
        }


        when (downloadState) {
            // states from which a download can be (re)started
            -1, 1, 4 -> {
                content?.let {
                    // The state and its UI are updated before playContent is called with the
                    // non-null content; a null content leaves everything unchanged.
                    downloadState = 0
                    updateDownloadState()
                    playContent(it)
                    AnalyticsTracker.logEvent(
                        content?.catalog?.type ?: "",
                        content?.id ?: "",
                        content?.id,
                        "content_download_clicked",
                        "${content?.catalog?.type}_page",
                        "${content?.meta?.timeElapsed ?: 0L}",
                        "${content?.duration ?: 0L}",
                        "",
                        content?.catalog?.title ?: "",
                        content?.title ?: ""
                    )
                }
            }

            // already downloaded: ask before deleting
            3 -> {
                // Removal of the stored episode happens only after the user confirms in the
                // dialog.
                ConfirmDialog.Builder()
                    .setTitle(ctx.getString(R.string.delete_download))
                    .setMessage(ctx.getString(R.string.delete_dowload_msg))
                    .setCallback(object : ConfirmDialog.Callback() {
                        override fun onConfirmed() {
                            super.onConfirmed()
                            DownloadUtils.getDownloadHelper()
                                .removeDownload(ctx, episodeId, "", 0, true)
                        }

                    })
                    .show(childFragmentManager)
            }

            else -> {
                // Every state not listed above, including 0, stops the download for episodeId.
                DownloadUtils.stopDownload(episodeId)
            }
        }
    }

    /**
     * Both lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var binding: EpisodeDetailBinding
    lateinit var ctx: Context
    var extraData: ExtraData? = null
    var content: Content? = null
    var notificationData: ExoNotificationData? = null

    var source: String? = null
    var isFromloginScreen: Boolean = false
    var followValue = 0.0

    /**
     * Used as the key for matching PlayerState items and for the download calls; an empty value
     * matches no real id.
     */
    var episodeId: String = ""
    /**
     * Chooses the branch in onDownloadClicked: -1, 1 and 4 start a download, 3 asks to delete, and
     * any other value stops it.
     */
    var downloadState = 0

    companion object Factory {
        /**
         * Arguments are stored under fixed keys that have to be read back with the same strings;
         * EXTRA_DATA may be null.
         */
        fun newInstance(
            episodeId: String,
            source: String,
            pageSource: String,
            playContentDirectly: Boolean,
            data: ExtraData?
        ): EpisodeDetailFragment {
            val fragment = EpisodeDetailFragment()
            val bundle = Bundle()
            bundle.putString("EPISODE_ID", episodeId)
            bundle.putString("SOURCE", source)
            bundle.putString("PAGE_SOURCE", pageSource)
            bundle.putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
            bundle.putParcelable("EXTRA_DATA", data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
