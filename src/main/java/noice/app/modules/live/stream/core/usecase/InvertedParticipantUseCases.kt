package noice.app.modules.live.stream.core.usecase

import unnamed.ParticipantJobLauncher
import unnamed.ParticipantSessionLauncher
import unnamed.RoomJobLauncher

/**
 * Bundles the three inverted-participant operations so they can be passed around as one
 * dependency.
 */
data class InvertedParticipantUseCases(
    val getInvertedParticipant: ParticipantSessionLauncher,
    val updateInvertedParticipant: ParticipantJobLauncher,
    val deleteInvertedParticipant: RoomJobLauncher,
)
