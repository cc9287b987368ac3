/*
 * Shows a room's speaker requests in a Compose screen, reading the room id and title from the
 * fragment arguments in onCreate. Once the view exists, the view model loads the list. The
 * screen's callbacks then page, search or change a request's status through the view model. Search
 * text is kept in searchQuery and runs later through a debouncer, whose observer is set in
 * onViewCreated and whose pending callback is removed in onDestroy.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.live.viewmodel.SpeakerRequestViewModel

class SpeakerRequestFragment : BaseFragment3() {
    private var roomId: String? = null
    private var roomTitle: String? = null
    /**
     * Set in onAttach and used later to reach the activity for back navigation and for hiding the
     * keyboard.
     */
    private lateinit var ctx: Context
    private val viewModel by viewModels<SpeakerRequestViewModel>()
    private val searchDebouncer = Debouncer2()
    /**
     * An empty value means no search is active, and onLoadMore uses this to choose between plain
     * paging and search paging.
     */
    private var searchQuery: String = ""

    companion object {
        private const val ROOM_ID_KEY = "ROOM_ID"
        private const val ROOM_TITLE_KEY = "ROOM_TITLE"

        /**
         * If either argument is missing, the value becomes an empty string through orEmpty
         * wherever it is used.
         */
        fun newInstance(roomId: String, title: String) = SpeakerRequestFragment().apply {
            arguments = Bundle().apply {
                putString(ROOM_ID_KEY, roomId)
                putString(ROOM_TITLE_KEY, title)
            }
        }
    }

    override fun onAttach(context: Context) {
        ctx = context
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomId = arguments?.getString(ROOM_ID_KEY)
        roomTitle = arguments?.getString(ROOM_TITLE_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return ComposeView(requireContext()).apply {
            setContent {
                SpeakerRequestScreen(
                    roomTitle.orEmpty(),
                    viewModel.participants,
                    viewModel.loading,
                    onLoadMore = {
                        if (searchQuery.isEmpty()) {
                            // Both paging branches pass refresh = true.
                            viewModel.getSpeakerRequest(roomId.orEmpty(), refresh = true)
                        } else {
                            viewModel.searchSpeakerRequest(roomId.orEmpty(), refresh = true, query = searchQuery)
                        }
                    },
                    onBackPressed = {
                        (AppUtils.unwrapActivity(ctx) as AppCompatActivity).onBackPressed()
                    },
                    onButtonClick = { status, participant ->
                        viewModel.updateSpeakerRequest(roomId.orEmpty(), participant, status)
                    },
                    onSearch = { query ->
                        // Queries longer than three characters are searched after a delay
                        if (query.length > 3) {
                            searchQuery = query
                            // The debouncer is given the current server time as its pending value
                            // and then posts itself to run after its own delay. Queries of one to
                            // three characters fall through both branches, so searchQuery keeps
                            // its previous value.
                            searchDebouncer.setPendingValue(LiveUtils.getServerTimeMillis()).also {
                                searchDebouncer.handler().postDelayed(searchDebouncer, searchDebouncer.delayMillis())
                            }
                        } else if (query.isEmpty()) {
                            // Clearing the field resets the search state, so later paging goes
                            // back to the unfiltered list, and the search call gets a null query.
                            searchQuery = ""
                            viewModel.searchSpeakerRequest(roomId.orEmpty(), query = null)
                        }
                    }
                )
            }
        }
    }

    override fun onDestroy() {
        // Drops any search still queued, so it cannot reach the view model after the fragment is
        // destroyed.
        searchDebouncer.handler().removeCallbacks(searchDebouncer)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.getSpeakerRequest(roomId.orEmpty())
        observeRoomEvents()
        searchDebouncer.setObserver(object : ValueObserver<Boolean> {
            override fun onValueChanged(value: Boolean) {
                // Both branches run the same search with the latest searchQuery; only a true value
                // also hides the keyboard.
                if (value) {
                    viewModel.searchSpeakerRequest(roomId.orEmpty(), query = searchQuery)
                    AppUtils.hideKeyboardFromActivity(ctx)
                } else {
                    viewModel.searchSpeakerRequest(roomId.orEmpty(), query = searchQuery)
                }
            }
        })
    }

    private fun observeRoomEvents() {
        collectLifeCycleAwareFlow(LiveTrigger.events) {
            when (it) {
                is LiveTrigger.Event.RoomEnded -> {
                    // When the room ends, the fragment closes through the activity's back
                    // handling.
                    requireActivity().onBackPressed()
                }
                else -> {}
            }
        }
    }
}
