/*
 * Renders one comment or reply inside a FrameLayout and turns taps on it into local state changes,
 * callbacks and EventBus posts. The constructors inflate the layout and cache its child views in
 * CommentViewHolder. bind must then be called with the comment, its optional Content and a
 * BooleanCallback; it stores the context, fills in text, badges and like state, and installs every
 * click listener. Like and dislike taps edit the comment's userActions and aggregation counts in
 * place before reporting to the callback and the bus. The overflow menu builds a CommentPopupMenu
 * whose pin, delete, block and report items lead to confirm dialogs, the callback or
 * ReportActivity. The handlers read ctx, so none of them can run before bind.
 */
package noice.app.views

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import java.util.Locale
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.user.User
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.media.model.MediaAction
import noice.app.modules.podcast.model.Comment
import noice.app.modules.podcast.model.Content
import noice.app.utils.PrefUtils
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BadgeDialog
import unnamed.BooleanCallback
import unnamed.CollectionUtils
import unnamed.ConfirmDialog
import unnamed.DateFormatter
import unnamed.DebouncedClickAction
import org.greenrobot.eventbus.EventBus
import unnamed.ImageUtils
import unnamed.NetworkUtils
import unnamed.isTrue

class CommentView : FrameLayout {
    /**
     * Set only by bind from its ctxx argument; every click handler and dialog builder reads it, so
     * bind must run before any listener fires.
     */
    lateinit var ctx: Context
    /**
     * Elapsed-realtime stamp of the last accepted like tap; onLikeClick ignores taps within 1000
     * ms of it, on top of the debounce wrapper.
     */
    var lastLikeTime: Long = 0
    /**
     * Same throttle for dislike taps, kept separately so a like and a dislike in quick succession
     * are both accepted.
     */
    var lastDislikeTime: Long = 0
    /**
     * Holds the most recently shown badge dialog; each badge tap replaces it.
     */
    var badgeDialog: BadgeDialog? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    /**
     * Called by both constructors. Inflating into this makes the layout's root a child of the
     * FrameLayout, and the holder then looks up its child views once.
     */
    fun init(context: Context) {
        // Full width and content height by default; a parent that adds this view with its own
        // params overrides this.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.comment_view, this)
        viewHolder = CommentViewHolder(this)
    }

    /**
     * Converts a PopupWindow dimension into a spec for measuring its content: WRAP_CONTENT becomes
     * UNSPECIFIED, while a pixel size such as the 180dp popup width stays EXACTLY that size.
     */
    fun measureSpec(value: Int): Int {
        val type = if (value == LayoutParams.WRAP_CONTENT) MeasureSpec.UNSPECIFIED else MeasureSpec.EXACTLY
        return MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(value), type)
    }

    /**
     * Shared by the avatar, user name and pinned-by taps. The page itself is opened by whatever
     * subscribes to OpenIndexEvent on the default bus, given the comment author's id, which may be
     * null.
     */
    fun openUserPage(comment: Comment) {
        val eventBus = EventBus.getDefault()
        eventBus.post(OpenIndexEvent("OPEN_USER_PAGE", comment.user?.id, "Comment"))
    }

    /**
     * Assigned in init from the constructors, so it is ready before bind; it only caches child
     * view references.
     */
    lateinit var viewHolder: CommentViewHolder


    /**
     * Fully rebinds the view, resetting every visibility, text, colour and listener, so a reused
     * view carries nothing over from its previous comment. isBottomVisible gates the replies link,
     * and view, when not null, is where the already-reported snackbar appears.
     */
    fun bind(
        comment: Comment, content: Content?, eventListener: BooleanCallback<Comment>,
        isBottomVisible: Boolean = true,
        ctxx: Context,
        view: View? = null
    ) {
        ctx = ctxx
        //bind data with view
        if (comment.createdAt != null && comment.createdAt!!
                .isNotEmpty() && comment.createdAt != "now"
        ) {
            viewHolder.timeText.setText(" · " + DateFormatter.shortTimeAgo(comment.createdAt))
            // Without a user name, the stored display name of the current user is shown.
            if (comment.user?.userName.isNullOrEmpty()) viewHolder.userNameText.setText(
                PrefUtils.getUserDetails()?.displayName
            ) else {
                // Long names on replies are shortened: more than 13 characters keeps the first 11
                // with an @ prefix and two dots, e.g. "abcdefghijklmn" (14) shows as
                // "@abcdefghijk..". Top-level comments show the full name.
                if (comment.user?.userName?.length!! > 13 && comment.type == "reply") {
                    val name = "@" + comment.user?.userName!!.substring(0, 11) + ".."
                    viewHolder.userNameText.setText(name)
                } else viewHolder.userNameText.setText(comment.user?.userName)
            }

            ImageUtils.loadUrlIntoView(
                viewHolder.avatar,
                comment.user?.smallImage,
                true,
                R.drawable.ic_user_profile,
                comment.user?.originalImage
            )
        } else {
            if (PrefUtils.getUserDetails()?.userName.isNullOrEmpty()) {
                viewHolder.userNameText.setText(PrefUtils.getUserDetails()?.displayName)
            } else {
                // Same 13/11 shortening rule, measured on the stored user name.
                if (PrefUtils.getUserDetails()?.userName?.length!! > 13 && comment.type == "reply") {
                    viewHolder.userNameText.setText("@" + PrefUtils.getUserDetails()?.userName!!.substring(0, 11) + "..")
                } else viewHolder.userNameText.setText(comment.user?.userName)
            }
            viewHolder.timeText.setText(ctx.getString(R.string.now))
            // The avatar images also come from the stored user details in this branch.
            ImageUtils.loadUrlIntoView(
                viewHolder.avatar,
                PrefUtils.getUserDetails()?.smallImage,
                true,
                R.drawable.ic_user_profile,
                PrefUtils.getUserDetails()?.originalImage
            )
        }
        // The replies link appears only for comments that have replies and when the caller allows
        // the bottom row, e.g. 4 replies shows the lihat_comment text followed by " (4)".
        if (comment.replyCount > 0 && isBottomVisible) {
            viewHolder.viewRepliesText.visibility = VISIBLE
            var replyCountString: String? = ctx.getText(R.string.lihat_comment)
                .toString() + " (" + comment.replyCount + ")"
            viewHolder.viewRepliesText.text = replyCountString
        } else {
            viewHolder.viewRepliesText.visibility = GONE
        }
        // A User built only from the author's id is used to find the author in content.users, so
        // the match depends on User's equality; when it is found, the listed entry replaces it to
        // supply userType.
        var user = User(comment.user?.id.toString())
        if (content != null && content.users?.contains(user) == true) {
            viewHolder.hostText.visibility = VISIBLE
            // indexOf cannot return -1 here because contains was just checked.
            user = content.users?.get(content.users?.indexOf(user) ?: 0) ?: user

            // Title-cases the role text, e.g. "HOST" becomes "Host".
            var userType = user.userType?.substring(0, 1)?.uppercase(Locale.ROOT).plus(user.userType?.substring(1)?.lowercase(Locale.ROOT))
            viewHolder.hostText.setText(userType)
        } else {
            viewHolder.hostText.visibility = GONE
        }

        // The overflow menu is offered only to logged-in, non-guest users.
        if (PrefUtils.isGuestUser() || !PrefUtils.isLoggedIn()) {
            viewHolder.menuButton.visibility = GONE
        } else {
            viewHolder.menuButton.visibility = VISIBLE
        }

        viewHolder.viewRepliesText.setOnClickListener { v: View? ->
            onViewRepliesClick(
                comment,
                content,
                v
            )
        }
        // Reply, menu, like and dislike taps are wrapped in DebouncedClickAction with the
        // "comment" tag; view-replies and badge taps are not.
        viewHolder.replyText.setOnClickListener(DebouncedClickAction(Runnable {
            onReplyClick(
                comment,
                content
            )
        }, "comment"))

        // Runs after the host label was set, so an unverified author never shows the host label,
        // even when listed in content.users.
        if (comment.user?.isVerified == true) {
            viewHolder.verifiedBadge.visibility = VISIBLE
        } else {
            viewHolder.verifiedBadge.visibility = GONE
            viewHolder.hostText.visibility = GONE
        }
        // isTrue treats a null creator profile like false.
        val isCreator = comment.user?.creatorProfile?.isActive
        if (isCreator.isTrue()) {
            // Creators with nPlusBadge get the N-plus icon, all other creators the noicemaker
            // icon; showCreatorBadgeDialog makes the same choice.
            if (comment.user?.creatorProfile?.nPlusBadge == true) {
                viewHolder.noiceMakerBadge.setImageResource(R.drawable.ic_n_plus_badge)
            } else {
                viewHolder.noiceMakerBadge.setImageResource(R.drawable.ic_noicemaker_badge)
            }
            viewHolder.noiceMakerBadge.visibility = VISIBLE
        } else {
            viewHolder.noiceMakerBadge.visibility = GONE
        }
        if (comment.user?.isSubscribed == true) {
            viewHolder.vipBadge.visibility = VISIBLE
        } else {
            viewHolder.vipBadge.visibility = GONE
        }
        viewHolder.noiceMakerBadge.setOnClickListener { v: View? ->
            showCreatorBadgeDialog(
                comment, v
            )
        }

        viewHolder.vipBadge.setOnClickListener { v: View? ->
            showVipBadgeDialog(
                v
            )
        }

        if (comment.pinned == true) {
            viewHolder.pinnedText.visibility = VISIBLE
            // The pinned-by suffix needs the pinning user's name; without it only the pinned label
            // shows.
            if (comment.pinnedByUser != null && comment.pinnedByUser?.userName != null) {
                viewHolder.pinnedByText.visibility = VISIBLE
                viewHolder.pinnedByText.text = " @" + comment.pinnedByUser?.userName
            } else {
                viewHolder.pinnedByText.visibility = GONE
            }
        } else {
            viewHolder.pinnedText.visibility = GONE
            viewHolder.pinnedByText.visibility = GONE
        }
        // The menu button doubles as the popup's anchor.
        val commentView: ImageView = viewHolder.menuButton
        viewHolder.menuButton.setOnClickListener(
            DebouncedClickAction(
                {
                    showCommentMenu(
                        content,
                        comment,
                        commentView,
                        eventListener,
                        view,
                        ctxx
                    )
                }, "comment"
            )
        )

        viewHolder.commentText.setMentionList(comment.mentions)
        viewHolder.commentText.setText(comment.message, true)
        // Only counts of at least 1 are shown, formatted by AppUtils.formatCount; zero or null
        // leaves the like label blank, and the dislike count is never displayed.
        var likeCount: Int?
        likeCount = comment.meta?.aggregations?.likes
        if (likeCount != null && likeCount >= 1) {
            viewHolder.likeText.text = AppUtils.formatCount(likeCount)
        } else {
            viewHolder.likeText.text = ""
        }
        viewHolder.dislikeText.text = ""
        var hasLiked: MediaAction? = null
        var hasDisLiked: MediaAction? = null
        // Only the first LIKE and the first DISLIKE record in userActions are used; a null list
        // means neither exists.
        for (action in comment.meta?.userActions ?: emptyList()) if (action.action == UserAction.LIKE.action) {
            hasLiked = action
            break
        }
        for (action in comment.meta?.userActions ?: emptyList()) if (action.action == UserAction.DISLIKE.action) {
            hasDisLiked = action
            break
        }

        // A like record wins over a dislike record. An actionValue of 0.0 is a toggled-off action
        // and renders white and unselected; any other value renders selected in dull_yellow. In
        // every case the opposite button is reset to white and unselected.
        if (hasLiked != null) {
            if (hasLiked.actionValue == 0.0) {
                viewHolder.likeText.isSelected = false
                viewHolder.likeText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            } else {
                viewHolder.likeText.isSelected = true
                viewHolder.likeText.setTextColor(ContextCompat.getColor(ctx, R.color.dull_yellow))
            }
            viewHolder.dislikeText.isSelected = false
            viewHolder.dislikeText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        } else if (hasDisLiked != null) {
            if (hasDisLiked.actionValue == 0.0) {
                viewHolder.dislikeText.isSelected = false
                viewHolder.dislikeText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            } else {
                viewHolder.dislikeText.isSelected = true
                viewHolder.dislikeText.setTextColor(ContextCompat.getColor(ctx, R.color.dull_yellow))
            }
            viewHolder.likeText.isSelected = false
            viewHolder.likeText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
        } else {
            viewHolder.dislikeText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            viewHolder.likeText.setTextColor(ContextCompat.getColor(ctx, R.color.white))
            viewHolder.likeText.isSelected = false
            viewHolder.dislikeText.isSelected = false
        }
        // The click lambdas capture the actions found now; after a tap mutates userActions, they
        // keep the old objects until bind runs again.
        val finalHasLiked: MediaAction? = hasLiked
        val finalHasDisLiked: MediaAction? = hasDisLiked
        viewHolder.likeText.setOnClickListener(DebouncedClickAction(
            {
                onLikeClick(
                    finalHasLiked,
                    comment,
                    finalHasDisLiked,
                    content,
                    eventListener
                )
            }, "comment"
        ))
        viewHolder.dislikeText.setOnClickListener(DebouncedClickAction(
            {
                onDislikeClick(
                    finalHasDisLiked,
                    comment,
                    finalHasLiked,
                    content,
                    eventListener
                )
            }, "comment"
        ))
        viewHolder.avatar.setOnClickListener { v: View? -> onAvatarClick(comment, v) }
        viewHolder.userNameText.setOnClickListener { v: View? -> onUserNameClick(comment, v) }
        viewHolder.pinnedByText.setOnClickListener { v: View? -> onPinnedByClick(comment, v) }
    }

    /**
     * Caches the child views of comment_view in one lookup pass; it extends
     * RecyclerView.ViewHolder, but here CommentView itself holds and uses it.
     */
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatar: ImageView
        val menuButton: ImageView
        val noiceMakerBadge: ImageView
        val vipBadge: ImageView
        val verifiedBadge: ImageView
        val userNameText: TextView
        val timeText: TextView
        val hostText: TextView
        val commentText: ReadMoreTextView
        val likeText: TextView
        val dislikeText: TextView
        val viewRepliesText: TextView
        val replyText: TextView
        val pinnedByText: TextView
        val pinnedText: TextView

        init {
            avatar = view.findViewById(R.id.userProfileImage)
            menuButton = view.findViewById(R.id.commentMenu)
            noiceMakerBadge = view.findViewById(R.id.noicemakerBadge)
            vipBadge = view.findViewById(R.id.vipBadge)
            verifiedBadge = view.findViewById(R.id.verifiedBadge)
            userNameText = view.findViewById(R.id.userName)
            timeText = view.findViewById(R.id.txtTime)
            hostText = view.findViewById(R.id.txtHost)
            commentText = view.findViewById(R.id.comment)
            likeText = view.findViewById(R.id.txtLike)
            dislikeText = view.findViewById(R.id.txtDisLike)
            viewRepliesText = view.findViewById(R.id.lihat_komen)
            replyText = view.findViewById(R.id.txtReply)
            pinnedByText = view.findViewById(R.id.pinnedBy)
            pinnedText = view.findViewById(R.id.pinnedText)
        }
    }


    /**
     * Toggles the current user's dislike locally, then reports it. Guards run in order: no network
     * shows a snackbar, a logged-out user gets the player's login dialog, and a tap within 1000 ms
     * of the last accepted dislike is dropped. The branches below cover an existing dislike, an
     * existing like, or neither.
     */
    private fun onDislikeClick(
        hasDisLiked: MediaAction?,
        comment: Comment,
        hasLiked: MediaAction?,
        content: Content?,
        eventListener: BooleanCallback<Comment>
    ) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbarView(
                this, ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }
        if (!PrefUtils.isLoggedIn()) {
            AppUtils.findPlayerContext(ctx)?.openLoginDialog()
            return
        }
        // elapsedRealtime is monotonic, so changing the wall clock cannot unblock or lock out
        // taps.
        if (SystemClock.elapsedRealtime() - lastDislikeTime < 1000) {
            return
        }
        lastDislikeTime = SystemClock.elapsedRealtime()
        // An existing dislike is replaced, never edited: the old record is removed and a new one
        // with the flipped value is added. E.g. dislikes 3 with an active 1.0 record becomes a 0.0
        // record and dislikes 2; tapping again gives 1.0 and 3.
        var action: MediaAction? = hasDisLiked
        if (action != null) {
            // action already added: remove it and add one with the opposite value
            comment.meta?.userActions?.remove(action)
            var newActionVal = 1.0
            if (action.actionValue == 0.0) {
                newActionVal = 1.0
            } else {
                newActionVal = 0.0
            }
            action = MediaAction(
                UserAction.DISLIKE.action,
                newActionVal,
                comment.id,
                "post",
                PrefUtils.getUserDetails()?.id.toString(),
                comment.type,
                null
            )
            if (comment.meta?.userActions == null) {
                comment.meta?.userActions = ArrayList()
            }
            comment.meta?.userActions?.add(action)
            if (newActionVal == 1.0) {
                // Assignments through ?. are skipped when meta or aggregations is null, so counts
                // change only when both exist. The ?: 1 default on the decrement turns a null
                // count into 0 rather than -1.
                comment.meta?.aggregations?.dislikes =
                    (comment.meta?.aggregations?.dislikes ?: 0) + 1
            } else {
                comment.meta?.aggregations?.dislikes =
                    (comment.meta?.aggregations?.dislikes ?: 1) - 1
            }
        } else {
            // Disliking a liked comment removes the like record and lowers the like count only if
            // that like was active (1.0), then adds an active dislike.
            if (hasLiked != null) {
                comment.meta?.userActions?.remove(hasLiked)
                if (hasLiked.actionValue == 1.0) {
                    comment.meta?.aggregations?.likes = (comment.meta?.aggregations?.likes ?: 1) - 1
                }
                val newActionVal = 1.0
                action = MediaAction(
                    UserAction.DISLIKE.action,
                    newActionVal,
                    comment.id,
                    "post",
                    PrefUtils.getUserDetails()?.id.toString(),
                    comment.type,
                    null
                )
                if (comment.meta?.userActions == null) {
                    comment.meta?.userActions = ArrayList()
                }
                comment.meta?.userActions?.add(action)
                comment.meta?.aggregations?.dislikes = (comment.meta?.aggregations?.dislikes ?: 0) + 1
            } else {
                // With no prior record, a fresh active dislike is added and the dislike count
                // rises by one.
                action = MediaAction(
                    UserAction.DISLIKE.action,
                    1.0,
                    comment.id,
                    "post",
                    PrefUtils.getUserDetails()?.id.toString(),
                    comment.type,
                    null
                )
                if (comment.meta?.userActions == null) {
                    comment.meta?.userActions = ArrayList()
                }
                comment.meta?.userActions?.add(action)
                comment.meta?.aggregations?.dislikes = (comment.meta?.aggregations?.dislikes ?: 0) + 1
            }
        }
        // Logged as comment_disliked under the media_player source even when the tap turns a
        // dislike off; missing content fields fall back to empty strings.
        AnalyticsTracker.logComment(
            content?.entitySubType,
            "comment_disliked",
            content?.id ?: "",
            content?.title ?: "",
            "media_player",
            comment.id.toString(),
            content?.catalog?.title ?: "",
            content?.catalog?.id ?: ""
        )
        // The callback gets event 143 and the bus gets an ActionEvent with 145, both carrying the
        // already-mutated comment.
        eventListener.onEvent(comment, 143)
        EventBus.getDefault().post(ActionEvent(comment, 145))
    }

    private fun onAvatarClick(comment: Comment, v: View?) {
        openUserPage(comment)
    }

    private fun onUserNameClick(comment: Comment, v: View?) {
        openUserPage(comment)
    }

    private fun onPinnedByClick(comment: Comment, v: View?) {
        openUserPage(comment)
    }

    /**
     * Needs a network connection. Top-level comments (type "comment") post ActionEvent 159 and any
     * other type posts 161, both with the source "Comment" and the content.
     */
    private fun onReplyClick(comment: Comment, content: Content?) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbarView(
                this, ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }
        if (comment.type == "comment") {
            EventBus.getDefault().post(
                ActionEvent(
                    comment,
                    159,
                    "Comment",
                    content
                )
            )
        } else {
            EventBus.getDefault().post(
                ActionEvent(
                    comment,
                    161,
                    "Comment",
                    content
                )
            )
        }
    }

    /**
     * The badge type string follows the same nPlusBadge test as the icon in bind. ctx must unwrap
     * to an AppCompatActivity, otherwise the cast throws.
     */
    private fun showCreatorBadgeDialog(comment: Comment, v: View?) {
        val type =
            if (comment.user?.creatorProfile?.nPlusBadge == true) "N_PLUS" else "POD_CASTER"
        badgeDialog = BadgeDialog.create(type)
        badgeDialog?.show(
            (AppUtils.unwrapActivity(ctx) as AppCompatActivity).supportFragmentManager, "NoiceMakerBadgeDialog"
        )
    }


    /**
     * Uses the same fragment tag as the creator badge dialog.
     */
    private fun showVipBadgeDialog(v: View?) {
        badgeDialog = BadgeDialog.create("VIP_BADGE")
        badgeDialog?.show(
            (AppUtils.unwrapActivity(ctx) as AppCompatActivity).supportFragmentManager, "NoiceMakerBadgeDialog"
        )
    }


    /**
     * Unlike reply, there is no network check here; the request goes out as ActionEvent 160.
     */
    private fun onViewRepliesClick(comment: Comment, content: Content?, v: View?) {
        EventBus.getDefault().post(ActionEvent(comment, 160, "Comment", content))
    }


    /**
     * Builds a focusable 180dp-wide popup anchored to the menu button. Pin or unpin appears only
     * when the current user is among content.users and the comment is top-level. The comment's
     * author gets the delete click listener, while anyone else gets report and block items.
     */
    private fun showCommentMenu(
        content: Content?, comment: Comment, v: ImageView, eventListener: BooleanCallback<Comment>,
        view: View?,
        ctxx: Context
    ) {
        val convertView = CommentPopupMenu(ctx)
        val mPopup = PopupWindow(
            convertView,
            ctx.resources.getDimensionPixelSize(R.dimen.dp180),
            LayoutParams.WRAP_CONTENT,
            true
        )
        // Null content or a null users list means no pin option.
        val isMentor = content?.users?.let { CollectionUtils.contains(it, PrefUtils.getUserDetails()) } ?: false
        if (isMentor && comment.type == "comment") {
            // The item text reflects the current state: unpin for a pinned comment, pin otherwise.
            if (comment.pinned == true) convertView.setPinCommentText(context.getString(R.string.unpin)) else convertView.setPinCommentText(
                context.getString(R.string.pin)
            )
            convertView.viewHolder?.pinComment?.setOnClickListener { onPinClick(comment, eventListener, mPopup, it) }
        } else {
            convertView.hidePinComment()
        }

        //handle menu
        if (comment.user?.id == PrefUtils.getUserDetails()?.id) convertView.setClickListener {
            onDeleteClick(mPopup, content, comment, eventListener)
        } else {
            //comment item is not owned by the current logged in user
            convertView.setMenuItemText(context.getString(R.string.report_comment))
            convertView.setSecMenuItemText(context.getString(R.string.block_user))
            convertView.setFirstMenuImage(R.drawable.ic_report)
            convertView.setSecMenuImage(R.drawable.ic_report_comment)
            convertView.viewHolder?.secMenu?.setOnClickListener(DebouncedClickAction(Runnable {
                onBlockClick(
                    comment,
                    mPopup,
                    eventListener
                )
            }))
            convertView.viewHolder?.firstMenu?.setOnClickListener(DebouncedClickAction(Runnable {
                onReportClick(
                    comment,
                    view,
                    ctxx,
                    mPopup
                )
            }))
        }

        //displaying the popup at the specified location, + offsets
        convertView.measure(
            measureSpec(mPopup.width),
            measureSpec(mPopup.height)
        )
        // The content is measured first because its width is needed for the offset. The x offset
        // shifts the popup left so its right edge sits 50 px past the anchor's left edge, e.g. a
        // 360 px wide menu gets offset -310.
        val offset = 50 - mPopup.contentView.measuredWidth
        mPopup.showAsDropDown(v, offset, 0)
    }

    /**
     * Unpinning goes through a confirm dialog whose listener clears the flag and sends 204.
     * Pinning needs no confirmation: it sets pinned at once and sends 203. ctx must be a
     * HomeActivity for the dialog. The popup closes in both cases without waiting for the dialog.
     */
    private fun onPinClick(
        comment: Comment, eventListener: BooleanCallback<Comment>, mPopup: PopupWindow, v: View
    ) {
        if (comment.pinned == true) {
            val listener =
                UnpinConfirmListener(comment, eventListener)
            ConfirmDialog.Builder()
                .setTitle(ctx.getString(R.string.want_to_unpin_comment))
                .setMessage(ctx.getString(R.string.after_this_pinned_comment_will_be_moved_below))
                .setPositiveButton(ctx.getString(R.string.yes))
                .setListener(listener).show((ctx as HomeActivity).supportFragmentManager)
        } else {
            comment.pinned = true
            eventListener.onEvent(comment, 203)
        }
        mPopup.dismiss()
    }


    /**
     * The network check comes before dismissing, so when offline the popup stays open and a
     * snackbar shows. The deletion itself is left to the callback via event 102, after
     * comment_deleted is logged.
     */
    private fun onDeleteClick(
        mPopup: PopupWindow, content: Content?, comment: Comment,
        eventListener: BooleanCallback<Comment>
    ) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbarView(
                this, ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }
        mPopup.dismiss()
        AnalyticsTracker.logComment(
            content?.entitySubType ?: "",
            "comment_deleted",
            content?.id ?: "",
            content?.title ?: "",
            "media_player",
            comment.id.toString(), content?.catalog?.title ?: ""
        )
        eventListener.onEvent(comment, 102)
    }

    /**
     * Names the author in the title and message; the block is only requested when
     * BlockConfirmListener sees the positive button. The popup is dismissed as soon as the dialog
     * is shown.
     */
    private fun onBlockClick(
        comment: Comment, mPopup: PopupWindow,
        eventListener: BooleanCallback<Comment>
    ) {
        val listener = BlockConfirmListener(eventListener, comment)
        ConfirmDialog.Builder()
            .setTitle(context.getString(R.string.block_username, comment.user?.userName.toString()))
            .setMessage(
                context.getString(
                    R.string.username_block_user_dialog_title,
                    comment.user?.userName.toString()
                )
            )
            .setPositiveButton(ctx.getString(R.string.yes_block))
            .setNegativeButton(ctx.getString(R.string.not))
            .setListener(listener).show((ctx as HomeActivity).supportFragmentManager)
        mPopup.dismiss()
    }


    /**
     * An already-reported comment shows a snackbar, on view when the caller passed one, otherwise
     * on the activity for ctxx. Any other comment opens ReportActivity with the comment id and the
     * entity type "post".
     */
    private fun onReportClick(
        comment: Comment, view: View?,
        ctxx: Context,
        mPopup: PopupWindow
    ) {
        if (comment.meta?.isReported == true) {
            if (view != null) AppUtils.showSnackbarView(
                view,
                context.getString(R.string.msg_reported_comment)
            ) else AppUtils.showSnackbarForActivity(
                ctxx,
                context.getString(R.string.msg_reported_comment)
            )
        } else {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("ENTITY_ID", comment.id)
            intent.putExtra("ENTITY_TYPE", "post")
            context.startActivity(intent)
        }
        mPopup.dismiss()
    }

    /**
     * Mirror of onDislikeClick for likes, with its own 1000 ms throttle on lastLikeTime. It logs
     * comment_liked, sends event 142 to the callback and posts ActionEvent 144 on the bus.
     */
    private fun onLikeClick(
        hasLiked: MediaAction?,
        comment: Comment,
        hasDisLiked: MediaAction?,
        content: Content?,
        eventListener: BooleanCallback<Comment>
    ) {
        if (!NetworkUtils.isNetworkAvailable(ctx)) {
            AppUtils.showSnackbarView(
                this, ctx.getString(R.string.this_action_requires_internet)
            )
            return
        }
        if (!PrefUtils.isLoggedIn()) {
            AppUtils.findPlayerContext(ctx)?.openLoginDialog()
            return
        }
        if (SystemClock.elapsedRealtime() - lastLikeTime < 1000) {
            return
        }
        lastLikeTime = SystemClock.elapsedRealtime()
        var action: MediaAction? = hasLiked
        // Replacing an existing like flips its value, e.g. likes 5 with an active like becomes a
        // 0.0 record and likes 4.
        if (action != null) {
            // action already added: remove it and add one with the opposite value
            comment.meta?.userActions?.remove(action)
            var newActionVal = 1.0
            if (action.actionValue == 0.0) {
                newActionVal = 1.0
            } else {
                newActionVal = 0.0
            }
            action = MediaAction(
                UserAction.LIKE.action,
                newActionVal,
                comment.id,
                "post",
                PrefUtils.getUserDetails()?.id.toString(),
                comment.type,
                null
            )
            comment.meta?.userActions?.add(action)
            if (newActionVal == 1.0) {
                comment.meta?.aggregations?.likes =
                    (comment.meta?.aggregations?.likes ?: 0) + 1
            } else {
                comment.meta?.aggregations?.likes =
                    (comment.meta?.aggregations?.likes ?: 1) - 1
            }
        } else {
            // Liking a disliked comment removes the dislike record and lowers the dislike count
            // only if that dislike was active, then adds an active like.
            if (hasDisLiked != null) {
                comment.meta?.userActions?.remove(hasDisLiked)
                if (hasDisLiked.actionValue == 1.0) {
                    comment.meta?.aggregations?.dislikes =
                        (comment.meta?.aggregations?.dislikes ?: 1) - 1
                }
                val newActionVal = 1.0
                action = MediaAction(
                    UserAction.LIKE.action,
                    newActionVal,
                    comment.id,
                    "post",
                    PrefUtils.getUserDetails()?.id.toString(),
                    comment.type,
                    null
                )
                if (comment.meta?.userActions == null) {
                    comment.meta?.userActions = ArrayList()
                }
                comment.meta?.userActions?.add(action)
                comment.meta?.aggregations?.likes =
                    (comment.meta?.aggregations?.likes ?: 0) + 1
            } else {
                action = MediaAction(
                    UserAction.LIKE.action,
                    1.0,
                    comment.id,
                    "post",
                    PrefUtils.getUserDetails()?.id.toString(),
                    comment.type,
                    null
                )
                if (comment.meta?.userActions == null) {
                    comment.meta?.userActions = ArrayList()
                }
                comment.meta?.userActions?.add(action)
                comment.meta?.aggregations?.likes =
                    (comment.meta?.aggregations?.likes ?: 0) + 1
            }
        }
        AnalyticsTracker.logComment(
            content?.entitySubType,
            "comment_liked",
            content?.id ?: "",
            content?.title ?: "",
            "media_player",
            comment.id.toString(),
            content?.catalog?.title ?: "",
            content?.catalog?.id ?: ""
        )
        eventListener.onEvent(comment, 142)
        EventBus.getDefault().post(ActionEvent(comment, 144))
    }
}
