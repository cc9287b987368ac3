/*
 * Fetches one page of a playlist's contents, passing the limit straight through.
 */
package unnamed

import noice.app.modules.podcast.model.Content
import retrofit2.Response

internal suspend fun loadPlaylistContent(
    playlistId: String,
    page: Int,
    limit: Int
): Response<ApiResponse<List<Content>>> = ApiRepository.fetchPlaylistContent(playlistId, page, limit)
