/*
 * Shows the details of one episode and binds the loaded `content` to the views of `binding`.
 * `newInstance` stores the episode id, both sources, the play-directly flag and the extra data in
 * the fragment's arguments under fixed string keys. `updateUi` reads the mutable fields `content`,
 * `followValue`, `playContentDirectly` and the two adapters, and decides each section's visibility
 * from the premium state, the catalog type and which content fields are present. `binding` and
 * `ctx` are lateinit, so both must be assigned before `updateUi` runs. A null `content` makes
 * every null-safe check below fall to its non-premium, hidden-or-default branch.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.ExoNotificationData
import noice.app.model.ExtraData
import noice.app.model.user.User
import noice.app.modules.podcast.model.Content

class EpisodeDetailFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener {

    companion object {
        /**
         * Builds the fragment with every argument in one Bundle, so the values are kept when the
         * system recreates the fragment.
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
            // `extraData` may be null, and the null is stored under its key as is.
            bundle.putParcelable("EXTRA_DATA", extraData)
            fragment.arguments = bundle
            return fragment
        }
    }

    var extraData: ExtraData? = null
    var exoNotificationData: ExoNotificationData? = null
    lateinit var binding: EpisodeDetailBinding
    lateinit var ctx: Context
    var content: Content? = null
    var creatorAdapter: CreatorAdapter? = null
    var episodeAdapter: GenreAdapter? = null
    /**
     * Set from the follow user action's `actionValue` in `updateUi`, or 0.0 when that value is
     * null.
     */
    var followValue = 0.0
    /**
     * One-shot flag: `updateUi` clicks play once and then clears it.
     */
    var playContentDirectly = false
    /**
     * Starts empty.
     */
    var users = ArrayList<User>()

    // Binds the loaded episode to the views and shows or hides the sections that depend on it.
    fun updateUi() {

        // Each `content?.x == true` test treats a null content or field as false, so premium-only
        // views stay hidden when data is missing.
        with(binding) {
            actionsLayout.visibility = if (content?.isPremiumUnpurchased()==true)View.GONE else View.VISIBLE

            // The download button is hidden only when `isDownloadable` is explicitly false or the
            // content is premium and unpurchased; a null `isDownloadable` leaves it visible.
            if (content?.isDownloadable==false || (content?.isPremiumUnpurchased()==true))downloadButton.visibility=View.GONE else downloadButton.visibility=View.VISIBLE

            refreshPlayState()

            checkDownloadState()

            // The catalog type string picks the header layout. Audiobooks get the save label with
            // a bookmark icon and creator names. Audio series get a subscriber count. Other types
            // set the count only when `followers` is non-null.
            if (content?.catalog?.type =="audiobook"){
                followLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp30)
                followText.text=getString(R.string.save)
                followText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_bookmark_white_14dp, 0, 0, 0
                )
                channelSubtitle.text=AppUtils.instance.getChannelUsersNames(content?.catalog)
                showAllText.text = getString(R.string.show_all_chapter)

                channelInfoLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp156)
                channelInfoLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else if (content?.catalog?.type=="audioseries"){
                followLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp30)
                // A null follower count is formatted as 0 here.
                channelSubtitle.text=getString(R.string.s_subscribers,AppUtils.instance.formatThousands(content?.catalogMeta?.aggregations?.followers?:0))

                channelInfoLayout.layoutParams.width= ctx.resources.getDimensionPixelSize(R.dimen.dp156)
                channelInfoLayout.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            else if (content?.catalogMeta?.aggregations?.followers!=null)
                channelSubtitle.text=getString(R.string.s_subscribers,AppUtils.instance.formatThousands(content?.catalogMeta?.aggregations?.followers?:0))


            // Unpurchased premium content shows the unlock price, which falls back to 0, and skips
            // `updateBadges`.
            if (content?.isPremiumUnpurchased()==true) {
                playButton.setPremiumContentRestrictions(true)
                unlockText.text = getString(R.string.unlock_content_with_coins,(content?.price?:0))
                unlockText.visibility = View.VISIBLE
            } else {
                playButton.setPremiumContentRestrictions(false)
                updateBadges()
                unlockText.visibility = View.GONE
            }

            // The `!!` below is reached only after this non-empty check.
            if (content?.genres.isNullOrEmpty().not()) {
                genreList.visibility = View.VISIBLE
                episodeAdapter?.replaceItems(content?.genres!!)
            }
            else genreList.visibility = View.GONE

            if (content?.users.isNullOrEmpty().not()) {
                mediaDetailCreatorList.visibility = View.VISIBLE
                // The users are passed to the adapter as a new ArrayList copied from
                // `content.users`.
                creatorAdapter?.replaceUsers(ArrayList(content?.users!!))
            }
            else mediaDetailCreatorList.visibility = View.GONE

            AppUtils.instance.setTextWithIcon(episodeName,content?.title,content?.showVideo,R.drawable.video_filled_15dp)

            podcastDetailEpisodeTitle.text = content?.title  ?:""

            updatePlayedState()

            // The description is hidden only when both the plain and HTML texts are null or empty;
            // otherwise the HTML text wins.
            if (content?.description.isNullOrEmpty() && content?.htmlDescription.isNullOrEmpty())
            podcastDetailEpisodeDesc.visibility = View.GONE else{

                val episodeDesc = (if (!content?.htmlDescription.isNullOrEmpty()) content?.htmlDescription else content?.description).toString()
                podcastDetailEpisodeDesc.text = episodeDesc
                podcastDetailEpisodeDesc.setListener(ReadMoreListener(episodeDesc,this@EpisodeDetailFragment))
                podcastDetailEpisodeDesc.visibility = View.VISIBLE
            }


            // When `publishedAt` is empty, the date view is left with whatever text it already
            // had.
            if (content?.publishedAt.isNullOrEmpty().not())
                podcastDetailPubData.text = DateFormatter.instance.formatDayMonthYear(content?.publishedAt!!)

            content?.meta?.aggregations?.listens?.let {
                // Listens are converted to a string before dot-grouping, for example 1234567
                // becomes "1234567" before formatting.
                mediaDetailGeneralPlayCount.text = AppUtils.instance.formatNumberWithDots(content?.meta?.aggregations?.listens.toString())
            }

            if (content?.catalog?.title.isNullOrEmpty().not()) {
                tv_podcast_title.text = content?.catalog?.title
            }

            // The catalog thumbnail loads only when `catalog.image` is present. Audiobook and
            // audio series use `compImage` and other types use `smallImage`, with `catalog.image`
            // as the fallback URL.
            if (content?.catalog?.image.isNullOrEmpty().not()) {
                var url : String?
                var placeHolder : Int
                if (content?.catalog?.type=="audiobook" || content?.catalog?.type =="audioseries") {
                    url = content?.catalog?.compImage
                    placeHolder = R.drawable.ic_audiobook_default
                } else {
                    url = content?.catalog?.smallImage
                    placeHolder = R.drawable.ic_thumb_square}
                ImageUtils.loadImage(ivThumbnail,url,placeholder = placeHolder,fallbackUrl = content?.catalog?.image)
            }

            // Uses the first action that matches FOLLOW, ignoring case. If none matches,
            // `followValue` keeps its earlier value and the button is not refreshed.
            var action = content?.catalogMeta?.userActions?.firstOrNull {
                it.action.equals(UserAction.FOLLOW.action, true)
            }
            action?.let {
                followValue = it.actionValue ?: 0.0
                updateFollowButton()
            }

            updateCommentCount()
            // Disabled comments hide every comment entry point. Otherwise, unpurchased premium
            // content shows the placeholder and button unless the comment count is exactly 0; a
            // null count counts as not 0, so they are shown.
            if (content?.commentsDisabled==true) {
                comments.disabledCommentsText.visibility = View.VISIBLE
                mediaDetailCommentIcon.visibility = View.GONE
                mediaDetailAllComments.visibility = View.GONE
                commentPlaceholderText.visibility = View.GONE
                addCommentLayout.visibility = View.GONE
            } else {

                comments.disabledCommentsText.visibility = View.GONE
                mediaDetailAllComments.visibility = View.VISIBLE

                if (content?.isPremiumUnpurchased() == true) {
                    if (content?.meta?.aggregations?.comments==0) {
                        commentPlaceholderText.visibility = View.GONE
                        commentButton.visibility = View.GONE
                    } else {
                        commentPlaceholderText.visibility = View.VISIBLE
                        commentButton.visibility = View.VISIBLE
                    }
                    mediaDetailCommentCount.visibility = View.GONE
                    commentAddIcon.visibility = View.GONE
                    mediaDetailCommentIcon.visibility = View.GONE
                } else {
                    mediaDetailCommentCount.visibility = View.VISIBLE
                    commentAddIcon.visibility = View.VISIBLE
                    updateCommentSection()
                }
            }

            // The flag is cleared after the click so that later calls to `updateUi` do not start
            // playback again.
            if(playContentDirectly) {
                binding.playButton.performClick()
                playContentDirectly = false
            }

            // The episode cover uses the same type-based URL and placeholder choice as the
            // thumbnail, with `content.image` as the fallback.
            if (content?.image.isNullOrEmpty().not()) {
                val url : String?
                val placeHolder : Int
                if (content?.catalog?.type=="audiobook" || content?.catalog?.type =="audioseries") {
                    url = content?.compressedImageUrl
                    placeHolder = R.drawable.ic_audiobook_default
                } else {
                    url = content?.image300Url
                    placeHolder = R.drawable.ic_thumb_square}
                ImageUtils.loadImage(podcastEpisodeCoverIv,url,placeholder = placeHolder,fallbackUrl = content?.image)

                // Posted so that `adjustHeaderAndShow` runs after the root view's pending layout
                // pass, using the URL and placeholder chosen above.
                podcastEpisodeRoot.post{
                   adjustHeaderAndShow(url.toString(), placeHolder)}
            }
        }
    }

}
