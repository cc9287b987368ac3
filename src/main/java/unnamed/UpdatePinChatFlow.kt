/*
 * Emits resources for pinned chat data to a flow collector, combining a locally cached copy with a
 * network fetch. For page 1 it first tries to parse cached JSON stored under commentText. When
 * offline, it emits that cached copy or a connection error. When online, it emits a loading state
 * holding the cached copy for page 1. It then delegates the fetch to UpdatePinChatFetch if an
 * access token exists, or obtains a guest token and uses UpdatePinChatFetchRetry for guests and
 * users who have not onboarded. Anyone else has their session cleared, and nothing more is
 * emitted.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.FlowCollector
import noice.app.BaseApplication
import noice.app.modules.live.model.PinChat
import noice.app.modules.onboarding.models.GuestTokenRequest
import noice.app.rest.ApiError
import noice.app.rest.JsonHelper
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

class UpdatePinChatFlow(
    private val count: Int?,
    private val commentText: String?,
    private val gson: JsonHelper,
    private val chatId: String?,
    private val chat: PinChat?,
) {
    suspend operator fun invoke(collector: FlowCollector<Resource<ApiResponse<Any>?>>) {
        // A null count counts as page 1, so the cache read and the loading emission both apply.
        val pageCount = count ?: 1
        var pinChatList: ApiResponse<Any>? = null
        var pinChatLocal = false
        // only the first page is read from the local cache
        if(!commentText.isNullOrEmpty() && pageCount == 1){
             val localCacheData = CacheUtils.database.localCacheDao().getCacheData(commentText)
             if (!localCacheData?.data.isNullOrEmpty()){
                 try {
                     val type =  object : TypeToken<ApiResponse<Any>>() {}.type
                     pinChatList = gson.gson.fromJson<ApiResponse<Any>>(localCacheData?.data, type)
                     pinChatLocal = true
                 }catch (e: Exception){
                     e.printStackTrace()
                     pinChatList = null
                 }
             }
        }
        if(!NetworkUtils.isOnline(BaseApplication.getInstance())){
            // Offline with no usable cache, the collector gets only a connection error.
            if(pinChatList == null){
                collector.emit(Resource.error(
                    message = Resource.connectionError
                ))
                return
            }
            collector.emit(Resource.success(pinChatList))
            return
        }
        // Later pages emit no loading state; they wait for the fetch result.
        if(pageCount == 1){
            collector.emit(Resource.loading(data = pinChatList))
        }
        val accessToken = PrefUtils.accessToken
        if(!accessToken.isNullOrEmpty()){
            val pinChatListFetch = withContext(Dispatchers.IO){
                UpdatePinChatFetch(
                    commentText,
                    pageCount,
                    gson,
                    pinChatLocal,
                    tag = chatId.orEmpty(),
                    chat = chat
                ).invoke()
            }
            // The fetch ran on the IO dispatcher. A null result emits nothing.
            @Suppress("UNCHECKED_CAST")
            (pinChatListFetch as Resource<ApiResponse<Any>?>?)?.let { collector.emit(it) }
            return
        }
        // without an access token a guest token is requested before fetching
        if(PrefUtils.isGuestUser || !PrefUtils.hasOnboarded()){
            val jwt = AppUtils.buildJwt()

            val request = GuestTokenRequest(jwt, "dasd")
            val tokenResponse = ApiRepository.fetchGuestToken(request)
            // A failed guest token call, or one whose body lacks an access token, throws ApiError
            // with the HTTP status message instead of emitting.
            if (!tokenResponse.isSuccessful) {
                throw ApiError.fromMessage(tokenResponse.message())
            }
            val responseBody = tokenResponse.body()?.data
            if (responseBody?.accessToken.isNullOrEmpty()){
                throw ApiError.fromMessage(tokenResponse.message())
            }
            // The new token is saved before the retry fetch runs.
            PrefUtils.saveAccessToken(responseBody?.accessToken.toString())
            val pinChatListFetch = withContext(Dispatchers.IO){
                UpdatePinChatFetchRetry(
                    commentText,
                    pageCount,
                    gson,
                    pinChatLocal,
                    tag = chatId.orEmpty(),
                    chat = chat
                ).invoke()
            }
            @Suppress("UNCHECKED_CAST")
            (pinChatListFetch as Resource<ApiResponse<Any>?>?)?.let { collector.emit(it) }
            return
        }
        // Reached only by a non-guest, onboarded user without an access token. Their session is
        // cleared and no resource is emitted.
        PrefUtils.clearSession(context = BaseApplication.getInstance())
    }
}
