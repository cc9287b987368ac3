/*
 * Drives the episode detail screen for podcast episodes and audiobook chapters. updateDownloadUi
 * maps an ExoPlayer download state onto the status text, icon and progress bar, and calls
 * releaseDownload to detach the download listener once a state is final. The comment methods share
 * the comments list with commentAdapter, locating a comment by equality and passing its index to
 * the adapter after a reaction or pin. The tracking, ad, count and badge methods read the shared
 * content, source, pageSource and extraData fields. ctx and binding must be set before any method
 * that touches views or resources runs.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.offline.Download
import com.google.android.material.appbar.AppBarLayout
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.UserAction
import noice.app.exoplayer.ExoPlayerDownloadTracker
import noice.app.model.ExtraData
import noice.app.model.ads.AdsResponse
import noice.app.modules.chat.model.PinComment
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content

// Episode page: download state display, comment sheet and reaction handling,
// badges, ads and analytics.
class EpisodeDetailFragment : BaseFragment(), AppBarLayout.h {

    /**
     * Must be assigned before updateDownloadUi, loadAds or trackPageView run, or the lateinit
     * access throws.
     */
    lateinit var ctx: Context

    private var content: Content? = null
    /**
     * Comments are located in this list with indexOf, so matching relies on Comment equality.
     */
    private var comments: ArrayList<Comment> = arrayListOf()
    private var commentAdapter: CommentAdapter? = null
    private var commentSheet: CommentSheet? = null

    /**
     * Holds the last pin request built by pinOrUnpinComment; later calls overwrite it.
     */
    lateinit var pinUnpinComment: PinComment

    /**
     * Passed to CommentSheet and to comment analytics; it stays empty until assigned.
     */
    var episodeId: String = ""
    lateinit var binding: PodcastDetailBinding
    /**
     * Keeps the last reported download state, so a call with a null download redraws that state
     * again.
     */
    private var downloadState: Int = 0

    private var source: String? = null
    private var pageSource = ""

    private var adsResponse: AdsResponse? = null
    private var extraData: ExtraData? = null

    private var downloadListener: ExoPlayerDownloadTracker.DownloadCallback? = null

    fun updateDownloadUi(ou: Download?) {
        // A null download leaves downloadState unchanged, so the when below repeats the previous
        // state's UI.
        ou?.let {
            downloadState = it.state
        }
        // 0 queued, 1 stopped, 2 downloading, 3 completed
        when (downloadState) {
            // Completed is a final state, so the tracker listener is detached here.
            3 -> {
                releaseDownload()
                binding.downloadStatusText.text = getString(R.string.downloaded)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_grey)
                binding.downloadProgress.visibility = View.GONE
            }

            // Stopped also releases the listener and shows the plain download action again.
            1 -> {
                releaseDownload()
                binding.downloadStatusText.text = getString(R.string.download)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadProgress.visibility = View.GONE
            }

            // Only this branch uses the download's progress, truncated by toInt, so 42.7 shows as
            // 42; with a null download it shows 0.
            2 -> {
                binding.downloadStatusText.text = getString(R.string.downloading)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                binding.downloadProgress.progress = ou?.progress()?.toInt() ?: 0
                binding.downloadProgress.visibility = View.VISIBLE
            }

            // Queued keeps the listener attached, because later progress callbacks still need to
            // reach this method.
            0 -> {
                binding.downloadStatusText.text = getString(R.string.in_queue)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download_stop)
                binding.downloadProgress.progress = 0
                binding.downloadProgress.visibility = View.VISIBLE
            }

            else -> {
                // Covers the other ExoPlayer states, such as failed, removing and restarting, and
                // shows the screen as not downloaded.
                releaseDownload()
                binding.downloadStatusText.text = getString(R.string.download)
                binding.downloadStatusText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
                binding.downloadIcon.setImageResource(R.drawable.ic_download)
                binding.downloadProgress.visibility = View.GONE
            }
        }
    }

    fun openCommentSheet() {
        // Does nothing until content is loaded, because the sheet needs the Content object.
        val content = content ?: return
        commentSheet = CommentSheet.newInstance(episodeId, content, "Podcast_Episode_Page")
        commentSheet?.show(childFragmentManager, "comment")
    }

    fun updateCommentReaction(actionType: String, data: Comment, shouldCallApi: Boolean) {
        // Only a "like" action type looks up the user's existing LIKE entry in the comment's meta.
        val actionLike = if (actionType == "like") {
            data.meta?.userActions?.find { it.action == UserAction.LIKE.action }
        } else null
        // For "dislike" this holds the DISLIKE entry; otherwise it takes actionLike, so a "like"
        // also reaches the community call below.
        var actionDislike = if (actionType == "dislike") {
            data.meta?.userActions?.find { it.action == UserAction.DISLIKE.action }
        } else actionLike

        // The comment is written back at its own index and the adapter is told; a comment not in
        // the list is skipped.
        val index = comments.indexOf(data)
        if (index != -1) {
            comments[index] = data
            commentAdapter?.r(index)
        }

        // With shouldCallApi false, the list is refreshed locally but no analytics or network call
        // is made.
        if (shouldCallApi) {
            AnalyticsTracker.logCommentEvent(
                "comment",
                data.id,
                episodeId,
                actionType,
                "podcast"
            )
            // The observer is empty, so the response is ignored; the call runs only while an
            // action entry was found.
            actionDislike?.let { action ->
                channelViewModel.getCommunity(action)
                    .observe(this) {}
            }
        }
    }

    fun pinOrUnpinComment(data: Comment, type: Int) {
        // The pin request is rebuilt only for items whose type is "comment"; for other types the
        // earlier request is sent.
        if (data.type == "comment") {
            // type 203 pins the comment
            pinUnpinComment = PinComment(
                data.message.toString(),
                type == 203
            )
        }

        // Once the response is observed, the comment is looked up again and its index is passed to
        // the adapter so the row redraws.
        channelViewModel.pinComment(
            data.id.toString(),
            pinUnpinComment
        )
            .observe(viewLifecycleOwner) {
                val index = comments.indexOf(data)
                if (index != -1) {
                    commentAdapter?.r(index)
                }
            }
    }

    fun releaseDownload() {
        // Setting the field to null after removal makes repeated calls no-ops.
        downloadListener?.let {
            BaseApplication.instance.downloadTracker.removeListener(it)
            downloadListener = null
        }
    }

    fun trackFollowEvent(action: MediaAction) {
        if (action.entitySubType == "audiobook") {
            // An actionValue of exactly 1.0 counts as a follow; any other value decrements the
            // counter.
            if (action.actionValue == 1.0) {
                PlayerAnalytics.trackIntEvent("total audiobook collection", 1)
            } else {
                PlayerAnalytics.trackIntEvent("total audiobook collection", -1)
            }
        } else {
            if (action.actionValue == 1.0) {
                PlayerAnalytics.trackIntEvent("total podcast catalog followed", 1)
            } else {
                PlayerAnalytics.trackIntEvent("total podcast catalog followed", -1)
            }
        }
    }

    fun trackDownloadEvent(shouldIncrease: Boolean) {
        // Any catalog type except "audiobook", including null, is counted as a podcast episode
        // download.
        val name = if (content?.catalog?.type == "audiobook") {
            "total audiobook chapter downloads"
        } else {
            "total podcast episode downloads"
        }
        if (shouldIncrease) PlayerAnalytics.trackIntEvent(name, 1)
        else PlayerAnalytics.trackIntEvent(name, -1)
    }

    fun trackPageView() {
        // Missing content fields are sent as empty strings, but entitySubType may be null.
        AnalyticsTracker.logPageOpened(
            content?.entitySubType,
            "podcast_page_opened",
            content?.id ?: "",
            content?.title ?: "",
            catalogSource = content?.catalog?.source ?: "",
            catalogId = content?.catalog?.id ?: "",
            catalogTitle = content?.catalog?.title ?: "",
            entityId = content?.id ?: "",
            extraData = extraData
        )

        // Only a "podcast" catalog type is logged as the episode page; every other type, null
        // included, is logged as the audiobook chapter page.
        if (content?.catalog?.type == "podcast") {
            val myBundle = Bundle()
            myBundle.putString("screen_name", "Podcast_Episode_Page")
            myBundle.putString(
                "previousScreen",
                source
            )
            myBundle.putString("catalogTitle", content?.catalog?.title)
            myBundle.putString("catalogId", content?.catalog?.id)
            myBundle.putString("contentTitle", content?.title)
            myBundle.putString("contentId", content?.id)
            myBundle.putString("entitySubtype", content?.catalog?.type)
            AnalyticsTracker.logEventWithSession("screen_view", myBundle)
        } else {
            val myBundle = Bundle()
            myBundle.putString("screen_name", "Audiobook_Chapter_Page")
            myBundle.putString(
                "previousScreen",
                source
            )
            myBundle.putString("catalogTitle", content?.catalog?.title)
            myBundle.putString("catalogId", content?.catalog?.id)
            myBundle.putString("contentTitle", content?.title)
            myBundle.putString("contentId", content?.id)
            myBundle.putString("entitySubtype", content?.catalog?.type)
            AnalyticsTracker.logEventWithSession("screen_view", myBundle)
        }

        // Both trackers receive the same source, pageSource and extraData that were passed to
        // logPageOpened.
        PlayerAnalytics.trackContentEvent("detail page viewed", source, pageSource, content, extraData)
        EventTracker.trackContentEvent(ctx, "detail page viewed", source, pageSource, content, extraData)
    }

    fun loadAds() {
        val adContainerView = AdContainerView(ctx)
        // Ad size and id come from adsResponse and may be null if no ads config was loaded; genres
        // and catalog type go with the request.
        adContainerView.loadBannerAd(
            adsResponse?.config?.adSize,
            adsResponse?.config?.adId,
            binding.frameAdView,
            joinGenres(),
            content?.catalog?.type ?: ""
        )
        binding.frameAdView.visibility = View.VISIBLE
        // Each call creates a new container and adds it to frameAdView.
        binding.frameAdView.addView(adContainerView)
    }

    fun updateCommentCount() {
        // Nothing changes when the comment aggregation is missing; a count of zero still shows its
        // formatted value.
        content?.meta?.aggregations?.comments?.let {
            val commentCount = AppUtils.formatNumberWithDots(it.toString())
            binding.commentCountText.text = commentCount
            // A zero count shows the plain see-more label; any other count puts the formatted
            // number into the label.
            binding.seeMoreText.text =
                if (content?.meta?.aggregations?.comments == 0)
                    getString(R.string.see_more)
                else
                    getString(
                        R.string.see_more_count,
                        commentCount
                    )
        }
    }

    fun updateBadges() {
        // Livestreams never get a source badge. "exclusive" and "original" must match exactly,
        // while "special" matches in any case.
        val isSpecial = content?.catalog?.type != "livestream" && (
                content?.catalog?.source.equals("exclusive") ||
                content?.catalog?.source.equals("original") ||
                content?.catalog?.source.equals("special", ignoreCase = true))

        if (isSpecial) {
            // The badge shows the source upper-cased, so "Special" displays as SPECIAL.
            binding.sourceBadgeText.text = content?.catalog?.source?.uppercase()
            binding.sourceBadgeText.visibility = View.VISIBLE
            binding.badgeDivider.visibility = View.VISIBLE
        } else {
            binding.sourceBadgeText.visibility = View.GONE
            binding.badgeDivider.visibility = View.GONE
        }

        if (content?.isPremium == true) {
            binding.premiumBadge.visibility = View.VISIBLE
            // The premium badge hides the divider even when the source badge is visible.
            binding.badgeDivider.visibility = View.GONE
            // A non-empty early access finish date switches the premium badge to the early access
            // image.
            if (!content?.earlyAccessFinishDate.isNullOrEmpty()) {
                binding.premiumBadge.setImageResource(R.drawable.early_access_badge_big)
            } else {
                binding.premiumBadge.setImageResource(R.drawable.ic_vip_badge)
            }
        } else {
            binding.premiumBadge.visibility = View.GONE
        }
    }

}
