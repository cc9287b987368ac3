/*
 * Drives an episode detail screen: it binds a loaded Content into the UI, keeps the follow/save
 * button in step with a numeric follow value, shows either the comment list or a login prompt, and
 * fades a toolbar title in and out as the app bar collapses. App bar scroll events go through
 * onOffsetChanged, which turns them into a collapse fraction that updateToolbarTitle compares
 * against 0.6. binding and ctx are lateinit, so every method that touches them needs both set
 * first. followValue, comments and isLoading are shared state read and written across several
 * methods.
 */
package unnamed

import android.content.Context
import android.text.Spanned
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import noice.app.R
import noice.app.enums.UserAction
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content
import noice.app.player.models.PlayerEvent
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class EpisodeDetailFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener {
    lateinit var binding: EpisodeDetailBinding
    lateinit var ctx: Context
    var content: Content? = null
    var commentAdapter: CommentAdapter? = null
    // true while the toolbar title is faded in
    var isLoading = false
    /**
     * Any value above zero counts as followed; updateFollowButton also copies it into the
     * content's FOLLOW user action.
     */
    var followValue = 0.0
    /**
     * updateComment finds entries here with equals, so an update only applies when an equal
     * Comment is already in the list.
     */
    var comments = ArrayList<Comment>()
    /**
     * Compared against the player's current item id in onPlayerEvent.
     */
    var episodeId = ""

    /**
     * Picks label and icon by catalog type ("audiobook" gets save wording; any other type,
     * including null, gets subscribe wording) and by whether followValue is positive. It then
     * writes followValue into the first FOLLOW action, matched case-insensitively, so the content
     * object agrees with the button. Nothing is written if there is no such action.
     */
    fun updateFollowButton() {
        if (followValue > 0) {
            when (content?.catalog?.type) {
                "audiobook" -> {
                    binding.txtSubscribe.text = getString(R.string.saved)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_bookmark_grey_filled_14dp,
                        0, 0, 0
                    )
                }
                else -> {
                    binding.txtSubscribe.text = getString(R.string.subscribed)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_following,
                        0, 0, 0
                    )
                }
            }
            binding.txtSubscribe.setTextColor(ContextCompat.getColor(ctx, R.color.white50))
            binding.txtSubscribe.isSelected = true
        } else {
            when (content?.catalog?.type) {
                "audiobook" -> {
                    binding.txtSubscribe.text = getString(R.string.save)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_bookmark_white_14dp,
                        0, 0, 0
                    )
                }
                else -> {
                    binding.txtSubscribe.text = getString(R.string.subscribe)
                    binding.txtSubscribe.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_follower_plus,
                        0, 0, 0
                    )
                }
            }
            binding.txtSubscribe.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            binding.txtSubscribe.isSelected = false
        }
        content?.catalogMeta?.userActions
            ?.firstOrNull { it.action.equals(UserAction.FOLLOW.action, true) }
            ?.let { it.actionValue = followValue}
    }

    fun bindContent(resource: Resource<out ApiResponse<Content>?>, isFromNotification: Boolean) {
        content = resource.data?.data()
        // Falls back to the catalog image when the episode has none. If content itself is null,
        // the apply block is skipped.
        if (content?.image.isNullOrEmpty())
            content?.apply {
                image = catalog?.image
            }
        updateUi()
        commentAdapter?.apply {
            setContent(content)
            notifyDataSetChanged()
        }
        content?.apply {
            // displayAdsEnabled is nullable, so only an explicit true loads ads, and never when
            // the screen was opened from a notification.
            if (displayAdsEnabled == true && !isFromNotification)
                observeAdsResponse()
        }
        updateContentInDb()

        // A page view is tracked only when wasCacheAvailable is exactly false; true or null skips
        // it.
        if (resource.wasCacheAvailable == false)
            trackPageView()
        hideLoader()
    }

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        val totalScrollRange: Int = appBarLayout?.totalScrollRange ?: 0
        // Gives the collapse fraction: 0 when fully expanded and 1 when fully collapsed. For
        // example, an offset of -150 with a range of 300 gives 0.5.
        val value = Math.abs(verticalOffset).toFloat() / totalScrollRange
        onHeaderScrolled(value)
        updateToolbarTitle(value)
    }

    fun updateCommentSection() {
        val isUserLoggedIn = PrefUtils.isLoggedIn()
        if (!isUserLoggedIn) {
            binding.commentLayout.visibility = View.GONE
            binding.txtLoginToComment.visibility = View.VISIBLE
            val string = SpannableString(getString(R.string.login_to_comment))
            // Highlight the first five characters of the prompt
            string.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(ctx, R.color.dull_yellow)
                ), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.txtLoginToComment.text = string
        } else {
            binding.txtLoginToComment.visibility = View.GONE
            binding.commentLayout.visibility = View.VISIBLE
            commentAdapter?.notifyDataSetChanged()
        }
    }

    fun onPlayerEvent(playerEvent: PlayerEvent) {
        // An event for any other item is not forwarded; the button gets a PAUSE_END_LOADER event
        // instead.
        if (playerEvent.getExoData()?.id == episodeId) {
            binding.playButton.onEvent(playerEvent)
        } else {
            binding.playButton.onEvent(PlayerEvent("PAUSE_END_LOADER"))
        }
    }

    fun updateComment(comment: Comment) {
        // indexOf relies on Comment.equals. A result of -1 means no match, and the update is
        // dropped.
        val indexOfMatch = comments.indexOf(comment)
        if (indexOfMatch > -1) {
            comments[indexOfMatch] = comment
            commentAdapter?.notifyItemChanged(indexOfMatch)
        }
    }

    fun updateToolbarTitle(value: Float) {
        // Fades the title in once value reaches 0.6 and out when it drops below. The isLoading
        // flag keeps the fade from restarting on every scroll callback, so values of 0.7 and then
        // 0.8 trigger only one fade-in.
        if (value >= 0.6f) {
            if (!isLoading) {
                fadeView(
                    binding.txtToolbarTitle,
                    600,
                    View.VISIBLE
                )
                isLoading = true
            }
        } else if (isLoading) {
            fadeView(
                binding.txtToolbarTitle,
                600,
                View.INVISIBLE
            )
            isLoading = false
        }
    }

    fun hideLoader() {
        binding.loader.hide()
    }

}
