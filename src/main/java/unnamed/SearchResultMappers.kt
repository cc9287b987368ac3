package unnamed

import noice.app.modules.live.model.Participant
import noice.app.modules.search.model.SearchResult

/** A user picked in the speaker search, as an invited speaker of a room being created. */
fun SearchResult.toParticipant(): Participant = Participant(
    displayName = user?.displayName,
    userName = user?.userName,
    image = user?.smallImage,
    showVerified = user?.isVerified == true,
    participantUserId = user?.id ?: id,
    type = "speaker",
    status = "pending",
    isVerified = user?.isVerified == true,
    isSubscribed = user?.isSubscribed,
    creatorProfile = user?.creatorProfile,
)
