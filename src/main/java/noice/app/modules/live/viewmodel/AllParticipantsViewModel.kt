/*
 * Loads a room's participants page by page into a Compose state list, optionally filtered by a
 * search query, and sends speaker invites to listed participants. Both loaders share page and
 * hasMore, build the same query map and drop any earlier guest summary entry. They then hand the
 * repository flow to a collector that fills participants, advances page and clears loading.
 * Invites go through SpeakerRepository and an InviteResultCollector that marks the invited
 * participant as pending in place.
 */
package noice.app.modules.live.viewmodel

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.InviteUser
import noice.app.modules.live.model.RoomParticipant
import unnamed.ParticipantRepository
import unnamed.SpeakerRepository

class AllParticipantsViewModel(private val speakerRepository: SpeakerRepository) : ViewModel() {

    /**
     * Observed by Compose; the collectors in this package clear, fill and replace its entries
     * directly.
     */
    val participants: SnapshotStateList<RoomParticipant> = mutableStateListOf()

    val loading = ObservableBoolean(false)

    val participantRepository = ParticipantRepository()

    /**
     * Next page to request, starting at 1; non-loadMore calls reset it to 1 and the collectors
     * advance it after a successful page.
     */
    var page = 1
    val pageSize = 25
    /**
     * A collector sets this false when a page returns fewer than pageSize items, for example 10 of
     * 25; later loadMore calls then return early.
     */
    var hasMore = true

    fun getParticipants(roomId: String, count: Int, loadMore: Boolean) = viewModelScope.launch {
        // Loading is raised before the hasMore check, so the early return below has to lower it
        // itself.
        loading.set(true)
        val data = HashMap<String, String>()
        // A fresh load restarts paging, so a hasMore left false by an exhausted earlier list does
        // not block it.
        if (!loadMore) {
            page = 1
            hasMore = true
        }
        if (!hasMore) {
            loading.set(false)
            return@launch
        }
        data["page"] = page.toString()
        data["limit"] = pageSize.toString()

        // Placeholder entry for guest listeners, re-added once the list has loaded
        val guestParticipant = RoomParticipant("guest_count")
        guestParticipant.user?.userName = BaseApplication.instance.baseContext.getString(R.string.pendenger_dari_website)
        guestParticipant.user?.displayName = "$count Orang"
        // Matched by RoomParticipant equality, since a new object is built on each call; removing
        // it keeps the guest entry last once the next page is appended.
        if (participants.contains(guestParticipant)) {
            participants.removeAt(participants.indexOf(guestParticipant))
        }
        participantRepository.getAllParticipants(data, roomId).collect(
            ParticipantsResultCollector(
                this@AllParticipantsViewModel,
                count,
                guestParticipant,
                loadMore
            )
        )
    }

    fun inviteUser(
        roomTitle: String,
        roomId: String,
        roomParticipant: RoomParticipant
    ) = viewModelScope.launch {
        val userIds = arrayListOf<String>()
        // A single-id list is sent; a participant without a user or id is sent as an empty string.
        userIds.add(roomParticipant.user?.id ?: "")
        val inviteUser = InviteUser(userIds)
        speakerRepository.sendInvite(inviteUser, roomId).collect(
            InviteResultCollector(
                roomParticipant,
                this@AllParticipantsViewModel,
                roomTitle,
                roomId
            )
        )
    }

    fun searchParticipants(
        roomId: String,
        count: Int,
        loadMore: Boolean = false,
        searchQuery: String? = null
    ) = viewModelScope.launch {
        loading.set(true)
        val data = HashMap<String, String>()
        // The query key is added only for a non-empty query, so a null or empty search requests
        // the unfiltered list with the same paging.
        if (!searchQuery.isNullOrEmpty()) {
            data.put("q", searchQuery)
        }
        // Page and hasMore are shared with getParticipants, so a loadMore search continues from
        // whatever page the last load of either kind reached.
        if (!loadMore) {
            page = 1
            hasMore = true
        }
        if (!hasMore) {
            loading.set(false)
            return@launch
        }
        data["page"] = page.toString()
        data["limit"] = pageSize.toString()

        val guestParticipant = RoomParticipant("guest_count")
        guestParticipant.user?.userName = BaseApplication.instance.baseContext.getString(R.string.pendenger_dari_website)
        guestParticipant.user?.displayName = "$count Orang"
        if (participants.contains(guestParticipant)) {
            participants.removeAt(participants.indexOf(guestParticipant))
        }
        participantRepository.getAllParticipants(data, roomId).collect(
            SearchResultCollector(
                this@AllParticipantsViewModel,
                count,
                guestParticipant,
                loadMore
            )
        )
    }
}
