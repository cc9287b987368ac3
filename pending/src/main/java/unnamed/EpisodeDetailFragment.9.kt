/*
 * Shows an episode's details by observing content and ads data from a view model provided by the
 * base class, and passing each result to helpers that update the bound views. Between callbacks it
 * keeps state in fields such as the loaded content, the follow value and the creator list.
 * Playback starts through the application's download tracker. A completed download is saved to the
 * local database with catalog fields copied onto the content. Follower counts and progress text
 * are adjusted in place, and the companion factory packs the fragment's inputs into its arguments
 * bundle.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import com.google.android.material.appbar.AppBarLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.Priority
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.podcast.model.Content
import noice.app.room.Downloads
import noice.app.utils.PrefUtils
import kotlin.math.max

class EpisodeDetailFragment : BaseFragment7(), AppBarLayout.OnOffsetChangedListener {

    private lateinit var binding: PodcastDetailBinding
    private lateinit var context: Context
    private var episodeId = ""
    private var pageSource = ""
    private var playContentDirectly = false
    private var notificationData: ExoNotificationData? = null
    private var content: Content? = null
    private var addCommentPending = false
    private var followValue = 0.0
    private var commentSheet: CommentSheet? = null
    private lateinit var creatorAdapter: UserListAdapter
    private var users = ArrayList<User>()

    private fun observeAdsResponse() {
        // Ads are applied only when the status is SUCCESS and the payload's isActive is true; any
        // other status is ignored. After the response is stored, the content views are refreshed
        // so they reflect it.
        val adsResponse = channelViewModel.pageData("page", "contentDetail")
        adsResponse.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                ResourceStatus.SUCCESS -> if (resource?.data?.data?.isActive == true) {
                    setAdsResponse(resource?.data?.data)
                    refreshContentViews()
                }
                else -> {
                }
            }
        }
    }

    private fun playContent(content: Content) {
        // The content goes to the download tracker with a null first argument and a fixed source
        // label, and only after that call is a download listener registered.
        BaseApplication.application.downloadTracker.startDownload(null, content, "Podcast_Episode_Screen")
        registerDownloadListener()
    }

    private fun loadContent(isForced: Boolean) {
        // LOADING with cached data updates the views with a second argument of true, and LOADING
        // without data does nothing. SUCCESS without data, and any other status including null,
        // shows the error view with the resource message.
        val contentResponse = channelViewModel.contentData(episodeId, isForced)
        contentResponse.observe(viewLifecycleOwner) { resource ->
            when (resource?.status) {
                ResourceStatus.LOADING ->
                    if (resource?.data?.data != null) {
                        updateFromResource(resource, true)
                    }
                ResourceStatus.SUCCESS ->
                    if (resource?.data?.data != null) {
                        updateFromResource(resource)
                    } else {
                        binding.errorView.showError(resource?.message)
                    }
                else -> binding.errorView.showError(resource?.message)
            }
        }
    }

    private fun updateContentInDb() {
        val user = PrefUtils.getCurrentUser()
        val userId = user?.id
        // Nothing is written unless there is a current user id and content is loaded.
        if (userId == null || content == null) {
            return
        }
        // The work runs on the IO dispatcher in a new scope that is not tied to the view
        // lifecycle. Content is read again when the coroutine runs, so it must still be non-null
        // then, since it is dereferenced with !! at the insert.
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseApplication.application.downloadTracker.isCompletedFromSource(
                    episodeId,
                    content?.url
                )
            ) {
                // update to new object
                content?.catalogType = content?.catalog?.type
                // Catalog fields are copied onto flat fields of the content before saving, so the
                // stored record carries them; if catalog is null, all four become null.
                content?.catalogTitle = content?.catalog?.title
                content?.catalogId = content?.catalog?.id
                content?.source = content?.catalog?.source
                BaseApplication.application.appDatabase.downloadsDao.insertDownload(
                    Downloads(
                        userId,
                        episodeId,
                        content!!
                    )
                )
            }
        }
    }

    private fun buildNotificationData(): ExoNotificationData? {
        // Mapped data is returned only when no notification data is set yet and content exists; in
        // every other case the result is null.
        if (notificationData == null && content != null) {
            return MediaContentMapper.contentToNotificationData(
                content!!,
                Priority.PLAYING.type,
                "content",
                pageSource
            )
        }
        return null
    }

    private fun updateFollowers() {
        // A positive followValue with a known count increments it, so 41 becomes 42. Otherwise a
        // count above zero is decremented, and 0 stays 0. The new count is written back to
        // content, and the subscriber text changes only when the catalog type is not "audiobook".
        if (followValue > 0 && content?.catalogMeta?.aggregations?.followers != null) {
            var followerCount = content?.catalogMeta?.aggregations?.followers ?: 0
            followerCount += 1
            content?.catalogMeta?.aggregations?.followers = followerCount
            if (content?.catalog?.type != "audiobook") {
                binding.txtSubscribers.text =
                    getString(R.string.s_subscribers, AppUtils.formatThousands(followerCount))
            }
        } else {
            if (content?.catalogMeta?.aggregations?.followers ?: 0 > 0) {
                var followerCount = content?.catalogMeta?.aggregations?.followers ?: 0
                followerCount -= 1
                content?.catalogMeta?.aggregations?.followers = followerCount
                if (content?.catalog?.type != "audiobook") {
                    binding.txtSubscribers.text =
                        getString(R.string.s_subscribers, AppUtils.formatThousands(followerCount))
                }
            }
        }
    }

    private fun joinGenres(): String =
        content?.genres?.joinToString(",", transform = { genre -> genre.name ?: "" })?.trim() ?: ""

    private fun updateProgress(duration: Long, timeElapsed: Int) {
        // A zero duration hides the bar and, if the content has a duration, shows the total
        // minutes instead.
        if (duration != 0L) {
            // An elapsed value of 100 counts as finished. Otherwise the remaining time uses the
            // content's own duration and meta timeElapsed rather than the parameters, clamped at
            // zero, so a duration of 600 with 900 elapsed formats 0.
            binding.txtDuration.text = if (timeElapsed == 100) {
                getString(R.string.done)
            } else {
                val duration = content?.duration ?: 0L
                val timeElapsed = content?.meta?.timeElapsed ?: 0L
                getString(
                    R.string.int_minutes_left_text,
                    DateFormatter.instance.formatMinutesRounded(max(0L, duration - timeElapsed))
                )
            }
            // The bar's progress comes from the timeElapsed parameter, not from the content's meta
            // value.
            binding.progressBar.progress = timeElapsed
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
            if (content?.duration != null) {
                binding.txtDuration.text = getString(
                    R.string.int_minutes,
                    DateFormatter.instance.formatMinutesRounded(content?.duration)
                )
            }
        }
    }

    companion object Factory {
        fun newInstance(
            episodeId: String,
            source: String,
            pageSource: String,
            playContentDirectly: Boolean,
            extraData: ExtraData?
        ): EpisodeDetailFragment {
            val fragment = EpisodeDetailFragment()
            // Each input is stored under a fixed string key, and extraData may be null.
            val args = Bundle().apply {
                putString("EPISODE_ID", episodeId)
                putString("SOURCE", source)
                putString("PAGE_SOURCE", pageSource)
                putBoolean("PLAY_CONTENT_DIRECTLY", playContentDirectly)
                putParcelable("EXTRA_DATA", extraData)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
