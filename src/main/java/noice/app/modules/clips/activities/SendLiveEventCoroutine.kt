/*
 * Sends one event to the server by wrapping it in a single-item PostAction and returns the raw
 * Retrofit response.
 */
package noice.app.modules.clips.activities

import noice.app.model.eventbus.PostAction
import noice.app.modules.podcast.model.EventPost

import unnamed.ApiPayload
import unnamed.ApiRepository
import unnamed.ApiResponse
import retrofit2.Response

suspend fun sendLiveEventCoroutine(eventPost: EventPost): Response<ApiPayload<Any>> {
    return ApiRepository.updateActions(PostAction(listOf(eventPost)))
}
