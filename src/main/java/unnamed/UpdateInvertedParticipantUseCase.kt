/*
 * This launches a coroutine in the caller's scope that builds an InvertedUser from the uid, the
 * room and the device id taken from AppUtils, then collects the repository's flow. Each emitted
 * Resource goes to the optional callback.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import noice.app.modules.live.model.InvertedUser
import noice.app.rest.Resource

class UpdateInvertedParticipantUseCase(private val repository: InvertedParticipantRepository) {

    /**
     * The returned Job lets the caller cancel collection. agoraUid is narrowed with toInt(), so
     * values outside the Int range keep only their low 32 bits.
     */
    fun updateInverted(
        agoraUid: Long,
        roomId: String,
        scope: CoroutineScope,
        postResponse: ((Resource<ApiResponse<Boolean>>) -> Unit)? = null
    ): Job {
        return scope.launch {
            val invertedUser = InvertedUser(
                agoraUid = agoraUid.toInt(),
                deviceId = AppUtils.instance.getAudience(),
                roomId = roomId,
                source = "Noice",
            )
            repository.updateInvertedParticipant(invertedUser).collect { postResponse?.invoke(it) }
        }
    }

}
