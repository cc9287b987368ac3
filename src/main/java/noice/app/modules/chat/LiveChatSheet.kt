/*
 * Shows a full-height bottom sheet of live chat replies under one parent message for a radio
 * program, backed by a Firestore query and a listening recycler adapter. onCreate reads the
 * arguments set by newInstance, and onCreateView builds the view. onViewCreated then wires clicks
 * and calls updateContent, which either shows the login prompt or builds the query and adapter,
 * and onStart and onStop start and stop that adapter. Sending writes to the same messages
 * collection the query reads, so a sent reply comes back through the adapter. EventBus events,
 * registered from onCreate to onDestroy, refresh the list, swap views, dismiss the sheet or
 * rebuild after a login change.
 */
package noice.app.modules.chat

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView

import com.firebase.ui.firestore.FirestoreRecyclerAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.firestore.Query

import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.UUID

import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.ExoNotificationData
import noice.app.modules.chat.model.Message
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.modules.podcast.model.Comment
import noice.app.utils.PrefUtils

import org.greenrobot.eventbus.ThreadMode

import unnamed.ActionEvent
import unnamed.AnalyticsTracker
import unnamed.AnalyticsParams
import unnamed.AnalyticsUtil
import unnamed.AppUtils
import unnamed.ModerationEventListener
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import com.google.firebase.firestore.FieldValue
import unnamed.LiveChatBinding
import unnamed.LoginGateActivity
import unnamed.PlayerAnalytics
import unnamed.PlayerState
import org.greenrobot.eventbus.Subscribe

class LiveChatSheet : BottomSheetDialogFragment() {

    private lateinit var ctx: Context
    private lateinit var binding: LiveChatBinding

    /**
     * Program data read from the "RADIO" argument; its id picks the Firestore document both the
     * query and sendMessage use.
     */
    private var radio: ExoNotificationData? = null
    private var query: Query? = null
    private var isReply = false
    /**
     * Parent message: its id filters the query by parentId and is written as parentId on each new
     * reply, so both must agree for replies to appear.
     */
    private var message: Message? = null
    /**
     * Created in updateContent and started or stopped by the lifecycle methods; it stays null
     * while the user is logged out.
     */
    private var adapter: FirestoreRecyclerAdapter<Message, MessageAdapter.ViewHolder>? = null

    /**
     * Passed to the parent message view's bind; every event it receives is ignored.
     */
    class CommentListener : ModerationEventListener<Comment> {
        override fun onEvent(data: Comment, code: Int) {}
    }

    /**
     * Builds a message id from a random UUID, the current time in milliseconds and a sum of device
     * build-field lengths. Most lengths are reduced mod 10, so a BOARD of 13 characters adds 3.
     */
    private fun generateId(): String {
        val data = Build.BOARD.length % 10 + Build.BRAND.length % 10 +
                Build.DEVICE.length % 10 + Build.DISPLAY.length % 10 +
                Build.HOST.length % 10 + Build.ID.length % 10 +
                Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 +
                Build.PRODUCT.length % 10 + Build.TAGS.length % 10 +
                Build.TYPE.length + Build.USER.length % 10

        return UUID.randomUUID().toString() + System.currentTimeMillis() + data
    }

    /**
     * Runs from onViewCreated and again on each LoginChangeEvent. The logged-out branch only
     * toggles visibility and leaves any existing adapter alone.
     */
    private fun updateContent() {
        val isLogged = PrefUtils.isLoggedIn()
        if (!isLogged) {
            binding.run {
                loginLayout.visibility = View.VISIBLE
                rvChat.visibility = View.GONE
                createCommentView.visibility = View.GONE
                loginButton.visibility = View.VISIBLE
            }
        } else {
            binding.run {
                loginLayout.visibility = View.GONE
                rvChat.visibility = View.VISIBLE
                createCommentView.visibility = View.VISIBLE
                loginButton.visibility = View.GONE

                rvChat.layoutManager = CustomLLManager(ctx, RecyclerView.VERTICAL, false)

                //GET LAST 24 HOURS DATA
                val floor = Date().time - 24 * 60 * 60 * 1000
                query = PlayerState.getFirestore().collection("Comment")
                    .document(radio?.id ?: "Noice")
                    .collection("messages")
                    .whereEqualTo("parentId", message?.id)
                    .orderBy("timestamp")
                    .startAt(Date(floor))

                // Built before onStart on first creation, so the onStart call to startListening
                // finds it set.
                adapter = MessageAdapter(ctx, query!!, radio?.id, radio)
                rvChat.adapter = adapter

                // Hides the empty view and scrolls to the last item only when the adapter already
                // reports rows. A count of 5 scrolls to position 4.
                if ((adapter?.itemCount ?: 0) > 0) {
                    emptyView.visibility = View.GONE
                    rvChat.smoothScrollToPosition((adapter?.itemCount ?: 1) - 1)
                }
            }
        }
    }

    /**
     * Called once from onViewCreated, after the binding exists; the user image is loaded from the
     * stored user at that moment.
     */
    private fun setupListeners() {
        binding.run {
            createCommentView.setOnCommentClick {
                sendCommentText()
            }
            errorView.setOnReturnClick {
                resetErrorView()
            }
            createCommentView.loadUserImage(
                PrefUtils.getUser()?.smallImage,
                PrefUtils.getUser()?.originalImage
            )
            closeButton.setOnClickListener {
                onCloseClick(it)
            }
            loginButton.setOnClickListener {
                onOpenClick(it)
            }
        }
    }

    /**
     * Ignores empty text, and clears the field after handing the text to sendMessage.
     */
    private fun sendCommentText() {
        val text = binding.createCommentView.text
        if (text.isNotEmpty()) {
            sendMessage(text)
            binding.createCommentView.text = ""
        }
    }

    private fun resetErrorView() {
        binding.errorView.reset()
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    private fun onOpenClick(view: View) {
        (ctx as HomeActivity?)?.openLoginDialog()
    }

    /**
     * Runs when the dialog is shown, the point at which Material's design_bottom_sheet container
     * can be found.
     */
    private fun configureBottomSheet(dialogInterface: DialogInterface) {
        val bottomSheetDialog = dialogInterface as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout?
        if (bottomSheet != null) {
            val rootLayout = bottomSheet.parent as CoordinatorLayout
            val behavior = BottomSheetBehavior.from(bottomSheet)
            setFullHeight(bottomSheet)
            // Not hideable, with a peek height equal to the screen height, so the sheet opens
            // fully and cannot be dragged away.
            behavior.isHideable = false
            behavior.peekHeight = AppUtils.getScreenHeight(ctx)
            // Asks the coordinator's parent to lay out again so the new height and behavior
            // settings take effect.
            rootLayout.parent.requestLayout()
        }
    }

    /**
     * Adds a reply document to the program's messages collection, then sends three analytics
     * events without waiting for the write to finish.
     */
    private fun sendMessage(comment: String) {
        val mentionList = binding.createCommentView.mentionList

        val commentData = HashMap<String, Any>()
        commentData["userId"] = "" + PrefUtils.getUser()?.id
        commentData["name"] = "" + PrefUtils.getUser()?.displayName
        commentData["userName"] = "" + PrefUtils.getUser()?.userName
        commentData["userImage"] = "" + PrefUtils.getUser()?.smallImage
        commentData["chatText"] = comment
        // The query orders and filters by this server-set time; postedTime keeps the device clock
        // value separately.
        commentData["timestamp"] = FieldValue.serverTimestamp()
        commentData["postedTime"] = System.currentTimeMillis()
        commentData["id"] = generateId()
        commentData["actions"] = ArrayList<String>()
        commentData["isVerified"] = PrefUtils.getUser()?.isVerified ?: false
        commentData["isCreator"] = PrefUtils.getUser()?.creatorProfile?.isActive ?: false
        commentData["isSubscribed"] = PrefUtils.getUser()?.isSubscribed ?: false
        commentData["nPlusBadge"] = PrefUtils.getUser()?.creatorProfile?.nPlusBadge ?: false

        commentData["mentions"] = mentionList
        // Matches the parentId filter in updateContent, which is how the new reply lands in this
        // sheet's list.
        commentData["parentId"] = message?.id ?: ""
        commentData["type"] = "reply"

        PlayerState.getFirestore().collection("Comment")
            .document(radio?.id ?: "Noice")
            .collection("messages")
            .add(commentData)
            .addOnSuccessListener { _ ->
                Log.e("Message - ", "Sent")
                // The mention list is cleared on both success and failure, so a failed send does
                // not carry mentions into the next message.
                binding.createCommentView.resetMentionList()
            }
            .addOnFailureListener { exception ->
                Log.e("ERROR", "" + exception.message)
                binding.createCommentView.resetMentionList()
            }

        AnalyticsUtil.logRadioEvent(
            radio?.catalogId,
            "live_chat_added",
            radio?.catalogTitle ?: "",
            radio?.id ?: "",
            radio?.title ?: "",
            ""
        )

        val analyticsBundle = Bundle()
        analyticsBundle.putString("radio title", radio?.title ?: "")
        analyticsBundle.putString("radio id", radio?.id ?: "")
        // Reuses the id already stored in commentData so the analytics events and the Firestore
        // document share one id.
        analyticsBundle.putString("comment id", commentData["id"].toString())
        PlayerAnalytics.trackEvent("radio comment added", analyticsBundle)

        val trackerBundle = AnalyticsParams()
        trackerBundle.putString("radio title", radio?.title ?: "")
        trackerBundle.putString("radio id", radio?.id ?: "")
        trackerBundle.putString("comment id", commentData["id"].toString())
        EventTracker.sendEvent(ctx, "radio comment added", trackerBundle)
    }

    /**
     * Shows the parent message header only when a message exists; otherwise the header is hidden.
     */
    private fun bindMessage(comment: Message?) {
        if (comment != null) binding.parentMessage.bind(comment, radio, CommentListener(), false)
        binding.parentMessage.visibility = if (comment != null) View.VISIBLE else View.GONE
    }

    private fun setFullHeight(bottomSheet: View) {
        val layoutParams = bottomSheet.layoutParams
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the sheet fills its parent's height.
        layoutParams.height = -1
        bottomSheet.layoutParams = layoutParams
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for use by the layout manager, the adapter, analytics and the login dialog cast.
        this.ctx = context

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister in onDestroy; the subscriber methods below rely on this
        // registration.
        EventBus.getDefault().register(this)
        setStyle(STYLE_NORMAL, R.style.BottomSheetKeyboardParent)
        radio = if (arguments != null) {
            // From Android 13 the typed getParcelable is used; older versions fall back to an
            // untyped read with a safe cast, which yields null on a type mismatch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable(
                    "RADIO", ExoNotificationData::class.java
                )
            } else {
                requireArguments().getParcelable<Parcelable>(
                    "RADIO"
                ) as? ExoNotificationData
            }
        } else {
            null
        }

        message = if (arguments != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requireArguments().getParcelable(
                    "Message", Message::class.java
                )
            } else {
                requireArguments().getParcelable<Parcelable>(
                    "Message"
                ) as? Message
            }
        } else {
            null
        }

        // Defaults to false when no arguments were supplied.
        isReply = arguments?.getBoolean("isReply") ?: false
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The bottom sheet view does not exist until the dialog is shown, so configuration waits
        // for the show callback.
        dialog.setOnShowListener {
            configureBottomSheet(it)
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LiveChatBinding.inflate(inflater, container, false)

        val bundle = Bundle()
        bundle.putString("screen_name", "Radio_Channel_LiveChat")
        bundle.putString("radioId", radio?.catalogId ?: "")
        bundle.putString("radioTitle", radio?.catalogTitle ?: "")
        bundle.putString("liveProgramId", radio?.id ?: "")
        bundle.putString("liveProgramTitle", radio?.title ?: "")
        bundle.putString("entitySubtype", "radio")
        AnalyticsTracker.logEvent("screen_view", bundle)

        binding.createCommentView.showUserSuggestions(
            "Radio_Channel_LiveChat",
            "Radio_Channel_LiveChat",
            binding.rvUser
        )

        // For a reply, the parent message is passed to the comment view's mention handling before
        // the sheet is displayed.
        if (this.isReply) {
            message?.let {
                binding.createCommentView.mentionMessageUser(it)
            }
        }

        bindMessage(message)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onStart() {
        super.onStart()
        // The adapter is null until updateContent has run in the logged-in branch, so the safe
        // call skips a logged-out sheet.
        adapter?.startListening()
    }

    override fun onStop() {
        super.onStop()
        adapter?.stopListening()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
        updateContent()
    }

    companion object {
        fun newInstance(
            radio: ExoNotificationData?,
            message: Message,
            isReply: Boolean
        ): LiveChatSheet {
            val chatSheet = LiveChatSheet()
            val bundle = Bundle()
            // Keys must match the ones read in onCreate: "RADIO", "Message" and "isReply".
            bundle.putParcelable("RADIO", radio)
            bundle.putParcelable("Message", message)
            bundle.putBoolean("isReply", isReply)
            chatSheet.arguments = bundle

            return chatSheet
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(actionEvent: ActionEvent) {
        // Type 147 redraws the current list. Types 156 and 157 swap the user suggestion list and
        // the content layout in opposite directions and require data to be a Boolean.
        if (actionEvent.type == 147) {
            adapter?.notifyDataSetChanged()
        } else if (actionEvent.type == 156) {
            if (actionEvent.data as Boolean) {
                binding.rvUser.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
            } else {
                binding.rvUser.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
            }
        } else if (actionEvent.type == 157) {
            if (actionEvent.data as Boolean) {
                binding.rvUser.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
            } else {
                binding.rvUser.visibility = View.VISIBLE
                binding.contentLayout.visibility = View.GONE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: OpenIndexEvent) {
        // Every OpenIndexEvent reaches both this handler and onOpenProfile; this one dismisses
        // only for "OPEN_USER_PAGE".
        if (data.eventId == "OPEN_USER_PAGE") {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(data: LoginChangeEvent) {
        // Rebuilds the view for the new login state. startListening is called here because onStart
        // has already run for the current adapter.
        updateContent()
        adapter?.startListening()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenProfile(data: OpenIndexEvent) {
        // Dismisses for the user-name variant of the open-user-page event, which the other
        // OpenIndexEvent handler does not match.
        if (data.eventId == "OPEN_USER_PAGE_WITH_USER_NAME")
            dismiss()
    }
}
