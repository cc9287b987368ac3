package unnamed

import noice.app.modules.podcast.model.Comment

/**
 *  Returns a suspending call that fetches the comments of an entity.
 * */
fun EntityCommentsFetcher(entityId: String, queryParams: HashMap<String, String>): suspend () -> ApiResponse2<ApiResponse<MutableList<Comment>>> {
    // The request runs only when the returned lambda is invoked, not at creation.
    return {
        ApiRepository.instance.fetchEntityComments(entityId, queryParams)
    }
}
