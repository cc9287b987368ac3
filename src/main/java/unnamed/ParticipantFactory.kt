package unnamed

import noice.app.modules.live.model.Participant
import noice.app.utils.PrefUtils

/** The signed-in user as the host of a room being created (the first speaker in the list). */
object ParticipantFactory {
    fun create(): Participant {
        val user = PrefUtils.getUser()
        return Participant(
            displayName = user?.displayName,
            userName = user?.userName,
            image = user?.smallImage,
            showVerified = user?.isVerified == true,
            participantUserId = user?.id,
            type = "host",
            status = "accepted",
            isVerified = user?.isVerified == true,
            isSubscribed = user?.isSubscribed,
            creatorProfile = user?.creatorProfile,
        )
    }
}
