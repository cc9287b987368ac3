/*
 * Groups the get, update and delete use cases for the inverted participant so they can be injected
 * as one value.
 */
package noice.app.modules.live.stream.core.usecase

import unnamed.DeleteInvertedParticipantUseCase
import unnamed.GetInvertedParticipantUseCase
import unnamed.UpdateInvertedParticipantUseCase

data class InvertedParticipantUseCases(
    val getInvertedParticipant: GetInvertedParticipantUseCase,
    val updateInvertedParticipant: UpdateInvertedParticipantUseCase,
    val deleteInvertedParticipant: DeleteInvertedParticipantUseCase,
)
