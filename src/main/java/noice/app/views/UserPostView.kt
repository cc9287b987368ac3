/*
 * Renders one user activity post as a card: the author's name, handle and avatar, a relative
 * timestamp, the message with mentions, and an embedded episode when the post has one. The
 * constructor inflates the layout and builds the holder, and `bind` must run after that because it
 * fills every view from a `UserPostModel` and attaches the click listeners. A click on the menu
 * icon opens a one-item report popup that leads to `onReportMenuItemClicked`. The episode's play
 * button goes to `onPlayClicked`, which compares the content id with the shared
 * `PlayerState.currentSource`, and its queue button goes to `logContentQueuedManual`.
 */
package noice.app.views

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import noice.app.R
import noice.app.exoplayer.BasePlayerActivity
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.podcast.model.Content
import noice.app.modules.profile.model.UserPostModel
import noice.app.utils.PrefUtils

import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.DateFormatter
import unnamed.DebouncedClickAction
import org.greenrobot.eventbus.EventBus
import unnamed.ImageUtils
import unnamed.ModerationEventListener
import unnamed.NetworkUtils
import unnamed.PlayQueueBuilder
import unnamed.PlayerState
import unnamed.ActionEvent

class UserPostView : FrameLayout {
    /**
     * Set in `initialize`, so it is ready as soon as the constructor returns.
     */
    lateinit var viewHolder: UserPostViewHolder
    /**
     * Context captured at construction and used for resources, messages, network checks and the
     * play queue.
     */
    lateinit var ctx: Context

    /**
     * Looks up all child views once from the inflated `user_post_view` layout so that `bind` does
     * not search for them again.
     */
    class UserPostViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val commentMenuView: ImageView = view.findViewById(R.id.commentMenu)
        val userProfileImageView: ImageView = view.findViewById(R.id.userProfileImage)
        val userDisplayNameView: TextView = view.findViewById(R.id.userDisplayName)
        val userNameView: TextView = view.findViewById(R.id.userName)
        val activityTimeView: TextView = view.findViewById(R.id.activityTime)
        val commentView: ReadMoreTextView = view.findViewById(R.id.comment)
        val episodeView: EpisodeView = view.findViewById(R.id.episodeView)
        val activityErrorLayout: ConstraintLayout = view.findViewById(R.id.activity_error)
    }

    constructor(context: Context) : super(context) {
        initialize(context)
    }

    /**
     * The holder is built only after `inflate` attaches the layout to this frame, so its
     * `findViewById` calls can find the children.
     */
    private fun initialize(context: Context) {
        this.ctx = context
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        inflate(context, R.layout.user_post_view, this)
        viewHolder = UserPostViewHolder(this)
    }

    /**
     * Convert LayoutParams constants to MeasureSpec constants
     * @param size lp sizing constant
     * @return measuresSpec constant
     */
    fun toMeasureSpec(size: Int): Int {
        // WRAP_CONTENT becomes UNSPECIFIED so the child picks its own size, and any other value,
        // such as the 164dp popup width, becomes EXACTLY at that size.
        val spec = when (size) {
            ViewGroup.LayoutParams.WRAP_CONTENT -> MeasureSpec.UNSPECIFIED
            else -> MeasureSpec.EXACTLY
        }
        return MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(size), spec)
    }

    /**
     * Adds the single content to the play queue, then logs a manual queue event. Missing fields
     * fall back to "" or "0", so a content with no meta reports elapsed time "0".
     */
    private fun logContentQueuedManual(
        content: Content,
        userPostView: UserPostView
    ) {
        PlayQueueBuilder.Builder()
            .setContents(listOf(content))
            .setSource("playlist")
            .addToQueue(userPostView.ctx)

        val channelType: String = content.catalog?.type ?: ""
        val channelId: String = content.id ?: ""
        val contentId: String? = content.id
        val elapsedTime: String = (content.meta?.timeElapsed ?: 0L).toString()
        val duration = (content.duration ?: 0L).toString()
        val subcategoryId: String = content.catalog?.title ?: ""
        val contentLabel: String = content.title ?: ""

        AnalyticsTracker.logContentQueued(
            channelType = channelType,
            channelId = channelId,
            contentId = contentId,
            eventLabel = "content_queued_manual",
            eventLocation = "user_activity",
            elapsedTime = elapsedTime,
            duration = duration,
            categoryId = "",
            subcategoryId = subcategoryId,
            contentLabel = contentLabel
        )
    }

    /**
     * Builds a focusable popup with one "report" entry and drops it below `v`. The entry click is
     * debounced and passes this popup along so the handler can dismiss it.
     */
    private fun showReportMenu(
        userPostView: UserPostView,
        v: View,
        item: UserPostModel
    ) {
        val width =
            userPostView.ctx.resources.getDimensionPixelSize(R.dimen.dp164)
        val menu: CommentPopupMenu = CommentPopupMenu(userPostView.ctx)

        val popupWindow = PopupWindow(menu, width, WindowManager.LayoutParams.WRAP_CONTENT, true)

        val menuText = userPostView.context.getString(R.string.report)
        menu.setMenuItemText(menuText)
        menu.setFirstMenuImage(R.drawable.ic_report)

        val listener = Runnable {
            onReportMenuItemClicked(userPostView, item, popupWindow)
        }
        menu.setOnClickListener(DebouncedClickAction(listener))
        // The popup width is a fixed dimension and its height is WRAP_CONTENT, so the menu is
        // measured exactly in width and unconstrained in height.
        val widthMeasure: Int = userPostView.toMeasureSpec(popupWindow.width)
        val heightMeasure: Int = userPostView.toMeasureSpec(popupWindow.height)

        //Measure the view so that its dimensions are populated
        menu.measure(widthMeasure, heightMeasure)

        // The popup's right edge ends up 50px to the right of the anchor's left edge. For example,
        // with a measured width of 300 the offset is -250, so the popup starts 250px left of the
        // anchor.
        val offsetX = 50 - popupWindow.contentView.measuredWidth

        popupWindow!!.showAsDropDown(v, offsetX, 0)
    }

    /**
     * Without a network it shows a message and returns before `dismiss`, so the popup stays open.
     * If the post is unreported it opens `ReportActivity` with the post id and type "post". A post
     * already reported only gets a notice.
     */
    private fun onReportMenuItemClicked(
        userPostView: UserPostView,
        item: UserPostModel,
        popup: PopupWindow
    ) {
        if (!NetworkUtils.isNetworkAvailable(userPostView.ctx)) {
            val message = userPostView.ctx.getString(R.string.this_action_requires_internet)
            AppUtils.showMessage(userPostView.ctx, message)
            return
        }
        // A null `meta` or a null `isReported` both count as not reported, so those posts open the
        // report screen.
        if (item.meta?.isReported != true) {
            val intent = Intent(userPostView.context, ReportActivity::class.java)
            intent.putExtra("ENTITY_ID", item.id)
            intent.putExtra("ENTITY_TYPE", "post")
            userPostView.context.startActivity(intent)
        } else {
            // Prefers a snackbar attached to the root view and falls back to a plain message when
            // there is no root view.
            if (null != userPostView.rootView) {
                var message = userPostView.context.getString(R.string.msg_reported_comment)
                AppUtils.showSnackbarView(userPostView.rootView, message)
            } else {
                var message = userPostView.context.getString(R.string.msg_reported_comment)
                AppUtils.showMessage(userPostView.ctx, message)
            }
        }
        popup!!.dismiss()
    }

    /**
     * Compares the content id with the player's current source to decide between resuming or
     * toggling the loaded item and starting a new queue. If both ids are null they compare equal
     * and the toggle path runs.
     */
    private fun onPlayClicked(content: Content, userPostView: UserPostView, view: View) {
        val contentId = content.id

        val currentSourceId = PlayerState.currentSource

        // The clicked content is already loaded: toggle its playback
        if (currentSourceId == contentId) {
            // Unpurchased premium content is not played. An action event is posted on the default
            // bus instead.
            if (content.isPremiumUnpurchased) {
                EventBus.getDefault().post(
                    ActionEvent(
                        content,
                        158
                    )
                )
                return
            }

            val player: BasePlayerActivity? =
                AppUtils.findPlayerContext(userPostView.ctx)
            // `false` is passed only when a player activity is found and reports its media service
            // as playing. Otherwise, including when no player activity is found, `true` is passed.
            if (null != player && player.isMediaServicePlaying()) {
                PlayQueueBuilder.Builder().play(userPostView.ctx, false)
            } else {
                PlayQueueBuilder.Builder().play(userPostView.ctx, true)
            }
        } else {
            // The player state is cleared before the new single-item queue starts, so it no longer
            // reflects the previous source.
            PlayerState.reset()
            PlayQueueBuilder.Builder()
                .setContents(listOf(content))
                .setSource("playlist")
                .setQueueTitle("${content.catalog?.title}")
                .setAutoPlay(true)
                .setQueueLimit(20)
                .play(userPostView.ctx)

            val channelType: String = content.catalog?.type ?: ""
            val channelId: String = content.id ?: ""
            val contentId: String? = content.id
            val elapsedTime: String = (content.meta?.timeElapsed ?: 0L).toString()
            val duration = (content.duration ?: 0L).toString()
            val subcategoryId: String = content.catalog?.title ?: ""
            val contentLabel: String = content.title ?: ""

            AnalyticsTracker.logContentQueued(
                channelType = channelType,
                channelId = channelId,
                contentId = contentId,
                eventLabel = "content_queued_auto",
                eventLocation = "user_activity",
                elapsedTime = elapsedTime,
                duration = duration,
                categoryId = "",
                subcategoryId = subcategoryId,
                contentLabel = contentLabel
            )
        }
    }

    /**
     * The visibility of the episode card, error layout and menu is set on every call. Listeners on
     * the episode and the menu are attached only when the post has an entity.
     */
    fun bind(
        userPostModel: UserPostModel,
        onClickInterface: ModerationEventListener<Any>
    ) {

        if (userPostModel.entity != null) {
            viewHolder.activityErrorLayout.visibility = View.GONE
            viewHolder.episodeView.visibility = View.VISIBLE
        } else {
            viewHolder.episodeView.visibility = View.GONE
            viewHolder.activityErrorLayout.visibility = View.VISIBLE
            // With no entity the menu stays hidden, because the login check below runs only inside
            // the entity block.
            viewHolder.commentMenuView.visibility = View.GONE
        }
        userPostModel.entity?.let { content ->


            @Suppress("UNCHECKED_CAST")
            viewHolder.episodeView.setClickListener(onClickInterface as ModerationEventListener<Pair<Content, String>>)
            viewHolder.episodeView.bindWithPageSource(content, "user_activity")
            var userPostView = this

            viewHolder.episodeView.viewHolder.queueButton.setOnClickListener(
                DebouncedClickAction(
                    Runnable {
                        logContentQueuedManual(content, userPostView)
                    }, "user post"
                )
            )

            if (PrefUtils.isUserLoggedIn()) {
                // The menu shows only for another user's post. If the post's user id and the
                // current user id are both null they match and the menu stays hidden.
                if (userPostModel.user?.id != PrefUtils.getCurrentUser()?.id)
                    viewHolder.commentMenuView.visibility = View.VISIBLE
                else
                    viewHolder.commentMenuView.visibility = View.GONE
            } else {
                viewHolder.commentMenuView.visibility = View.GONE
            }

            var view = viewHolder.commentMenuView

            viewHolder.commentMenuView.setOnClickListener(
                DebouncedClickAction(Runnable {
                    showReportMenu(
                        userPostView = userPostView,
                        v = view,
                        item = userPostModel,
                    )
                }, "user post"))

            viewHolder.episodeView.viewHolder.playButton.setOnClickListener { clickedView ->
                onPlayClicked(content, userPostView, clickedView)
            }

        }

        viewHolder.userDisplayNameView.text = userPostModel.user?.displayName
        var initialText = userPostModel.user?.userName
        // An empty or missing handle hides the field. Otherwise the handle is prefixed with "@".
        if (initialText.isNullOrEmpty()) {
            viewHolder.userNameView.visibility = View.GONE
        } else {
            viewHolder.userNameView.visibility = View.VISIBLE
            // Handles longer than 11 characters are cut to 9 plus "..". For example,
            // "abcdefghijkl" (12 characters) shows as "@abcdefghi..", while an 11-character handle
            // is shown whole.
            if (initialText.length > 11) {
                var shortString = initialText.substring(0, 9)
                shortString += ".."
                viewHolder.userNameView.text = "@${shortString}"
            } else {
                viewHolder.userNameView.text = "@${initialText}"
            }
        }

        // The verified badge is set or cleared on each bind, so a reused view never keeps a badge
        // from an earlier post.
        if (userPostModel.user?.isVerified == true) {
            viewHolder.userNameView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_verified_tag,
                0
            )
        } else {
            viewHolder.userNameView.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                0,
                0
            )
        }
        viewHolder.activityTimeView.text = DateFormatter.timeAgoFromIso(userPostModel.createdAt)

        // Loads the small avatar with a default profile drawable and also passes the original
        // image URL.
        ImageUtils.loadUrlIntoView(
            viewHolder.userProfileImageView,
            userPostModel.user?.smallImage,
            true,
            R.drawable.ic_user_profile,
            userPostModel.user?.originalImage
        )

        // Mentions are set before the text so that `setText` can use them when it renders the
        // message.
        viewHolder.commentView.setMentionList(userPostModel.mentions)
        viewHolder.commentView.setText(userPostModel.message, true)
    }

}
