/*
 * Fills PlayerState.videoQualities from a quality list response once it succeeds; loading, other
 * statuses, null and empty lists add nothing.
 */
package noice.app.exoplayer

import noice.app.modules.media.model.VideoQuality
import noice.app.rest.Resource
import unnamed.ApiResponse
import unnamed.PlayerState
import unnamed.ResourceStatus.LOADING
import unnamed.ResourceStatus.SUCCESS

class QualityUpdateCallback(private val quality: VideoQuality?) :
    Function1<Resource<ApiResponse<List<VideoQuality>>>?, Unit> {
    override fun invoke(resource: Resource<ApiResponse<List<VideoQuality>>>?) {
        resource?.apply {
            if (status == LOADING)
                return
            if (status == SUCCESS) {
                if (!data?.data.isNullOrEmpty()) {
                    val item = data?.data?.find {
                        it.resolution == quality?.resolution
                    }
                    // If the preferred resolution is in the list, each entry is flagged default
                    // only when its resolution matches, e.g. preferring 720 with 480 and 720 flags
                    // just 720, and all are added; otherwise entries are added with their flags
                    // unchanged.
                    if (item != null) {
                        data?.data?.forEach {
                            it.isDefault = it.resolution == quality?.resolution
                            PlayerState.videoQualities.add(it)
                        }
                    } else {
                        PlayerState.videoQualities.addAll(data?.data ?: ArrayList())
                    }
                }
            }
        }
    }
}
