/*
 * Shows a live room's participant list as a Compose screen, using the room id, title, role,
 * content type and guest count that newInstance writes into the arguments. onViewCreated loads the
 * first page, sets the refresh listener and starts watching room events. A query longer than three
 * characters is stored and refreshHandler is posted to its host; its listener then searches with
 * the stored query. A RoomEnded event presses back on the activity.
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
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.viewmodel.AllParticipantsViewModel
import noice.app.utils.PrefUtils
import unnamed.ContextUtils.hideKeyboardFromActivity
import unnamed.ContextUtils.unwrap
import unnamed.LiveUtils.showParticipantOptions

class AllParticipantsFragment : BaseFragment2() {

    private var roomId: String? = null
    private var roomTitle: String? = null
    /**
     * Replaced in onCreate by the ROLE argument, which is null when that key is missing; other
     * uses fall back with orEmpty() or compare against literal roles.
     */
    private var role: String? = "listener"
    private var contentType: String? = null
    private var guestCount: Int = 0

    private val viewModel: AllParticipantsViewModel by viewModels()

    private  fun observeRoomEvents() {
        // Only RoomEnded is acted on, by a back press on the activity; every other event is
        // ignored.
        collectLifeCycleAwareFlow(LiveTrigger.events) {
            when (it) {
                is LiveTrigger.Event.RoomEnded -> {
                    requireActivity().onBackPressed()
                }
                else -> {}
            }
        }
    }
    /**
     * Used by the Compose callbacks and the refresh listener to reach the activity; as a lateinit,
     * reading it before onAttach throws.
     */
    private lateinit var ctx: Context
    override fun onAttach(context: Context) {
        this.ctx = context
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        roomId = arguments?.getString("ROOM_ID")
        role = arguments?.getString("ROLE")
        roomTitle = arguments?.getString("ROOM_TITLE")
        // getString with a default returns "audio" when the key is absent or holds null, so
        // newInstance with a null contentType gives "audio"; the "" fallback applies only when
        // there are no arguments.
        contentType = arguments?.getString("ROOM_CONTENT_TYPE", "audio") ?: ""
        guestCount = arguments?.getInt("guest_count", 0) ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        return ComposeView(requireContext()).apply {
            setContent {
                ParticipantsScreen(contentType.orEmpty(), roomId.orEmpty(), role.orEmpty(), roomTitle.orEmpty(),
                    viewModel.participants,
                    viewModel.loading,
                    onLoadMore = {
                        if (searchQuery.isEmpty()) {
                            // Next page of the unfiltered list; true is passed only from
                            // load-more, while the first load in onViewCreated passes false.
                            viewModel.getParticipants(roomId.orEmpty(), guestCount, true)
                        } else {
                            viewModel.searchParticipants(roomId.orEmpty(), guestCount, true, searchQuery)
                        }
                    },
                    onBackPressed = {
                        (ctx.unwrap() as AppCompatActivity).onBackPressed()
                    },
                    onButtonClick = { status, participant ->
                        viewModel.inviteUser(roomTitle.orEmpty(), roomId.orEmpty(), participant)
                    },
                    onSearch = { query ->
                        if (query.length > 3) {
                            // Queries of one to three characters do nothing, so typing "abc" keeps
                            // the previous query and results, while "abcd" is stored and searched.
                            searchQuery = query
                            // searchQuery must be set before posting, because the listener reads
                            // the field when it runs rather than receiving the query.
                            refreshHandler.recordInput(LiveUtils.getServerTimeMillis())
                            refreshHandler.host.postDelayed(refreshHandler, refreshHandler.delay)
                        } else if (query.isEmpty()) {
                            searchQuery = ""
                            // Clearing the field skips refreshHandler and reloads at once with a
                            // null query.
                            viewModel.searchParticipants(roomId.orEmpty(), guestCount, searchQuery = null)
                        }
                    },
                    onItemClick = {
                        val isDifferentUser = it.user?.id != PrefUtils.currentUser?.id
                        if (role == "speaker" || role == "host") {
                            // Only speakers and hosts react to taps: another user opens
                            // participant options, their own entry opens the user page; any other
                            // role does nothing.
                            if (isDifferentUser) {
                                val room = LiveRoom(roomId.orEmpty()).apply {
                                    title = roomTitle
                                    this.contentType = this@AllParticipantsFragment.contentType
                                }
                                (ctx.unwrap() as AppCompatActivity).supportFragmentManager.showParticipantOptions(
                                    room, role.orEmpty(), it, this)
                            } else {
                                LiveTrigger.emitOpenUserPage(it.user?.id, "LiveRoom")
                            }
                        }
                    },
                    onThreeDotClick = {
                        val room = LiveRoom(it?.roomId.orEmpty()).apply {
                            // Unlike the item tap, the room id here comes from the clicked
                            // participant, empty when it is null.
                            title = roomTitle
                            this.contentType = this@AllParticipantsFragment.contentType
                        }
                        (ctx.unwrap() as AppCompatActivity).supportFragmentManager.showParticipantOptions(
                            room, role.orEmpty(), it, this)
                    },
                    badgeClick = {
                        val badgeType = if (it?.user?.creatorProfile?.nPlusBadge == true) "N_PLUS" else "POD_CASTER"
                        val dialog = BadgeDialog.create(badgeType)
                        dialog.show(childFragmentManager, BadgeDialog::class.java.name)
                    }
                )
            }
        }
    }

    private val refreshHandler: Debouncer = Debouncer()
    /**
     * Holds the last query longer than three characters, or "" after clearing; it picks the
     * load-more path and feeds the refresh listener.
     */
    private var searchQuery: String = ""

    companion object {

        /**
         * Keys must match those read in onCreate; a null contentType is stored as null and later
         * read back as "audio".
         */
        fun newInstance(roomId: String, title: String, role: String, guestCount: Int, contentType: String?): AllParticipantsFragment {
            val fragment = AllParticipantsFragment()
            val args = Bundle()
            args.putString("ROOM_ID", roomId)
            args.putString("ROOM_TITLE", title)
            args.putString("ROLE", role)
            args.putString("ROOM_CONTENT_TYPE", contentType)
            args.putInt("guest_count", guestCount)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroy() {
        // Removes any pending post of refreshHandler from its host so it does not run after the
        // fragment is destroyed.
        refreshHandler.host.removeCallbacks(refreshHandler)
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.getParticipants(roomId.orEmpty(), guestCount, false)

        observeRoomEvents()

        refreshHandler.setListener(object : DebounceListener<Boolean> {
            override fun onDebounce(value: Boolean) {
                // Both branches run the same search with the stored query; a true value also hides
                // the keyboard, and which value arrives is decided by the Debouncer.
                if (value) {
                    viewModel.searchParticipants(roomId.orEmpty(), guestCount, searchQuery = searchQuery)
                    ctx.hideKeyboardFromActivity()
                } else {
                    viewModel.searchParticipants(roomId.orEmpty(), guestCount, searchQuery = searchQuery)
                }
            }
        })

    }
}
