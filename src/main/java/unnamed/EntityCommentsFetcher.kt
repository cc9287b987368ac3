package unnamed

import noice.app.modules.podcast.model.Comment
import retrofit2.Response

/**
 *  Returns a suspending call that fetches the comments of an entity.
 * */
fun EntityCommentsFetcher(entityId: String, queryParams: HashMap<String, String>): suspend () -> Response<ApiResponse<MutableList<Comment>>> {
    // The request runs only when the returned lambda is invoked, not at creation.
    return {
        ApiRepository.instance.fetchEntityComments(entityId, queryParams)
    }
}
