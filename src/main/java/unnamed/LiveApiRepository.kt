/*
 * Wraps each live-room REST call as a Flow (getLiveRoom as LiveData) that runs its upstream on
 * Dispatchers.IO. Errors thrown there are emitted as an error Resource instead of failing the
 * collector. The request work sits in the flow objects each method builds with this repository.
 * The methods differ in the error handler each one attaches and in the unchecked casts that give
 * some results an ApiPayload type.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import noice.app.modules.live.model.CreateRoomRequest
import noice.app.modules.live.model.LiveReminder
import noice.app.modules.live.model.LiveRoom
import noice.app.modules.live.model.RandomTitle
import noice.app.rest.ApiError
import noice.app.rest.GsonHolder
import noice.app.rest.Resource

/**
 * The live-room REST calls of the room details and create-room screens (the DI graph builds it for
 * RoomDetailsViewModel and CreateRoomPlusViewModel). Each call is one of the cache-then-network
 * flows of this package; errors become Resource.error.
 */
class LiveApiRepository : GsonHolder() {

    /**
     * asLiveData starts collecting when the LiveData gains an active observer and collects on IO.
     */
    fun getLiveRoom(roomId: String, params: Map<String, String>, updateRoomDetailState: Boolean): LiveData<Resource<ApiResponse<LiveRoom>>?> =
        flow<Resource<ApiResponse<LiveRoom>>?> {
            // HashMap(params) copies the caller's map, so later changes to that map don't reach
            // this request.
            roomDetailsFlow(1, null, this@LiveApiRepository, roomId, HashMap(params))
        }.flowOn(Dispatchers.IO).catch { liveRoomError(it) }.asLiveData(Dispatchers.IO)

    fun addReminder(roomId: String): Flow<Resource<ApiResponse<LiveReminder?>?>?> =
        flow<Resource<ApiResponse<LiveReminder?>?>?> {
            // Loading is emitted first, so collectors see a loading state before the network
            // result.
            emit(Resource.loading(null))
            // coroutineScope ties the reminder call to this flow's collection; its single result
            // is emitted after the loading value.
            emit(coroutineScope { SetReminderFlow(null, 1, this@LiveApiRepository, false, roomId)(this) })
        }.mapErrors()

    fun removeReminder(roomId: String): Flow<Resource<ApiResponse<Boolean>>?> =
        flow<Resource<ApiResponse<Boolean>>?> {
            RemoveReminderFlow(1, null, this@LiveApiRepository, roomId)(this)
        }.flowOn(Dispatchers.IO).catch { BooleanErrorHandler(this, it) }

    /** The room configuration of one page ("roomDetail", "createRoom"); its data is untyped. */
    fun getChatPage(page: String): Flow<Resource<ApiResponse<Any>>?> =
        GetConfigurationFlow(1, null, this, page).asFlow()
            .flowOn(Dispatchers.IO).catch { ExceptionToResourceHandler().invoke(this, it) }

    /**
     * The cast is unchecked because generics are erased: no value is checked here, and a consumer
     * fails only when it reads data of a different type.
     */
    fun getVipSettings(page: String): Flow<Resource<ApiPayload<Any?>>?> =
        @Suppress("UNCHECKED_CAST") (getChatPage(page) as Flow<Resource<ApiPayload<Any?>>?>)

    fun getRandomTitles(params: HashMap<String, String>): Flow<Resource<ApiPayload<List<RandomTitle?>?>?>?> =
        flow<Resource<ApiResponse<List<RandomTitle>>>?> {
            // collect(this) forwards every value the titles flow emits into this flow, in order.
            RandomRoomTitlesFlow(1, null, this@LiveApiRepository, params).collect(this)
        }.mapErrors().let {
            @Suppress("UNCHECKED_CAST")
            it as Flow<Resource<ApiPayload<List<RandomTitle?>?>?>?>
        }

    fun createPlusRoom(request: CreateRoomRequest): Flow<Resource<ApiPayload<LiveRoom?>?>?> =
        flow<Resource<ApiResponse<LiveRoom>>?> {
            CreatePlusRoomFlow(1, null, this@LiveApiRepository, request).collectRoom(this)
        }.flowOn(Dispatchers.IO).catch { FlowErrorMapper3<ApiResponse<LiveRoom>>()(this, it) }.let {
            @Suppress("UNCHECKED_CAST")
            it as Flow<Resource<ApiPayload<LiveRoom?>?>?>
        }

    /** Runs the call on IO and turns what it throws into an error resource, as the other repositories do. */
    private fun <T> Flow<T>.mapErrors(): Flow<T> = flowOn(Dispatchers.IO).catch { e ->
        @Suppress("UNCHECKED_CAST")
        val collector = this as FlowCollector<Any?>
        // Casting the collector to FlowCollector<Any?> lets this generic operator emit a Resource
        // into it; that works at run time only because every T it is used with is a Resource type.
        if (e is ApiError) {
            // Example: an ApiError whose parsed body has status 404 becomes
            // Resource.error(message, e, 404). A null errorService, or a null parse result, gives
            // status 0.
            collector.emit(Resource.error<Any>(e.message, e, e.errorService?.parseHttpBody()?.statusCode ?: 0))
        } else {
            // A Throwable that is not an Exception is wrapped in a new Exception carrying the same
            // message text. A null message becomes the string "null", since toString on null
            // yields it.
            collector.emit(Resource.error<Any>(e.message.toString(), e as? Exception ?: Exception(e.message.toString())))
        }
    }
}
