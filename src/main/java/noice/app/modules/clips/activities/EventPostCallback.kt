/*
 * Handles the reply to an event post. An API failure or a thrown error puts the same event back on
 * EventPostQueue, and success does nothing.
 */
package noice.app.modules.clips.activities

import noice.app.modules.podcast.model.EventPost
import noice.app.rest.ApiError

import unnamed.ApiCallback
import unnamed.ApiPayload
import unnamed.EventPostQueue

class EventPostCallback(private val eventPost: EventPost) : ApiCallback<ApiPayload<Any?>> {
    override fun onFailure(e: ApiError) {
        EventPostQueue.queEventPost(eventPost)
    }
    override fun onError(e: Throwable) {
        EventPostQueue.queEventPost(eventPost)
    }
    override fun onSuccess(data: ApiPayload<Any?>, isCachedResponse: Boolean) {
    }
}
