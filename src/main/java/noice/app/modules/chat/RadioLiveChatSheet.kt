/*
 * Shows a full-height bottom sheet with the live chat of one radio program and lets a logged-in
 * user post to it. The radio arrives as a Parcelable argument and drives the analytics, the
 * Firestore path and the message filter. After the view is created, updateLiveChatState picks the
 * logged-in or login-prompt layout. When logged in, it builds a Query on the program's messages
 * from the last 24 hours, a snapshot listener that toggles the empty and error views, and a
 * MessageAdapter that fills the list. The adapter's listening follows onStart and onStop, while
 * EventBus events rebuild the state, dismiss the sheet or toggle the user-suggestion list.
 */
package noice.app.modules.chat

import android.app.Dialog
import android.content.Context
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
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query

import java.util.Date
import java.util.UUID

import noice.app.R
import noice.app.layoutmanagers.CustomLLManager
import noice.app.model.ExoNotificationData
import noice.app.modules.chat.model.Message
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.onboarding.models.LoginChangeEvent
import noice.app.utils.PrefUtils

import org.greenrobot.eventbus.ThreadMode

import unnamed.AnalyticsParams
import unnamed.AnalyticsUtil
import unnamed.AnalyticsTracker
import unnamed.AppUtils
import unnamed.BusEvent
import org.greenrobot.eventbus.EventBus
import unnamed.EventTracker
import unnamed.FirestoreProvider
import unnamed.LiveChatBinding
import unnamed.LoginDialogProvider
import unnamed.NetworkUtils
import org.greenrobot.eventbus.Subscribe
import com.google.firebase.firestore.FieldValue
import unnamed.UserAnalytics

class RadioLiveChatSheet : BottomSheetDialogFragment() {

    /**
     * Set in onAttach and used for strings, layout managers and network checks, so every later
     * callback depends on onAttach having run.
     */
    private lateinit var ctx: Context
    private var radio: ExoNotificationData? = null
    /**
     * Holds the Firestore Query, not a registration. bindAdapter force-unwraps it, so it must be
     * built first.
     */
    private var registration: Query? = null
    /**
     * Feeds only the empty, error and scroll UI. The adapter keeps its own listener on the same
     * query.
     */
    private var snapshotListener: ListenerRegistration? = null
    private var adapter: FirestoreRecyclerAdapter<Message, MessageAdapter.ViewHolder>? = null
    private lateinit var binding: LiveChatBinding

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.ctx = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so events still arrive after the view is
        // gone until the fragment itself is destroyed.
        EventBus.getDefault().register(this)
        setStyle(STYLE_NORMAL, R.style.BottomSheetKeyboardParent)

        arguments?.apply {
            // On API 33 and later the typed lookup is used. Older versions read the value untyped,
            // and the safe cast turns a value of another type into null.
            radio = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                this.getParcelable("RADIO", ExoNotificationData::class.java)
            } else {
                this.getParcelable<Parcelable>("RADIO") as? ExoNotificationData
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // The sheet view only exists once the dialog is shown, so its behaviour is adjusted
            // here rather than in onCreateDialog.
            setOnShowListener {
                val bottomSheet: FrameLayout? =
                    (it as BottomSheetDialog).findViewById(R.id.design_bottom_sheet)
                bottomSheet?.also { sheetView ->
                    val coordinator = (sheetView.parent as CoordinatorLayout)
                    val sheetBehavior: BottomSheetBehavior<FrameLayout> =
                        BottomSheetBehavior.from(sheetView)
                    sheetBehavior.isHideable = false
                    // A peek height equal to the screen height opens the sheet fully at once, and
                    // isHideable false stops it from being swiped away.
                    sheetBehavior.peekHeight = AppUtils.getScreenHeight(ctx)
                    coordinator.parent.requestLayout()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LiveChatBinding.inflate(inflater, container, false)

        AnalyticsTracker.logEvent(
            "screen_view",
            Bundle().apply {
                putString("screen_name", "Radio_Channel_LiveChat")
                // orEmpty keeps each value a non-null string even when no radio was passed.
                putString("radioId", radio?.catalogId.orEmpty())
                putString("radioTitle", radio?.catalogTitle.orEmpty())
                putString("liveProgramId", radio?.id.orEmpty())
                putString(
                    "liveProgramTitle",
                    radio?.title.orEmpty()
                )
                putString(
                    "entitySubtype",
                    "radio"
                )
            }
        )

        binding.createComment.showUserSuggestions(
            "Radio_Channel_LiveChat",
            "Radio_Channel_LiveChat",
            binding.rvUser
        )

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        snapshotListener?.remove()
        snapshotListener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // Runs after setupViews because both work on the binding inflated in onCreateView.
        updateLiveChatState()
    }

    override fun onStart() {
        super.onStart()
        // The adapter is null until bindAdapter runs, so the first start happens here only when
        // the view was built while logged in.
        adapter?.startListening()
    }

    override fun onStop() {
        super.onStop()
        adapter?.stopListening()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OpenIndexEvent) {
        if (event.eventId == "OPEN_USER_PAGE") {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenProfile(event: OpenIndexEvent) {
        if (event.eventId == "OPEN_USER_PAGE_WITH_USER_NAME") {
            dismiss()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: LoginChangeEvent) {
        updateLiveChatState()
        // The new adapter built by updateLiveChatState is created after onStart has passed, so it
        // has to start listening explicitly.
        adapter?.startListening()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: BusEvent) {
        // Code 147 only redraws the rows. Code 156 shows the suggestion list when its payload is
        // true, and 157 does the reverse. The payload must be a Boolean, or the cast throws.
        if (event.eventCode == 147) {
            adapter?.notifyDataSetChanged()
        } else if (event.eventCode == 156) {
            val show = event.data as Boolean
            if (show) {
                binding.rvUser.visibility = View.VISIBLE
                binding.userListPlaceholder.visibility = View.GONE
            } else {
                binding.rvUser.visibility = View.GONE
                binding.userListPlaceholder.visibility = View.VISIBLE
            }
        } else if (event.eventCode == 157) {
            val show = event.data as Boolean
            if (show) {
                binding.rvUser.visibility = View.GONE
                binding.userListPlaceholder.visibility = View.VISIBLE
            } else {
                binding.rvUser.visibility = View.VISIBLE
                binding.userListPlaceholder.visibility = View.GONE
            }
        }
    }

    fun updateLiveChatState() {
        // Removing the old listener first stops repeated calls, such as after a login change, from
        // stacking several listeners on the chat.
        snapshotListener?.remove()
        snapshotListener = null
        if (!PrefUtils.isLoggedIn()) {
            binding.loginLayout.visibility = View.VISIBLE
            binding.loginTitle.text = ctx.getString(R.string.no_live_chat_yet)
            binding.loginSubtitle.text = ctx.getString(R.string.so_lets_get_started_first)
            binding.rvChat.visibility = View.GONE
            binding.createComment.visibility = View.GONE
            binding.loginButton.visibility = View.VISIBLE
        } else {
            binding.loginLayout.visibility = View.GONE
            binding.rvChat.visibility = View.VISIBLE
            binding.createComment.visibility = View.VISIBLE
            binding.loginButton.visibility = View.GONE

            // Only messages posted within the last 24 hours are shown
            val last24H = Date()
            // postedTime is written as epoch milliseconds in sendComment, so startAt on this
            // millisecond value keeps messages whose postedTime is at or after that point.
            last24H.time = last24H.time - 86400000

            binding.rvChat.layoutManager = CustomLLManager(ctx, RecyclerView.VERTICAL, false)
            // The path and the parentId filter use the same radio id that sendComment writes to,
            // so a posted message shows up here. A missing radio falls back to the "Noice"
            // document.
            registration = FirestoreProvider.getDatabase().collection("Comment")
                .document(radio?.id ?: "Noice")
                .collection("messages").whereEqualTo("parentId", radio?.id).orderBy("postedTime")
                .startAt(last24H.time)
            snapshotListener = registration?.addSnapshotListener { querySnapshot, error ->
                if (error == null) {
                    if (querySnapshot != null && !querySnapshot.isEmpty) {
                        binding.emptyLayout.visibility = View.GONE
                        binding.retryButton.visibility = View.GONE
                        // Scrolls to the last row: an itemCount of 5 gives position 4, and a null
                        // adapter gives (1 - 1) = 0.
                        binding.rvChat.smoothScrollToPosition(((adapter?.itemCount ?: 1) - 1).coerceAtLeast(0))
                    } else {
                        binding.emptyLayout.visibility = View.VISIBLE
                        binding.emptyText.setCompoundDrawablesWithIntrinsicBounds(
                            0,
                            R.drawable.ic_no_comment_yet,
                            0,
                            0
                        )
                        binding.retryButton.visibility = View.GONE
                    }
                } else {
                    binding.emptyLayout.visibility = View.VISIBLE
                    binding.retryButton.visibility = View.VISIBLE
                    binding.emptyText.text =
                        ctx.getString(R.string.sorry_failed_to_load_live_chat)
                    binding.retryText.text = ctx.getString(R.string.lets_try_again)
                    binding.emptyText.setCompoundDrawablesWithIntrinsicBounds(
                        0,
                        R.drawable.ic_failed_load_chat,
                        0,
                        0
                    )
                    // Retry builds a fresh adapter on the same query and starts it. The snapshot
                    // listener stays as it is.
                    binding.retryButton.setOnClickListener {
                        bindAdapter()
                        adapter?.startListening()
                    }
                }
            }

            bindAdapter()
            // The emptyLayout is hidden right away only if the new adapter already reports rows.
            // Otherwise the snapshot listener decides.
            if ((adapter?.itemCount ?: 0) > 0) {
                binding.emptyLayout.visibility = View.GONE
                binding.rvChat.smoothScrollToPosition((adapter?.itemCount ?: 1) - 1)
            }
        }
    }

    fun bindAdapter() {
        // The force-unwrap requires updateLiveChatState to have set the query in its logged-in
        // branch before any call here.
        adapter = MessageAdapter(ctx, registration!!, radio?.id, radio)
        binding.rvChat.adapter = adapter
        binding.emptyLayout.visibility = View.GONE
    }

    fun setupViews() {
        binding.titleText.text = ctx.getString(R.string.live_chat)
        binding.createComment.setOnCommentClick {
            // An empty text is ignored. The input is cleared only when the comment is handed to
            // sendComment while online, so offline text stays for another try.
            if (binding.createComment.text.isNotEmpty()) {
                if (NetworkUtils.isNetworkAvailable(ctx)) {
                    sendComment(binding.createComment.text)
                    binding.createComment.text = ""
                } else {
                    AppUtils.showSnackBar(
                        binding,
                        ctx.getString(R.string.this_action_requires_internet)
                    )
                    binding.errorView.showError(ctx.getString(R.string.this_action_requires_internet), true)
                }
            }
        }
        binding.optionButton.visibility = View.GONE
        // The return action shows the same no-internet message again.
        binding.errorView.setOnReturnClick {
            binding.errorView.showError(ctx.getString(R.string.this_action_requires_internet), true)
        }
        binding.createComment.loadUserImage(
            PrefUtils.user?.smallImage,
            PrefUtils.user?.originalImage
        )

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.loginButton.setOnClickListener {
            val loginDialogData = LoginDialogProvider.create("login-on-live-chat")
            // If the hosting activity is not a LoginGateActivity, the cast yields null and the
            // click does nothing.
            val baseActivity = AppUtils.findActivity(ctx) as? unnamed.LoginGateActivity
            baseActivity?.showLoginDialog(data = loginDialogData)
        }
    }

    fun sendComment(mentionText: String) {
        val mentionList = binding.createComment.mentionList
        val commentParam = hashMapOf<String, Any?>()
        commentParam["userId"] = PrefUtils.user?.id.toString()
        commentParam["name"] = PrefUtils.user?.displayName ?: ""
        commentParam["userName"] = PrefUtils.user?.userName ?: ""
        commentParam["userImage"] = PrefUtils.user?.smallImage ?: ""
        commentParam["chatText"] = mentionText
        // timestamp is filled in by the server, while postedTime is the device clock that the chat
        // query filters and orders by.
        commentParam["timestamp"] = FieldValue.serverTimestamp()
        commentParam["postedTime"] = System.currentTimeMillis()
        commentParam["id"] = generateCommentId()
        commentParam["actions"] = arrayListOf<Any>()
        commentParam["isVerified"] = PrefUtils.user?.isVerified ?: false
        commentParam["isCreator"] = PrefUtils.user?.creatorProfile?.isActive ?: false
        commentParam["isSubscribed"] = PrefUtils.user?.isSubscribed ?: false
        commentParam["nPlusBadge"] = PrefUtils.user?.creatorProfile?.nPlusBadge ?: false
        // The mention list is cleared after the write succeeds or fails, so the list read here
        // belongs to this one comment.
        commentParam["mentions"] = mentionList
        commentParam["parentId"] = radio?.id ?: ""
        commentParam["type"] = "chat"
        // Writes to the same collection that the query in updateLiveChatState listens to. add lets
        // Firestore choose the document key, and the generated id is kept as a field.
        FirestoreProvider.getDatabase().collection("Comment").document(radio?.id ?: "Noice")
            .collection("messages")
            .add(commentParam).addOnSuccessListener {
                Log.e("Message - ", "Sent")
                binding.createComment.resetMentionList()

                UserAnalytics.incrementProperty("total radio comments", 1)
                val params = Bundle()
                params.putString("radio title", radio?.catalogTitle ?: "")
                params.putString("radio id", radio?.catalogId ?: "")
                // The same generated id is sent to both analytics calls, so those events can be
                // matched to the stored message.
                params.putString("comment id", commentParam["id"].toString())
                UserAnalytics.logEvent("radio comment added", params)

                val trackerParams = AnalyticsParams()
                trackerParams.putString("radio title", radio?.catalogTitle ?: "")
                trackerParams.putString("radio id", radio?.catalogId ?: "")
                trackerParams.putString("comment id", commentParam["id"].toString())
                EventTracker.sendEvent(ctx, "radio comment added", trackerParams)
            }.addOnFailureListener { exception ->
                Log.e("ERROR", exception.message.toString())
                binding.createComment.resetMentionList()
            }

        // Logged as soon as the write is issued, before it is known whether it succeeded.
        AnalyticsUtil.logRadioEvent(
            radio?.catalogId,
            "live_chat_added",
            radio?.catalogTitle ?: "",
            radio?.id ?: "",
            radio?.entityType ?: "",
            ""
        )
    }

    /**
     * Builds the id as text: the UUID string, then the digits of the current milliseconds, then
     * the digits of deviceFactor. These are joined together, not added up.
     */
    fun generateCommentId(): String {
        // Device-dependent number appended to a random UUID and the current time
        val deviceFactor = Build.BOARD.length % 10 + Build.BRAND.length % 10 + Build.DEVICE.length %
            10 + Build.DISPLAY.length % 10 + Build.HOST.length % 10 + Build.ID.length % 10 +
            Build.MANUFACTURER.length % 10 + Build.MODEL.length % 10 + Build.PRODUCT.length % 10 +
            Build.TAGS.length % 10 + Build.TYPE.length + Build.USER.length % 10
        return UUID.randomUUID().toString() + System.currentTimeMillis() + deviceFactor
    }

    companion object {
        /**
         * Stores the radio under the "RADIO" key that onCreate reads back. A null radio is
         * allowed, and every later use falls back to empty strings or "Noice".
         */
        fun newInstance(radio: ExoNotificationData?): RadioLiveChatSheet {
            return RadioLiveChatSheet().apply {
                arguments = Bundle().apply {
                    putParcelable("RADIO", radio)
                }
            }
        }
    }
}
