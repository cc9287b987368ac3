/*
 * Displays one chat message row and keeps it in step with Firestore. bind fills the inflated
 * comment layout from a Message, colours the like and dislike controls for the current user, and
 * registers a snapshot listener that shows a live count of the message's replies. Like and dislike
 * taps change model.actions in place, post the model on the EventBus, then find the stored message
 * by postedTime and userId and overwrite it with set(model). The message author can delete the
 * message through a popup menu. The constructor must have inflated the layout and built viewHolder
 * before bind runs, and bind must run before attach can restore the replies listener.
 */
package noice.app.views

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import noice.app.BaseApplication
import noice.app.R
import noice.app.enums.UserAction
import noice.app.model.ExoNotificationData
import noice.app.modules.chat.model.Action
import noice.app.modules.chat.model.Message
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.podcast.model.Comment
import noice.app.utils.PrefUtils
import unnamed.AnalyticsUtil
import unnamed.BusEvent
import unnamed.ColorResolver
import unnamed.CounterAnalytics
import unnamed.DataController
import unnamed.DeviceInfo
import org.greenrobot.eventbus.EventBus
import unnamed.ImageLoader
import unnamed.LoginDialogHelper
import unnamed.ModerationEventListener

/**
 * The layout comment_view is inflated into this FrameLayout itself, and the only constructor takes
 * an AttributeSet, so this view is built by layout inflation.
 */
class ChatView : FrameLayout {

    /**
     * Set once by initView, which the constructor calls, so it is ready before bind or any click
     * handler uses it.
     */
    lateinit var viewHolder: CommentViewHolder

    lateinit var ctx: Context
    private val tag = "ChatView"
    /**
     * These hold the elapsedRealtime of the last accepted tap, starting at 0. For example, a tap
     * at 5000 ms and another at 5600 ms differ by 600, which is under 1000, so the second tap is
     * dropped.
     */
    private var likeClickTime: Long = 0
    private var dislikeClickTime: Long = 0
    /**
     * The live registration from the most recent bind, or null after a detach. The query and
     * callback below are kept so the listener can be registered again when the view is reattached.
     */
    private var repliesListener: ListenerRegistration? = null
    private var repliesQuery: Query? = null
    private var repliesCallback: EventListener<QuerySnapshot>? = null

    /**
     * Holds references to the views found in the inflated layout. RecyclerView.ViewHolder is used
     * here only as a container for those lookups.
     */
    class CommentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val profileImage: ImageView = view.findViewById(R.id.userProfileImage)
        val menuButton: ImageView = view.findViewById(R.id.commentMenu)
        val userNameText: TextView = view.findViewById(R.id.userName)
        private val timeText: TextView = view.findViewById(R.id.txtTime)
        val commentText: ReadMoreTextView = view.findViewById(R.id.comment)
        val likeText: TextView = view.findViewById(R.id.txtLike)
        val dislikeText: TextView = view.findViewById(R.id.txtDisLike)
        val repliesText: TextView = view.findViewById(R.id.lihat_komen)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    /**
     * The layout is inflated with this view as its root, so its children attach directly and the
     * holder's findViewById calls search this view. The width matches the parent and the height
     * wraps its content.
     */
    fun initView(ctx: Context) {
        this.ctx = ctx
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        layoutParams = params
        inflate(ctx, R.layout.comment_view, this)
        viewHolder = CommentViewHolder(this)
    }

    /**
     * The listener is registered again only when none is active and a bind has stored both a query
     * and a callback. A view reattached after onDetachedFromWindow resumes reply updates this way,
     * while a view that was never bound does nothing here.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val query = repliesQuery
        val callback = repliesCallback
        if (repliesListener == null && query != null && callback != null) {
            repliesListener = query.addSnapshotListener(callback)
        }
    }

    override fun onDetachedFromWindow() {
        // The field is cleared after the listener is removed, so the null check in
        // onAttachedToWindow lets the next attach register it again.
        repliesListener?.remove()
        repliesListener = null
        super.onDetachedFromWindow()
    }

    /**
     * Turns a layout dimension into a measure spec. WRAP_CONTENT becomes UNSPECIFIED; any other
     * value becomes EXACTLY with the size taken through getSize. For example, a popup width of 492
     * px gives EXACTLY 492.
     */
    fun toMeasureSpec(your_length: Int): Int {
        val mode =
            if (your_length == LayoutParams.WRAP_CONTENT) View.MeasureSpec.UNSPECIFIED else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(your_length), mode)
    }

    fun bind(model: Message, channel: ExoNotificationData?, eventListener: ModerationEventListener<Comment>, isReply: Boolean) {

        viewHolder.userNameText.text = "@" + model.userName

        // A null isVerified counts as unverified. Both branches set the colour and the end
        // drawable, so rebinding this view to a different message leaves nothing stale behind.
        if (model.isVerified != true) {
            viewHolder.userNameText.setTextColor(ColorResolver.getColor(ctx, R.color.medium_grey))
            viewHolder.userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            viewHolder.userNameText.setTextColor(ColorResolver.getColor(ctx, R.color.light_blue))
            viewHolder.userNameText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_verified_tag, 0)
        }

        // When there is no channel, every Firestore path in this view uses the fixed document name
        // "Noice".
        val docName = channel?.id ?: "Noice"

        // Replies are the documents whose parentId equals this message's id, so the size of the
        // snapshot is the reply count.
        val repliesQuery = DataController.fireStore.collection("Comment")
            .document(docName)
            .collection("messages")
            .whereEqualTo("parentId", model.id)
            .orderBy("postedTime")

        // The listener stays registered after bind returns, so it keeps updating repliesText as
        // replies are added or deleted; a rebind or detach removes the previous listener.
        repliesListener?.remove()
        repliesListener = null
        // The error argument is never read. A snapshot with 3 documents shows the lihat_comment
        // text followed by " (3)", and an empty snapshot hides the replies label.
        val callback = EventListener<QuerySnapshot> { querySnapshot, e ->

            if (querySnapshot != null) {
                    val documents = querySnapshot.documents

                    if(documents != null) {

                        if (documents.size > 0) {
                            viewHolder.repliesText.visibility = View.VISIBLE
                            viewHolder.repliesText.text = ctx.getText(R.string.lihat_comment).toString() + " (" + documents.size + ")"
                        } else {
                            viewHolder.repliesText.visibility = View.GONE
                        }
                    }
                }
            }
        // These are stored so that onAttachedToWindow can register the same query and callback
        // again after a detach.
        this.repliesQuery = repliesQuery
        repliesCallback = callback
        repliesListener = repliesQuery.addSnapshotListener(callback)

        // A null mentions map becomes an empty HashMap before the text is set.
        viewHolder.commentText.setMentionList(model.mentions ?: HashMap())
        viewHolder.commentText.setText(model.chatText, true)
        ImageLoader.loadUrlIntoView(viewHolder.profileImage, model.smallUserImage, true, R.drawable.ic_user_profile, model.userImage)

        // Only the author of the message gets the menu button.
        if (model.userId == PrefUtils.user?.id) {
            viewHolder.menuButton.visibility = View.VISIBLE
        } else {
            viewHolder.menuButton.visibility = View.GONE
        }

        // likes counts only LIKE entries whose value is 1.0, while likeMe and dislikeMe match the
        // current user whatever the value. For example, the entries LIKE 1.0 by A, LIKE 0.0 by B
        // and DISLIKE 1.0 by C give a like count of 1.
        val likes = model.actions?.filter { it.action == UserAction.LIKE.action && it.actionValue == 1.0 }
        val likeMe = model.actions?.firstOrNull { it.action == UserAction.LIKE.action && it.userId == PrefUtils.user?.id }
        val dislikeMe = model.actions?.firstOrNull { it.action == UserAction.DISLIKE.action && it.userId == PrefUtils.user?.id }
        if (likes == null || likes.isEmpty()) {
            viewHolder.likeText?.text = ""
        } else {
            viewHolder.likeText.text = DeviceInfo.formatCount(likes.size)
        }
        // The dislike count is always left blank.
        viewHolder.dislikeText.text = ""
        // An entry with value 0.0 leaves its control unselected and white; any other value selects
        // it and colours it dull_yellow, and the opposite control is reset. A LIKE entry is
        // checked before a DISLIKE entry.
        if (likeMe != null) {
            if (likeMe.actionValue == 0.0) {
                viewHolder.likeText.isSelected = false
                viewHolder.likeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.white))
            } else {
                viewHolder.likeText.isSelected = true
                viewHolder.likeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.dull_yellow))
            }
            viewHolder.dislikeText.isSelected = false
            viewHolder.dislikeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.white))
        } else if (dislikeMe != null) {
            if (dislikeMe.actionValue == 0.0) {
                viewHolder.dislikeText.isSelected = false
                viewHolder.dislikeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.white))
            } else {
                viewHolder.dislikeText.isSelected = true
                viewHolder.dislikeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.dull_yellow))
            }
            viewHolder.likeText.isSelected = false
            viewHolder.likeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.white))
        } else {
            viewHolder.dislikeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.white))
            viewHolder.likeText.setTextColor(ColorResolver.getColor(BaseApplication.Companion.application, R.color.white))
            viewHolder.likeText.isSelected = false
            viewHolder.dislikeText.isSelected = false
        }
        // Tapping the profile image posts an OpenIndexEvent for the author, and tapping the user
        // name triggers that same handler through performClick.
        viewHolder.profileImage.setOnClickListener { v ->
            val bus = EventBus.getDefault()
            bus.post(OpenIndexEvent("OPEN_USER_PAGE", model.userId, "LiveChat"))
        }
        viewHolder.userNameText.setOnClickListener { v -> viewHolder.profileImage.performClick() }
        // Signed-out users get the login dialog, shown only when findPlayerContext returns a host.
        // Otherwise there are three cases: toggle an existing LIKE between 1.0 and 0.0, turn an
        // existing DISLIKE entry into a LIKE with 1.0, or append a new LIKE Action. likeMe and
        // dislikeMe are the objects found when bind ran.
        viewHolder.likeText.setOnClickListener { v ->

            if (!PrefUtils.isLoggedIn) {
                var hostActivity = DeviceInfo.findPlayerContext(ctx)

                if (hostActivity != null) {
                    LoginDialogHelper.showLoginDialog(hostActivity)
                }

            } else {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - likeClickTime >= 1000L) {
                    likeClickTime = SystemClock.elapsedRealtime()
                    if (likeMe != null) {
                        likeMe.actionValue = if (likeMe.actionValue == 0.0) 1.0 else 0.0
                        val index = model.actions?.indexOf(likeMe) ?: 0
                        model.actions?.set(index, likeMe)
                    } else if (dislikeMe != null) {
                        dislikeMe.action = UserAction.LIKE.action
                        dislikeMe.actionValue = 1.0
                        val index = model.actions?.indexOf(dislikeMe) ?: 0
                        model.actions?.set(index, dislikeMe)
                    } else {
                        val action = Action(PrefUtils.user?.id, PrefUtils.user?.originalImage, PrefUtils.user?.displayName, System.currentTimeMillis(), 1.0, UserAction.LIKE.action)
                        model.actions = model.actions
                        val actions = model.actions ?: ArrayList()
                        actions.add(action)
                        model.actions = actions
                    }

                    // The changed model is posted on the EventBus before the remote lookup starts,
                    // so local listeners see the new actions whether or not the write succeeds.
                    EventBus.getDefault().post(BusEvent(model, 147))

                    val docName = channel?.id ?: "Noice"

                    val itemsRef = DataController.fireStore.collection("Comment")
                        .document(docName)
                        .collection("messages")

                    // The stored message is found by its postedTime and userId pair, not by
                    // document id. set(model) then replaces that document's contents with the
                    // local model.
                    val query = itemsRef
                        .whereEqualTo("postedTime", model.postedTime)
                        .whereEqualTo("userId", model.userId)


                    query.get()
                        .addOnCompleteListener { task ->


                            if (task.isSuccessful && task.result != null) {
                                // Only the first matching message is written back
                                for (document in task.result!!) {

                                    itemsRef.document(document.id)
                                        .set(model)
                                    break
                                }
                            } else {
                                // On failure the message is only logged. The local model and the
                                // event posted above stay as they are.
                                Log.d(tag, "Error getting documents: ", task.exception)
                            }
                        }

                }
            }
        }
        // This mirrors the like handler with the roles swapped. It toggles an existing DISLIKE,
        // converts an existing LIKE into a DISLIKE with 1.0, or appends a new DISLIKE, then posts
        // the model and writes it to the same matched document.
        viewHolder.dislikeText.setOnClickListener { v ->
            if (!PrefUtils.isLoggedIn) {
                var hostActivity = DeviceInfo.findPlayerContext(ctx)

                if (hostActivity != null) {
                    LoginDialogHelper.showLoginDialog(hostActivity)
                }

            } else {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - dislikeClickTime >= 1000L) {
                    dislikeClickTime = SystemClock.elapsedRealtime()
                    if (dislikeMe != null) {
                        dislikeMe.actionValue = if (dislikeMe.actionValue == 0.0) 1.0 else 0.0
                        val index = model.actions?.indexOf(dislikeMe) ?: 0
                        model.actions?.set(index, dislikeMe)
                    } else if (likeMe != null) {
                        likeMe.action = UserAction.DISLIKE.action
                        likeMe.actionValue = 1.0
                        val index = model.actions?.indexOf(likeMe) ?: 0
                        model.actions?.set(index, likeMe)
                    } else {
                        val action = Action(PrefUtils.user?.id, PrefUtils.user?.originalImage, PrefUtils.user?.displayName, System.currentTimeMillis(), 1.0, UserAction.DISLIKE.action)
                        model.actions = model.actions ?: ArrayList()
                        val actions = model.actions ?: ArrayList()
                        actions.add(action)
                        model.actions = actions
                    }

                    EventBus.getDefault().post(BusEvent(model, 147))
                    val docName = channel?.id ?: "Noice"

                    val itemsRef = DataController.fireStore.collection("Comment")
                        .document(docName)
                        .collection("messages")

                    val query = itemsRef
                        .whereEqualTo("postedTime", model.postedTime)
                        .whereEqualTo("userId", model.userId)


                    query.get()
                        .addOnCompleteListener { task ->


                            if (task.isSuccessful && task.result != null) {
                                // Only the first matching message is written back
                                for (document in task.result!!) {

                                    itemsRef.document(document.id)
                                        .set(model)
                                    break
                                }
                            } else {
                                Log.d(tag, "Error getting documents: ", task.exception)
                            }
                        }


                }
            }
        }

        viewHolder.menuButton.setOnClickListener { v ->

            val menu = CommentPopupMenu(ctx)
            // The popup is 164dp wide with wrapping height, and it is created focusable.
            val window = PopupWindow(menu, ctx.resources.getDimensionPixelSize(R.dimen.dp164), ViewGroup.LayoutParams.WRAP_CONTENT, true)

            menu.setClickListener {

                // Deletion finds the message the same way the like handlers do, through postedTime
                // and userId in the channel's messages collection.
                val docName = channel?.id ?: "Noice"

                val itemsRef = DataController.fireStore.collection("Comment")
                    .document(docName)
                    .collection("messages")


                val query = itemsRef
                    .whereEqualTo("postedTime", model.postedTime)
                    .whereEqualTo("userId", model.userId)


                query.get()
                    .addOnCompleteListener { task ->

                        if (task.isSuccessful && task.result != null) {
                            // Only the first matching message is deleted
                            for (document in task.result!!) {
                                itemsRef.document(document.id)
                                    .delete()
                                break
                            }

                            // The comment counter drops by 1 and the deletion event is logged once
                            // the delete is issued, without waiting for its result. When channel
                            // is null, the catalog id is null and the other fields are empty
                            // strings.
                            CounterAnalytics.trackIntEvent("total radio comments", -1)
                            var catalogId : String? = null
                            if (channel != null) {
                                catalogId = channel.catalogId
                            }
                            AnalyticsUtil.logRadioEvent(catalogId, "live_chat_deleted", channel?.catalogTitle ?: "", channel?.id ?: "", channel?.title ?: "", "")
                        } else {
                            Log.d(tag, "Error getting documents: ", task.exception)
                        }
                    }

                // The window is dismissed as soon as the query is started, not when it completes.
                window.dismiss()
            }

            // The menu is measured first because its measured width sets the horizontal offset.
            // showAsDropDown places the popup's left edge at the anchor's left plus offsetX, so
            // the popup's right edge ends 50 px right of the anchor's left edge. For example, a
            // width of 492 gives an offset of -442.
            menu.measure(toMeasureSpec(window.width), toMeasureSpec(window.height))
            val offsetX = 50 - window.contentView.measuredWidth
            val offsetY = 0
            window.showAsDropDown(v, offsetX, offsetY)
        }

    }
}
