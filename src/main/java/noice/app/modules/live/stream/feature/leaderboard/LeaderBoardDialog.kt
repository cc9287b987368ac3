/*
 * Shows a room's leaderboard in a bottom sheet and closes itself when a profile is requested.
 * newInstance packs the room id and an expanded flag into arguments, which are read lazily.
 * Injection in onAttach supplies the manager and the assisted factory that the ViewModel needs the
 * first time it is accessed. onCreateView binds the ViewModel's state into the layout, and
 * onViewCreated starts collecting events before it starts the load and adds the tabs.
 */
package noice.app.modules.live.stream.feature.leaderboard

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.internal.managers.FragmentComponentManager
import javax.inject.Inject
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.live.event.LiveTrigger
import unnamed.ApplicationComponent
import unnamed.LeaderboardAdapter
import unnamed.DataBindingUtils
import unnamed.DialogLeaderboardBinding
import unnamed.LiveStreamManager
import unnamed.expandBottomSheetOnShow
import unnamed.visibleOrGone

@AndroidEntryPoint
class LeaderBoardDialog : BottomSheetDialogFragment() {

    /**
     * A missing ROOM_ID becomes an empty string rather than null, and that value is still passed
     * to loadLeaderboard.
     */
    private val roomId by lazy { requireArguments().getString("ROOM_ID").orEmpty() }
    private val expanded by lazy { requireArguments().getBoolean("EXPANDED") }

    @Inject
    lateinit var manager: LiveStreamManager

    @Inject
    lateinit var viewModelFactory: LeaderboardViewModel.AssistedFactory

    /**
     * The factory lambda reads the injected fields, so the ViewModel must not be accessed before
     * onAttach has run; its first access here is in onCreateView.
     */
    private val viewModel: LeaderboardViewModel by viewModels {
        // The manager's current state is read when the ViewModel is first requested.
        LeaderboardViewModel.provideFactory(viewModelFactory, manager.state.value)
    }
    /**
     * Nullable so that onDestroyView can release the views; the safe calls below skip work when no
     * view exists.
     */
    private var binding: DialogLeaderboardBinding? = null

    private fun setupView() {
        binding?.progressBar?.visibleOrGone(true)

        // setupView runs on each view creation, so every new view starts a fresh repository load.
        viewModel.loadLeaderboard(roomId)

        binding?.apply {
            leaderboardList.adapter = LeaderboardAdapter(this@LeaderBoardDialog.viewModel, R.layout.item_leaderboard_default)
            // One tab is added per string in the array, in array order, onto the newly inflated
            // layout.
            val tabs = requireContext().resources.getStringArray(R.array.tabs_leaderboard)
            for (tab in tabs) {
                tabLayout.addTab(tabLayout.newTab().setText(tab))
            }
        }
    }

    /**
     * Collection runs in the fragment's lifecycle scope, so it is cancelled when the fragment is
     * destroyed, not when its view is.
     */
    private fun observeEvents() = lifecycleScope.launch {
        viewModel.events.collect { event ->
            when (event) {
                is LeaderboardViewModel.Event.OnNavigateToProfile -> {
                    // The tag goes through toString, so a null tag is passed on as the text
                    // "null".
                    LiveTrigger.emitOpenUserPage(event.userId, event.tag.toString())
                    dismiss()
                }
            }
        }
    }

    /**
     * Fields are injected right after attachment, which comes before onCreateView first touches
     * the ViewModel.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as ApplicationComponent.FragmentComponent).inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog builds the dialog, or the theme would not
        // apply.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.expandBottomSheetOnShow()
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the fragment attaches the returned root itself.
        return DataBindingUtils.inflate<DialogLeaderboardBinding>(inflater, R.layout.dialog_leaderboard, container, false).also {
            binding = it
            it.viewModel = viewModel
            it.uiModel = viewModel.uiState
            it.expanded = expanded
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeEvents()
        setupView()
    }

    companion object {
        /**
         * The keys here must match the ones the lazy properties read.
         */
        fun newInstance(roomId : String, expanded : Boolean): LeaderBoardDialog {
            return LeaderBoardDialog().apply {
                arguments = Bundle().apply {
                    putString("ROOM_ID", roomId)
                    putBoolean("EXPANDED", expanded)
                }
            }
        }
    }
}
