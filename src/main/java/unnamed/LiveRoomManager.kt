package unnamed

import noice.app.BaseApplication
import noice.app.rest.ApiError
import retrofit2.Response

/** Live rooms after a purchase: the room is loaded again so its access includes what was bought. */
object LiveRoomManager {

    /** Reloads room [roomId]; [callback] gets true when the server answered with the room. */
    fun refreshRoomAccess(roomId: String, callback: BooleanCallback2<Boolean>) {
        report({ ApiRepository.getLiveRoom(roomId, HashMap()) }, callback)
    }

    private fun <T> report(call: suspend () -> Response<T>, callback: BooleanCallback2<Boolean>) {
        BaseApplication.doServerCall(call, object : ApiCallback<T> {
            override fun onSuccess(response: T, isNetworkCall: Boolean) = callback.onResult(true)
            override fun onApiError(error: ApiError) = callback.onResult(false)
            override fun onError(throwable: Throwable) = callback.onResult(false)
        })
    }
}
