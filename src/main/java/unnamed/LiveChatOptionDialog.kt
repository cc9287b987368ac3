/*
 * Builds a bottom sheet of actions for one live-chat message: copy its text, delete it, pin,
 * unpin, replace the room's pin, reply to its author, or open the report screen. Taps and the long
 * click only call methods on LiveChatOptionViewModel. The view model answers on its events stream,
 * and observeEvents maps each event to navigation, a dialog, a clipboard copy, a callback or
 * closing the sheet. The room, message and role come from the arguments bundle. The view model
 * factory is injected in onAttach and must be in place before the view model is first read in
 * onCreateView.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.internal.managers.FragmentComponentManager
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.live.activity.PinChatActivity
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.message.LiveMessage
import noice.app.modules.live.viewmodel.LiveChatOptionViewModel
import noice.app.modules.podcast.model.MentionUser

/**
 * The room, the message and the role are kept in the arguments, so a sheet that the system
 * recreates comes back; its callbacks, which a Bundle can't hold, are then no-ops.
 */
class LiveChatOptionDialog(
    private val onReplyUser: (mentions: List<MentionEntry>, mentionsList: HashMap<String, MentionUser>, mentionText: String) -> Unit = { _, _, _ -> },
    private val onCommentDeleted: () -> Unit = {}
) : BaseBottomSheetDialogFragment() {

    companion object {
        fun newInstance(room: LiveRoom?, message: LiveMessage?, clientRole: String, onReplyUser: (mentions: List<MentionEntry>, mentionsList: HashMap<String, MentionUser>, mentionText: String) -> Unit, onCommentDeleted: () -> Unit) =
                LiveChatOptionDialog(onReplyUser, onCommentDeleted).apply {
                    // The keys written here must match the ones the lazy readers below use, or
                    // those readers return null.
                    arguments = Bundle().apply {
                        putParcelable("ROOM", room)
                        putParcelable("MESSAGE", message)
                        putString("CLIENT_ROLE", clientRole)
                    }
                }
    }

    // requireArguments throws if the sheet was created without arguments, so the instance should
    // come from newInstance.
    private val room by lazy { requireArguments().getParcelable<LiveRoom>("ROOM") }
    private val message by lazy { requireArguments().getParcelable<LiveMessage>("MESSAGE") }
    // A missing role becomes an empty string rather than null.
    private val clientRole by lazy { requireArguments().getString("CLIENT_ROLE").orEmpty() }

    @Inject
    lateinit var viewModelFactory: LiveChatOptionViewModel.AssistedFactory

    private var binding: LiveChatOptionBinding? = null
    // The view model is created on first access, here in onCreateView, using the injected factory
    // and the message from the arguments.
    private val viewModel: LiveChatOptionViewModel by viewModels {
        LiveChatOptionViewModel.provideFactory(viewModelFactory, message)
    }

    override fun onAttach(context: Context) {
        // Injection runs right after super.onAttach so viewModelFactory is set before any
        // lifecycle step reads viewModel.
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate because the dialog is built from it after this point.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LiveChatOptionBinding.inflate(inflater, container, false)

        // A message pinned in this room is shown with the "pinned" type
        message?.let {
            // isPinnedInRoom is asked once here and again below for isPinned, and both answers
            // drive the layout.
            it.type = if(viewModel.isPinnedInRoom(room)) {
                "pinned"
            } else {
                it.type
            }
        }

        binding?.let {
            it.message = message
            it.isPinned = viewModel.isPinnedInRoom(room)
            it.clientRole = clientRole
            it.listener = object : MentionHelper.MentionClickListener {
                override fun onMentionClick(text: String) {
                    // Tapping a mention only closes the sheet.
                    dismissAllowingStateLoss()
                }

                override fun onMentionCancel() {
                }

                override fun onScrollToTop() {
                    // This resets the message text's scroll position to its start.
                    binding?.layoutMessage?.tvMessage?.scrollTo(0, 0)
                }
            }
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindClickListeners()
        observeEvents()
    }

    private fun bindClickListeners() {
        // Returning true from the handler consumes the long click, so no click follows it.
        binding?.layoutMessage?.tvMessage?.setOnLongClickListener { onCommentLongClick(it) }
        binding?.layoutMessage?.ivDelete?.setOnClickListener { onDeleteClick(it) }
        binding?.optionPin?.container?.setOnClickListener { onPinToggleClick(it) }
        // Names as written: the remove-pin row calls onReportClick, the reply row calls
        // onMuteClick and the reset row calls onBlockClick.
        binding?.optionRemovePin?.container?.setOnClickListener { onReportClick(it) }
        binding?.optionReply?.container?.setOnClickListener { onMuteClick(it) }
        binding?.optionReset?.container?.setOnClickListener { onBlockClick(it) }
    }

    private fun onCommentLongClick(v: View) : Boolean {
        // refresh leads to Event.Refresh, which copies the message text to the clipboard.
        this.viewModel.refresh()

        return true
    }

    // Nothing is deleted until the user confirms. A null room falls back to an empty id.
    private fun onDeleteClick(v: View) {
        context?.let {
            DialogHelper.showActionDialog(
                context = it,
                title = getString(R.string.delete_comment_username, message?.userName),
                description = getString(R.string.delete_comment_of_user, message?.userName),
                cancelText = getString(R.string.batal),
                continueText = getString(R.string.yes_delete),
                onConfirm = { this.viewModel.deleteComment(room?.id.orEmpty()) })
        }
    }

    // This chooses among three cases. If this message is already the room's pin, close opens the
    // pin screen. If the room holds another pinned comment, dismiss asks before replacing it.
    // Otherwise the message is pinned directly.
    private fun onPinToggleClick(v: View) {
        if(this.viewModel.isPinnedInRoom(room)) {
            this.viewModel.close()
        } else {
            if(this.viewModel.hasPinnedComment(room, false)) {
                this.viewModel.dismiss()
            } else {
                this.viewModel.addPinComment(room)
            }
        }
    }

    private fun onReportClick(v: View) {
        this.viewModel.removePinComment(room)
    }

    private fun onMuteClick(v: View) {
        this.viewModel.replyToUser()
    }

    private fun onBlockClick(v: View) {
        this.viewModel.reset()
    }

    private fun observeEvents(): Job {
        // Collection runs in the fragment's lifecycleScope and starts from onViewCreated, so
        // events are handled only once the view exists.
        return lifecycleScope.launch {
            viewModel.events.collect { event ->
                when(event) {
                    LiveChatOptionViewModel.Event.Reset -> {
                        // Event.Reset opens the report screen for the message's author, sent as an
                        // entity of type "user".
                        val intent = Intent(requireContext(), ReportActivity::class.java)
                        intent.putExtra("ENTITY_ID", message?.userId)
                        intent.putExtra("ENTITY_TYPE", "user")

                        startActivity(intent)
                        dismissAllowingStateLoss()
                    }

                    LiveChatOptionViewModel.Event.Refresh -> {
                        // The snackbar is shown from the copy callback, on the sheet's root view.
                        ShareHelper.copyToClipboard(requireContext(), message?.chatText.orEmpty()) {
                            AppUtils.showTopSnackbar(binding?.root?.rootView, getString(R.string.message_text_copied))
                        }
                    }

                    is LiveChatOptionViewModel.Event.DeleteComment -> {
                        // onCommentDeleted runs only when the delete succeeded, but the sheet
                        // closes in either case. For a recreated sheet the default callback does
                        // nothing.
                        if(event.success) { onCommentDeleted() }

                        // dismissAllowingStateLoss does not throw if the event arrives after the
                        // fragment's state was saved.
                        dismissAllowingStateLoss()
                    }

                    is LiveChatOptionViewModel.Event.AddPinComment -> {
                        dismissAllowingStateLoss()
                    }

                    is LiveChatOptionViewModel.Event.RemovePinComment -> {
                        dismissAllowingStateLoss()
                    }

                    is LiveChatOptionViewModel.Event.ReplyToUser -> {
                        // Null mentions are dropped before the caller receives the list.
                        onReplyUser(event.mentions.filterNotNull(), event.mentionList, event.mentionText)
                        dismissAllowingStateLoss()
                    }

                    LiveChatOptionViewModel.Event.Close -> {
                        // Event.Close opens PinChatActivity for the room, passing the client role.
                        PinChatActivity.start(requireContext(), room, clientRole)
                        dismissAllowingStateLoss()
                    }

                    LiveChatOptionViewModel.Event.Dismiss -> {

                        // This asks whether to replace the current pin. The callback calls
                        // replacePinComment, and its ReplacePinComment event then closes the
                        // sheet.
                        DialogHelper.showTwoButtonDialog(
                            context = requireContext(),
                            heading = getString(R.string.update_pin_chat),
                            description = getString(R.string.update_pin_description),
                            firstButtonText = getString(R.string.tidak),
                            secondButtonText = getString(R.string.Iyaap),
                            object : BooleanCallback<Boolean> {
                                override fun onClick(isDownAction: Boolean) {
                                    viewModel.replacePinComment(room)
                                }
                            },
                        )
                    }

                    is LiveChatOptionViewModel.Event.ReplacePinComment -> {
                        dismissAllowingStateLoss()
                    }

                    is LiveChatOptionViewModel.Event.Loading -> {
                        // The progress indicator follows the view model's loading flag.
                        binding?.progressIndicator?.setVisibleOrGone(event.loading)
                    }
                }
            }
        }
    }
}
