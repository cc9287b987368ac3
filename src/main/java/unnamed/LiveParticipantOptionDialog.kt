/*
 * Shows an options sheet for one participant of a live room and turns its buttons into calls on
 * LiveParticipantOptionViewModel, some of them confirmed first through DialogHelper action
 * dialogs. The view model answers on its events flow, and observeEvents maps each event to a
 * follow-up: starting ReportActivity, posting an OpenIndexEvent on EventBus, asking for
 * confirmation, or handing a Moderation to the caller's callback. Most of these follow-ups close
 * the sheet. Injection in onAttach must happen before the view model is first read in
 * onCreateView, and participant is taken from the view model in onViewCreated before any handler
 * reads it.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.internal.managers.FragmentComponentManager
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.enums.Moderate
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.indexpages.model.OpenIndexEvent
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RoomParticipant
import noice.app.modules.live.model.block.Moderation
import org.greenrobot.eventbus.EventBus
import unnamed.LiveParticipantOptionViewModel.ParticipantEvent

/**
 * The room, the role and the participant are kept in the arguments, so a sheet that the system
 * recreates comes back; the moderation callback, which a Bundle can't hold, is then null.
 */
class LiveParticipantOptionDialog(
    private val moderationCallback: ((Moderation) -> Unit)? = null
) : BaseDialogFragment() {

    /**
     * Read lazily from the arguments written by newInstance; getParcelable yields null if no room
     * was passed.
     */
    private val room by lazy { requireArguments().getParcelable<LiveRoom>("ROOM") }
    /**
     * A missing role becomes an empty string; the role is only handed to the layout binding.
     */
    private val clientRole by lazy { requireArguments().getString("CLIENT_ROLE").orEmpty() }
    /**
     * This participant only seeds the view model factory, while the handlers use participant,
     * which is read back from the view model.
     */
    private val viewer by lazy { requireArguments().getParcelable<RoomParticipant>("PARTICIPANT") }

    /**
     * Set by the injection in onAttach; reading viewModel before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModelFactory: LiveParticipantOptionViewModel.ViewModelFactory
    /**
     * Every access goes through ?., so a null binding turns listener setup and the snackbar into
     * no-ops.
     */
    private var binding: LiveParticipantOptionBinding? = null
    /**
     * Cached once in onViewCreated, so the click handlers never see later changes in the view
     * model; every user id and name shown or sent comes from here.
     */
    private var participant: RoomParticipant? = null

    /**
     * Built on first access through the injected factory, with the viewer from the arguments, and
     * scoped to this fragment.
     */
    private val viewModel: LiveParticipantOptionViewModel by viewModels {
        LiveParticipantOptionViewModel.provideFactory(viewModelFactory, viewer)
    }

    /**
     * super.onAttach runs first so the fragment is attached when the generated component is
     * fetched and the fields are injected.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    private fun bindListeners() {
        binding?.layoutOptions?.run {
            inviteButton.setOnClickListener { onInviteClick(it) }
            // The option binding is passed along because the mic and camera buttons only forward
            // to inviteButton.
            micButton.setOnClickListener { onMicClick(this, it) }
            cameraButton.setOnClickListener { onCameraClick(this, it) }
            reportButton.setOnClickListener { onReportClick(it) }
            leaveButton.setOnClickListener { onLeaveClick(it) }
        }

        // The request and mute rows are hidden for audience rooms and shown otherwise; their
        // listeners below are set in both cases.
        if (room.isAudienceRoom()) {
            binding?.layoutRequest?.container?.setVisibleOrGone(false)
            binding?.layoutMute?.container?.setVisibleOrGone(false)
        } else {
            binding?.layoutRequest?.container?.setVisibleOrGone(true)
            binding?.layoutMute?.container?.setVisibleOrGone(true)
        }

        binding?.layoutRequest?.container?.setOnClickListener { onRequestClick(it) }
        binding?.layoutMute?.container?.setOnClickListener { onMuteClick(it) }
        binding?.layoutRemove?.container?.setOnClickListener { onRemoveClick(it) }
        binding?.layoutRestrict?.container?.setOnClickListener { onRestrictClick(it) }
    }

    private fun onMuteClick(view: View) {
        viewModel.onMuteParticipant()
    }

    /**
     * The first callback sends a BLOCKED moderation and the second a KICKED one for the cached
     * participant; which user action fires each one depends on showActionDialog. A missing id is
     * sent as an empty string.
     */
    private fun onRemoveClick(view: View) {
        context?.also { context ->
            with(DialogHelper) {
                showActionDialog(
                    context,
                    getString(R.string.remove_username, participant?.user?.userName),
                    getString(R.string.username_remove_description, participant?.user?.userName),
                    getString(R.string.block_user_check), getString(R.string.batal), getString(R.string.yes_remove),
                    {
                        val userId = participant?.user?.id.orEmpty()
                        val status = Moderate.BLOCKED.action
                        viewModel.onModerateUser(room, Moderation(userId, status))
                    }, {
                        val userId = participant?.user?.id.orEmpty()
                        val status = Moderate.KICKED.action
                        viewModel.onModerateUser(room, Moderation(userId, status))
                    })
            }
        }
    }

    private fun onRestrictClick(view: View) {
        // State is read once per click, so the title, the texts and the status sent all agree. A
        // RESTRICTED profile gets an ALLOWED offer, and any other case, including no state at all,
        // gets a RESTRICTED one.
        val isRestricted = viewModel.state.value?.profile
            ?.moderation?.status == Moderate.RESTRICTED.action
        context?.also { context ->
            with(DialogHelper) {
                showActionDialog(
                    context,
                    (if (isRestricted) getString(R.string.enable_interaction) // enable interaction in room
                    else getString(R.string.restrict_interaction)) +
                            " ${participant?.user?.userName}?",
                    getString(if (isRestricted) R.string.enable_interaction_description
                    else R.string.restrict_interaction_description, participant?.user?.userName),
                    cancelText = getString(R.string.batal),
                    continueText = getString(if (isRestricted) R.string.yes_allow else R.string.yes_limit),
                    onConfirm = {
                        val userId = participant?.user?.id.orEmpty()
                        val status = if (isRestricted) Moderate.ALLOWED.action else Moderate.RESTRICTED.action
                        viewModel.onModerateUser(room, Moderation(userId, status))
                    })
            }
        }
    }

    /**
     * The invite button, and through performClick the mic and camera buttons, all end in
     * viewModel.onDismiss.
     */
    private fun onInviteClick(view: View) {
        viewModel.onDismiss()
    }

    private fun onMicClick(optionBinding: OptionDialogBinding, view: View) {
        optionBinding.inviteButton.performClick()
    }

    private fun onCameraClick(optionBinding: OptionDialogBinding, view: View) {
        optionBinding.inviteButton.performClick()
    }

    private fun onReportClick(view: View) {
        viewModel.onToggleFollowUser()
    }

    private fun onLeaveClick(view: View) {
        viewModel.onRefresh()
    }

    /**
     * There are three cases. A participant whose type is "speaker" goes to viewModel.onClose, and
     * one with a pending invite per LiveUtils only gets a snackbar, so no second request is sent.
     * Anyone else is invited to the room.
     */
    private fun onRequestClick(view: View) {
        if (participant?.type == "speaker") {
            viewModel.onClose()
        } else if (LiveUtils.isPendingInvite(participant)) {
            binding?.let { root ->
                AppUtils.showSnackbar(root, getString(R.string.message_request_already_sent))
            }
        } else {
            viewModel.onInviteUser(room)
        }
    }

    /**
     * Runs when the dialog is shown: it sets the container's background to transparent and
     * stretches the window to full width, with height wrapping the content. The cast expects the
     * view to have a ViewGroup parent by then.
     */
    private fun onDialogShow(di: DialogInterface) {
        (view?.parent as ViewGroup).background = ColorDrawable(0)
        (di as Dialog).window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Collects the view model's events while the fragment's lifecycleScope lives; it starts in
     * onViewCreated, so participant is already set when an event is handled.
     */
    private fun observeEvents() = lifecycleScope.launch {
        viewModel.events.collect { event ->
            if (event == ParticipantEvent.Unmute) {
                // Unmute opens ReportActivity for the cached participant as a user entity, then
                // closes the sheet without failing if state was already saved.
                val intent = Intent(requireContext(), ReportActivity::class.java)
                intent.putExtra("ENTITY_ID", participant?.user?.id)
                intent.putExtra("ENTITY_TYPE", "user")
                startActivity(intent)
                dismissAllowingStateLoss()
            }
            else if (event == ParticipantEvent.Block) {
                // Block posts a request to open the participant's user page, tagged with the
                // LiveRoom source.
                EventBus.getDefault().post(OpenIndexEvent("OPEN_USER_PAGE",
                        participant?.user?.id, "LiveRoom"))
                dismissAllowingStateLoss()
            }
            else if (event == ParticipantEvent.Refresh) {
                // no action for this event
            }
            else if (event is ParticipantEvent.ModerateUser) {
                // The moderation is forwarded only if both it and the callback exist. After a
                // recreation the callback is null, so the result is dropped, but the sheet still
                // closes.
                event.moderation?.let { moderationCallback?.invoke(it) }
                dismissAllowingStateLoss()
            }
            else if (event == ParticipantEvent.InviteSent) {
                dismissAllowingStateLoss()
            }
            else if (event is ParticipantEvent.MuteSpeaker) {
                // A failed MuteSpeaker leaves the sheet open.
                if (event.success) {
                    dismissAllowingStateLoss()
                }
            }
            else if (event == ParticipantEvent.Report) {
                dismissAllowingStateLoss()
            }
            else if (event == ParticipantEvent.Dismiss) {
                // Dismiss keeps the sheet open and shows a confirmation on the child fragment
                // manager. Its listener sends DEMOTED with demotedBy "host" only when the
                // SECONDARY button is reported; any other button does nothing.
                val builder = ConfirmDialog.Builder()
                    .setTitle(getString(R.string.remove_speaker, participant?.user?.userName))
                    .setMessage(getString(R.string.will_be_back_again_as_a_listener, participant?.user?.userName))
                    .setNegativeButton(getString(R.string.naggak_jadi))
                    .setPositiveText(getString(R.string.delete))
                    .setListener(object: BooleanCallback<Boolean> {
                        override fun onDemote(`object`: Boolean, which: Int) {
                            if (which == ConfirmDialog.SECONDARY) {
                                val userId = participant?.user?.id.orEmpty()
                                val status = Moderate.DEMOTED.action
                                viewModel.onModerateUser(room, Moderation(userId, status, demotedBy = "host"))
                            }
                        }
                    })
                builder.show(childFragmentManager)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout gets the role, the view model and this fragment as lifecycle owner, so its
        // bound expressions follow the view model's state.
        binding = LiveParticipantOptionBinding.inflate(inflater, container, false).also {
            it.clientRole = clientRole
            it.viewModel = viewModel
            it.lifecycleOwner = this
        }
        // The show listener is set here, before the dialog is displayed, so that onDialogShow runs
        // on the first show.
        dialog?.setOnShowListener { onDialogShow(it) }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // participant must be set before the listeners and event collection start, because both
        // read it.
        participant = viewModel.currentParticipant
        bindListeners()
        observeEvents()
    }

    companion object {
        /**
         * The callback goes into the constructor because it can't be stored in the Bundle. A null
         * room or viewer is stored as given.
         */
        fun newInstance(
            room: LiveRoom?,
            clientRole: String,
            viewer: RoomParticipant?,
            moderationCallback: ((Moderation) -> Unit)?
        ) = LiveParticipantOptionDialog(moderationCallback).apply {
            arguments = Bundle().apply {
                putParcelable("ROOM", room)
                putString("CLIENT_ROLE", clientRole)
                putParcelable("PARTICIPANT", viewer)
            }
        }
    }
}
