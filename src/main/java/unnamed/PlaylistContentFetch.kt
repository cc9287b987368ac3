package unnamed

import noice.app.modules.podcast.model.Content

/**
 * Fetches one page of playlist items, with page and limit passed straight to the repository.
 */
internal suspend fun loadPlaylistContent(
    playlistId: String,
    page: Int,
    limit: Int
): ApiResponse2<ApiResponse<List<Content>>> = ApiRepository.fetchPlaylistContent(playlistId, page, limit)
