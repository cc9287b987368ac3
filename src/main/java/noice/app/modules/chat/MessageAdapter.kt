/*
 * Binds the chat messages returned by a Firestore query to comment rows, and keeps each row in
 * step with its data. Each row shows the author, badges, the text with mentions, like and dislike
 * state, and a live reply count. The FirestoreRecyclerAdapter base supplies the Message models.
 * onBindViewHolder works out each row's state from model.actions and wires click listeners to
 * companion functions, which receive the adapter as a parameter. A like or dislike tap changes the
 * local Message, posts it on EventBus, then finds the stored document by postedTime and userId and
 * overwrites it; delete uses the same lookup. The debounce timestamps and the current badge dialog
 * are adapter-wide state that all rows share.
 */
package noice.app.modules.chat

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.firebase.ui.firestore.FirestoreRecyclerAdapter
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.ExoNotificationData
import noice.app.modules.chat.model.Action
import noice.app.modules.chat.model.Message
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.utils.PrefUtils
import noice.app.views.CommentPopupMenu
import noice.app.views.ReadMoreTextView
import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BadgeDialog
import unnamed.BaseDialogFragment
import com.google.firebase.firestore.CollectionReference
import unnamed.DateFormatter
import org.greenrobot.eventbus.EventBus
import com.firebase.ui.firestore.FirestoreRecyclerOptions
import unnamed.AnalyticsUtil
import unnamed.HtmlCleaner
import unnamed.ImageUtils
import unnamed.PlayerState
import com.google.firebase.firestore.QuerySnapshot
import com.google.android.gms.tasks.Task
import unnamed.isTrue

/**
 * Builds the FirestoreRecyclerOptions inline from the given query, so the base adapter handles
 * listening and deserialization. roomId picks the Firestore document for like, dislike and delete
 * writes. notificationData feeds the reply sheet, the analytics and the reply-count query.
 */
class MessageAdapter(
    private var mContext: Context, query: Query,
    private val roomId: String?, private val notificationData: ExoNotificationData?
) : FirestoreRecyclerAdapter<Message, MessageAdapter.ViewHolder>(
    FirestoreRecyclerOptions.Builder<Message>()
        .setQuery(query, Message::class.java)
        .build()
) {
    /**
     * Time of the last accepted like tap, in elapsedRealtime milliseconds. There is one value for
     * the whole adapter, so a like tap on any row within 1000 ms of the previous accepted like on
     * any row is dropped.
     */
    var lastLikeClickTime: Long = 0
    /**
     * Separate debounce clock for dislike taps, so a like followed quickly by a dislike is still
     * accepted.
     */
    var lastDislikeClickTime: Long = 0

    /**
     * Holds the badge dialog created most recently; each badge tap replaces it before showing.
     */
    private var currentBadgeDialog: BadgeDialog? = null
    private val logTag = "MessageAdapter"

    /**
     * Click handlers live here and take the adapter as a parameter. Because they sit inside the
     * class, they can still reach its private members such as mContext, roomId, logTag and
     * toMeasureSpec.
     */
    companion object {
        /**
         * Picks the dialog type from the message's N+ flag: when isTrue() holds it is N_PLUS,
         * otherwise POD_CASTER. The context is unwrapped to reach the hosting activity, whose
         * support fragment manager shows the dialog.
         */
        fun showCreatorBadgeDialog(
            model: Message,
            adapter: MessageAdapter,
            view: View
        ) {
            // Determine which dialog type to show and create it
            adapter.currentBadgeDialog = if (model.nPlusBadge.isTrue()) {
                BadgeDialog.create("N_PLUS")
            } else {
                BadgeDialog.create("POD_CASTER")
            }

            // Show the dialog using FragmentManager
            adapter.currentBadgeDialog?.let { dialog ->
                val activity = AppUtils.unwrapActivity(adapter.mContext) as AppCompatActivity
                dialog.show(activity.supportFragmentManager, "NoiceMakerBadgeDialog")
            }
        }
        /**
         * Follows the same flow as the creator dialog with a fixed VIP_BADGE type. It uses the
         * same fragment tag, so both badge dialogs share one tag.
         */
        fun showVipBadgeDialog(
            adapter: MessageAdapter,
            view: View
        ) {
            // Create the VIP dialog
            adapter.currentBadgeDialog = BadgeDialog.create("VIP_BADGE")

            // Show the dialog using FragmentManager
            adapter.currentBadgeDialog?.let { dialog ->
                val activity = AppUtils.unwrapActivity(adapter.mContext) as AppCompatActivity
                dialog.show(activity.supportFragmentManager, "NoiceMakerBadgeDialog")
            }
        }
        /**
         * Handles a dislike tap. action is the current user's dislike entry and likeAction is the
         * user's like entry, both found during binding. Exactly one of the three branches below
         * edits model.actions.
         */
        private fun onDislikeClick(
            adapter: MessageAdapter,
            action: Action?,
            model: Message,
            likeAction: Action?,
            view: View
        ) {
            // A logged-out user is sent to login and nothing else changes, not even the debounce
            // clock.
            if (!PrefUtils.isLoggedIn()) {
                AppUtils.findPlayerContext(adapter.mContext)?.let {
                    it.requireLogin()
                }
                return
            }

            // Example: with an accepted tap at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is
            // ignored, while one at 6100 ms gives 1100 and proceeds.
            if (SystemClock.elapsedRealtime() - adapter.lastDislikeClickTime < 1000) {
                return
            }
            adapter.lastDislikeClickTime = SystemClock.elapsedRealtime()

            // Update local model object first
            if (action != null) {
                // Toggles the existing dislike: 0.0 becomes 1.0, and any other value becomes 0.0.
                // The entry stays in the list either way, so turning a dislike off leaves a
                // zero-valued record.
                action.actionValue = if (action.actionValue != 0.0) 0.0 else 1.0
                // The elvis fallback applies only when actions is null, and in that case the ?.
                // set call does nothing.
                val position = model.actions?.indexOf(action) ?: 0
                model.actions?.set(position, action)
            } else if (likeAction != null) {
                // Turns the user's like entry into a dislike in place rather than adding a second
                // entry for the same user.
                likeAction.action = UserAction.DISLIKE.action
                likeAction.actionValue = 1.0
                val position = model.actions?.indexOf(likeAction) ?: 0
                model.actions?.set(position, likeAction)
            } else {
                // This is the user's first reaction, so a new DISLIKE entry is created with value
                // 1.0 and the current wall-clock time. A missing actions list is created and
                // stored on the model before the entry is appended.
                val user = PrefUtils.currentUser()
                val newAction = Action(
                    user?.id,
                    user?.originalImage,
                    user?.displayName,
                    System.currentTimeMillis(),
                    1.0,
                    UserAction.DISLIKE.action
                )
                (model.actions ?: ArrayList()).let {
                    model.actions = it
                    model.actions?.add(newAction)
                }
            }

            // Post the updated message on the event bus
            EventBus.getDefault().post(ActionEvent(model, 147))

            val firebaseFirestore = PlayerState.getFirestore()
            val tableRef =
                firebaseFirestore.collection("Comment")
            val itemsRef =
                tableRef.document(adapter.roomId ?: "Noice")
                    .collection("messages")
            // The message is located by posted time plus author id, not by document id. The path
            // is Comment/<roomId, or Noice when null>/messages.
            val query =
                itemsRef.whereEqualTo("postedTime", model.postedTime)
                    .whereEqualTo("userId", model.userId)
            // The write happens only after this lookup completes asynchronously, and its outcome
            // is not reported back to the row.
            query.get().addOnCompleteListener { task: Task<QuerySnapshot> ->
                onDislikeSaved(
                    itemsRef,
                    model,
                    adapter,
                    task
                )
            }
        }

        private fun onDislikeSaved(
            itemsRef: CollectionReference,
            model: Message,
            adapter: MessageAdapter,
            task: Task<QuerySnapshot>
        ) {
            // If the query fails or returns no result, the error is only logged at debug level.
            // The local change and the posted event stay as they are.
            if (task.isSuccessful && task.result != null) {
                // Only the first matching document is updated
                val iterator = task.result!!.iterator()
                if (iterator.hasNext()) {
                    // set replaces the whole matched document with the local model, so every
                    // Message field is written, not just actions.
                    itemsRef.document(iterator.next().id).set(model)
                }
            } else {
                Log.d(
                    adapter.logTag,
                    "Error getting documents: ",
                    task.exception
                )
            }
        }

        /**
         * Opens a focusable popup anchored under the menu button. Its width is fixed to the dp164
         * dimension and its height wraps the content.
         */
        private fun onCommentMenuClick(
            adapter: MessageAdapter,
            model: Message,
            v: View
        ) {
            val popupMenu = CommentPopupMenu(adapter.mContext)
            val popupWindow = PopupWindow(
                popupMenu,
                adapter.mContext.resources.getDimensionPixelSize(R.dimen.dp164),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )

            // A click in the menu is taken as delete confirmation and goes straight to the
            // Firestore delete.
            popupMenu.setClickListener {
                // Message delete confirmed
                onDeleteConfirmed(adapter, model, popupWindow)
            }

            // Measuring before showing is needed because the drop-down offset depends on the
            // content width. The fixed width is measured EXACTLY and the WRAP_CONTENT height
            // UNSPECIFIED.
            popupWindow.contentView.measure(
                adapter.toMeasureSpec(popupWindow.width),
                adapter.toMeasureSpec(popupWindow.height)
            )
            val width = popupWindow.contentView.measuredWidth
            // An x offset of 50 - width shifts the popup left, so its right edge sits 50 px right
            // of the anchor's left edge. For example, a 400 px popup gets an offset of -350.
            popupWindow.showAsDropDown(v, 50 - width, 0)
        }

        /**
         * Uses the same postedTime and userId lookup as like and dislike. The popup is dismissed
         * at once, without waiting for the delete.
         */
        private fun onDeleteConfirmed(
            adapter: MessageAdapter,
            model: Message,
            popupWindow: PopupWindow
        ) {
            val firebaseFirestore = PlayerState.getFirestore()
            val tableRef =
                firebaseFirestore.collection("Comment")
            val itemsRef =
                tableRef.document(adapter.roomId ?: "Noice")
                    .collection("messages")
            val query =
                itemsRef.whereEqualTo("postedTime", model.postedTime)
                    .whereEqualTo("userId", model.userId)
            query.get().addOnCompleteListener { task: Task<QuerySnapshot> ->
                onDeleteSaved(
                    itemsRef,
                    adapter,
                    task
                )
            }
            popupWindow.dismiss()
        }

        private fun onDeleteSaved(
            itemsRef: CollectionReference,
            adapter: MessageAdapter,
            task: Task<QuerySnapshot>
        ) {
            // Only the first match is deleted. The analytics event is logged whenever the query
            // succeeds, even if nothing matched. Missing notification fields are sent as empty
            // strings, while catalogId can stay null.
            if (task.isSuccessful && task.result != null) {
                // Only the first matching document is deleted
                val iterator = task.result!!.iterator()
                if (iterator.hasNext()) {
                    itemsRef.document(iterator.next().id).delete()
                }
                val catalogId: String? = adapter.notificationData?.catalogId
                val catalogName: String? = adapter.notificationData?.catalogTitle ?: ""
                val notificationId: String? = adapter.notificationData?.id ?: ""
                val notificationName: String? = adapter.notificationData?.title ?: ""
                AnalyticsUtil.logRadioEvent(
                    catalogId,
                    "live_chat_deleted",
                    catalogName.orEmpty(),
                    notificationId.orEmpty(),
                    notificationName.orEmpty(),
                    ""
                )
            } else {
                Log.d(
                    adapter.logTag,
                    "Error getting documents: ",
                    task.exception
                )
            }
        }

        /**
         * Opens LiveChatSheet for this message with the flag set to true, casting the context to
         * HomeActivity to reach its fragment manager. onViewCommentsClick opens the same sheet
         * with false.
         */
        private fun onReplyClick(
            adapter: MessageAdapter,
            model: Message,
            view: View
        ) {
            val replyDialog =
                LiveChatSheet.newInstance(
                    adapter.notificationData,
                    model,
                    true
                )
            replyDialog.show(
                (adapter.mContext as HomeActivity).supportFragmentManager,
                "ReplyDialog"
            )
        }

        /**
         * Snapshot callback for replies. The error argument is not read, and a null snapshot
         * leaves the label as it was. Three replies show the lihat_comment string followed by "
         * (3)"; zero replies hide the label.
         */
        private fun onCommentsLoaded(
            holder: ViewHolder,
            adapter: MessageAdapter,
            snapshot: QuerySnapshot?,
            error: FirebaseFirestoreException?
        ) {
            if (snapshot != null
                && snapshot.documents != null
            ) {
                if (snapshot.documents.size > 0) {
                    holder.viewCommentsText.visibility =
                        View.VISIBLE
                    val txt =
                        adapter.mContext.getText(R.string.lihat_comment)
                            .toString() +
                                " (" + snapshot.documents.size + ")"
                    holder.viewCommentsText.text = txt
                } else {
                    holder.viewCommentsText.visibility =
                        View.GONE
                }
            }
        }

        private fun onViewCommentsClick(
            adapter: MessageAdapter,
            model: Message,
            view: View
        ) {
            val replyDialog =
                LiveChatSheet.newInstance(
                    adapter.notificationData,
                    model,
                    false
                )
            replyDialog.show(
                (adapter.mContext as HomeActivity).supportFragmentManager,
                "ReplyDialog"
            )
        }

        /**
         * Posts an OPEN_USER_PAGE event with the author id and the LiveChat source; whichever
         * subscriber handles OpenIndexEvent does the navigation.
         */
        private fun onProfileClick(
            model: Message,
            view: View
        ) {
            EventBus.getDefault().post(
                OpenIndexEvent(
                    "OPEN_USER_PAGE",
                    model.userId,
                    "LiveChat"
                )
            )
        }

        /**
         * Tapping the name triggers the profile image's click listener, so both paths go through
         * onProfileClick.
         */
        private fun onUserNameClick(
            holder: ViewHolder,
            v: View
        ) {
            holder.profileImage.performClick()
        }

        /**
         * Mirrors onDislikeClick with the roles swapped. It toggles the user's like, turns an
         * existing dislike into a like, or appends a new LIKE entry, then posts the event and
         * overwrites the stored document.
         */
        private fun onLikeClick(
            adapter: MessageAdapter,
            action: Action?,
            model: Message,
            dislikeAction: Action?,
            view: View
        ) {
            if (!PrefUtils.isLoggedIn()) {
                AppUtils.findPlayerContext(adapter.mContext)?.let {
                    it.requireLogin()
                }
                return
            }

            if (SystemClock.elapsedRealtime() - adapter.lastLikeClickTime < 1000) {
                return
            }
            adapter.lastLikeClickTime = SystemClock.elapsedRealtime()

            // Update local model object first
            if (action != null) {
                action.actionValue = if (action.actionValue != 0.0) 0.0 else 1.0
                val position = model.actions?.indexOf(action) ?: 0
                model.actions?.set(position, action)
            } else if (dislikeAction != null) {
                dislikeAction.action = UserAction.LIKE.action
                dislikeAction.actionValue = 1.0
                val position = model.actions?.indexOf(dislikeAction) ?: 0
                model.actions?.set(position, dislikeAction)
            } else {
                val user = PrefUtils.currentUser()
                val newAction = Action(
                    user?.id,
                    user?.originalImage,
                    user?.displayName,
                    System.currentTimeMillis(),
                    1.0,
                    UserAction.LIKE.action
                )
                // The list is stored on the model before adding, so the new entry is kept even
                // when actions was null.
                model.actions = model.actions ?: ArrayList()
                model.actions!!.add(newAction)
            }

            // Post the updated message on the event bus
            EventBus.getDefault().post(ActionEvent(model, 147))

            val firebaseFirestore = PlayerState.getFirestore()
            val tableRef =
                firebaseFirestore.collection("Comment")
            val itemsRef =
                tableRef.document(adapter.roomId ?: "Noice")
                    .collection("messages")
            val query: Query =
                itemsRef.whereEqualTo("postedTime", model.postedTime)
                    .whereEqualTo("userId", model.userId)
            query.get().addOnCompleteListener { task ->
                onLikeSaved(
                    itemsRef,
                    model,
                    adapter,
                    task
                )
            }
        }

        /**
         * Same as onDislikeSaved: the first matching document is overwritten with the full local
         * model, and failures are only logged.
         */
        private fun onLikeSaved(
            itemsRef: CollectionReference,
            model: Message,
            adapter: MessageAdapter,
            task: Task<QuerySnapshot>
        ) {
            if (task.isSuccessful && task.result != null) {
                // Only the first matching document is updated
                val iterator = task.result!!.iterator()
                if (iterator.hasNext()) {
                    itemsRef.document(iterator.next().id).set(model)
                }
            } else {
                Log.d(
                    adapter.logTag,
                    "Error getting documents: ",
                    task.exception
                )
            }
        }
    }

    /**
     * Turns a layout size into a MeasureSpec. WRAP_CONTENT becomes UNSPECIFIED, letting the view
     * choose its own size; any other value, here the popup's pixel width, becomes an EXACTLY spec
     * of that size.
     */
    private fun toMeasureSpec(size: Int): Int {
        val mode: Int =
            if (size == ViewGroup.LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(
            View.MeasureSpec.getSize(size),
            mode
        )
    }

    /**
     * Runs on every bind, including for recycled holders. That is why each view property is set on
     * every branch, and why all click listeners and the reply listener are replaced with ones
     * bound to this model.
     */
    override fun onBindViewHolder(
        holder: ViewHolder,
        position: Int,
        model: Message
    ) {
        holder.userNameText.text = "@" + model.userName

        // Prefixed with a middle dot so it reads after the username; formatting a null timestamp
        // is left to DateFormatter.
        holder.timeText.text =
            " · " + DateFormatter.formatTimeAgo(model.timestamp?.time)

        // isVerified is nullable, and only an explicit true gets the blue name and the verified
        // badge.
        if (model.isVerified == true) {
            holder.userNameText.setTextColor(
                ContextCompat.getColor(mContext, R.color.light_blue)
            )
            holder.verifiedBadge.visibility = View.VISIBLE
        } else {
            holder.userNameText.setTextColor(
                ContextCompat.getColor(mContext, R.color.medium_grey)
            )
            holder.verifiedBadge.visibility = View.GONE
        }

        // Set the badge based on whether it's an N+ creator or regular creator
        if (model.isCreator.isTrue()) {
            if (model.nPlusBadge.isTrue()) {
                // Use N+ badge for N+ creators
                holder.noicemakerBadge.setImageResource(R.drawable.ic_n_plus_badge)
            } else {
                // Use regular badge for normal creators
                holder.noicemakerBadge.setImageResource(R.drawable.ic_noicemaker_badge)
            }
            holder.noicemakerBadge.visibility = View.VISIBLE
        } else {
            holder.noicemakerBadge.visibility = View.GONE
        }

        holder.vipBadge.visibility = if (model.isSubscribed.isTrue()) View.VISIBLE else View.GONE

        // Set click listener to show dialog
        holder.noicemakerBadge.setOnClickListener {
            showCreatorBadgeDialog(model, this, it)
        }

        // Set click listener for VIP badge
        holder.vipBadge.setOnClickListener {
            showVipBadgeDialog(this, it)
        }

        // Skips re-rendering when this holder already shows the same normalized text; a recycled
        // holder showing a different message fails the check and is redrawn. The cache stores the
        // normalized text, while setText receives the raw model text.
        if (holder.chatText != with(HtmlCleaner) { model.chatText.normalizeUnicode() }) {
            holder.chatText = with(HtmlCleaner) { model.chatText.normalizeUnicode() }

            // Set comment with mentions
            holder.commentText.setMentionList(model.mentions ?: HashMap())
            holder.commentText.setText(model.chatText, true)
        }

        ImageUtils.loadUrlIntoView(
            holder.profileImage,
            model.smallUserImage,
            true,
            R.drawable.ic_user_profile,
            model.userImage
        )

        // Only the message's author sees the menu button, which is the only path to delete in this
        // adapter.
        if (model.userId == PrefUtils.currentUser()?.id) {
            holder.menuButton.visibility = View.VISIBLE
        } else {
            holder.menuButton.visibility = View.GONE
        }

        // activeLikes stays null when actions is null and becomes empty when there are no active
        // likes. Both cases show an empty label. Only LIKE entries with value 1.0 count;
        // toggled-off likes stay in the list with value 0.0.
        var activeLikes: ArrayList<Action>? = null
        model.actions?.let {
            activeLikes = ArrayList()
            for (action in it) {
                if (action.action == UserAction.LIKE.action && action.actionValue == 1.0) {
                    activeLikes?.add(action)
                }
            }
        }

        // Finds the first LIKE entry by the current user, whatever its value. A toggled-off like
        // (0.0) is still found here, so a later tap toggles it back instead of appending a new
        // entry.
        var likeAction: Action? = null
        model.actions?.let {
            for (action in it) {
                if (action.action == UserAction.LIKE.action && action.userId == PrefUtils.currentUser()?.id) {
                    likeAction = action
                    break
                }
            }
        }

        // Finds the first DISLIKE entry by the current user, again regardless of value, for the
        // same toggle-back behaviour.
        var dislikeAction: Action? = null
        model.actions?.let {
            for (action in it) {
                if (action.action == UserAction.DISLIKE.action && action.userId == PrefUtils.currentUser()?.id) {
                    dislikeAction = action
                    break
                }
            }
        }

        // Example: likes with values 1.0, 1.0 and 0.0 give a count of 2 for formatCount. The
        // dislike label never shows a count.
        if (activeLikes.isNullOrEmpty()) {
            holder.likeText.text = ""
        } else {
            holder.likeText.text = AppUtils.formatCount(activeLikes?.size ?: 0)
        }
        holder.dislikeText.text = ""

        // The user's like entry wins when both entries exist. A value of 0.0 shows unselected
        // white, any other value shows selected dull yellow, and the other button is reset to
        // unselected white.
        if (likeAction != null) {
            if (likeAction?.actionValue == 0.0) {
                holder.likeText.isSelected = false
                holder.likeText.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.application, R.color.white
                    )
                )
            } else {
                holder.likeText.isSelected = true
                holder.likeText.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.application, R.color.dull_yellow
                    )
                )
            }
            holder.dislikeText.isSelected = false
            holder.dislikeText.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.application, R.color.white
                )
            )
        } else if (dislikeAction != null) {
            if (dislikeAction?.actionValue == 0.0) {
                holder.dislikeText.isSelected = false
                holder.dislikeText.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.application, R.color.white
                    )
                )
            } else {
                holder.dislikeText.isSelected = true
                holder.dislikeText.setTextColor(
                    ContextCompat.getColor(
                        BaseApplication.application, R.color.dull_yellow
                    )
                )
            }
            holder.likeText.isSelected = false
            holder.likeText.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.application, R.color.white
                )
            )
        } else {
            // This user has no reaction, so both buttons are unselected and white.
            holder.dislikeText.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.application, R.color.white
                )
            )
            holder.likeText.setTextColor(
                ContextCompat.getColor(
                    BaseApplication.application, R.color.white
                )
            )
            holder.likeText.isSelected = false
            holder.dislikeText.isSelected = false
        }

        holder.menuButton.setOnClickListener { v ->
            onCommentMenuClick(
                this@MessageAdapter,
                model,
                v
            )
        }

        holder.userNameText.setOnClickListener { v ->
            onUserNameClick(
                holder,
                v
            )
        }

        // The handlers receive the likeAction and dislikeAction objects found above and mutate
        // them in place, so model.actions changes directly.
        holder.likeText.setOnClickListener { v ->
            onLikeClick(
                this@MessageAdapter, likeAction,
                model, dislikeAction, v
            )
        }

        holder.dislikeText.setOnClickListener { v ->
            onDislikeClick(
                this@MessageAdapter, dislikeAction,
                model, likeAction, v
            )
        }

        holder.replyText.setOnClickListener { v ->
            onReplyClick(
                this@MessageAdapter,
                model, v
            )
        }

        holder.profileImage.setOnClickListener { v ->
            onProfileClick(
                model,
                v
            )
        }

        // Replies are messages whose parentId equals this message's id, ordered by postedTime.
        // They are read under the document named by notificationData's id (or Noice), not by
        // roomId.
        val items = PlayerState.getFirestore()
            .collection("Comment")
            .document(notificationData?.id ?: "Noice")
            .collection("messages")
            .whereEqualTo("parentId", model.id)
            .orderBy("postedTime")
        // Removing the previous registration first keeps one live listener per holder. Without it,
        // a recycled row would keep receiving counts for the message it showed before.
        holder.commentsListener?.remove()
        holder.commentsListener = items.addSnapshotListener { value, error ->
            onCommentsLoaded(holder, this@MessageAdapter, value, error)
        }

        holder.viewCommentsText.setOnClickListener { v ->
            onViewCommentsClick(
                this@MessageAdapter,
                model, v
            )
        }
    }

    /**
     * Every row inflates the comment_view layout; there is only one view type.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.comment_view, parent, false)
        )
    }

    /**
     * View lookups are done once, when the holder is created. chatText and commentsListener are
     * per-holder state that onBindViewHolder reads and replaces.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The normalized text last rendered into commentText. It starts empty, so the first bind
         * renders any non-empty text.
         */
        var chatText: String = ""
        var commentText: ReadMoreTextView = itemView.findViewById(R.id.comment)
        val noicemakerBadge: ImageView = itemView.findViewById(R.id.noicemakerBadge)
        val vipBadge: ImageView = itemView.findViewById(R.id.vipBadge)
        val verifiedBadge: ImageView = itemView.findViewById(R.id.verifiedBadge)
        var userNameText: TextView = itemView.findViewById(R.id.userName)
        val timeText: TextView = itemView.findViewById(R.id.txtTime)
        var menuButton: ImageView = itemView.findViewById(R.id.commentMenu)
        var profileImage: ImageView = itemView.findViewById(R.id.userProfileImage)
        val likeText: TextView = itemView.findViewById(R.id.txtLike)
        val dislikeText: TextView = itemView.findViewById(R.id.txtDisLike)
        val replyText: TextView = itemView.findViewById(R.id.txtReply)
        val viewCommentsText: TextView = itemView.findViewById(R.id.lihat_komen)
        /**
         * Live reply-count listener for the message currently bound; it is null until the first
         * bind.
         */
        var commentsListener: ListenerRegistration? = null
    }
}
