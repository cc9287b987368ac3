package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.Dispatchers
import noice.app.modules.chat.report.ReportCommentData
import noice.app.modules.chat.report.ReportCommentRequest
import noice.app.rest.Resource
import noice.app.rest.apiinterfaces.CommunityApiInterface
import noice.app.utils.PrefUtils

/**
 * Sends reports to the community service (a comment, a user, or the account deletion request).
 */
class ReportRepository(private val communityApi: CommunityApiInterface) {

    /** Loading first, then the stored report or the error the service answered. */
    fun reportComment(request: ReportCommentRequest): LiveData<Resource<ReportCommentData>> = liveData(Dispatchers.IO) {
        emit(Resource<ReportCommentData>(ResourceStatus.LOADING, null, null))
        try {
            val response = communityApi.reportComment(PrefUtils.getBearerToken(), request)
            val body = response.body()?.data
            if (response.isSuccessful && body != null) {
                emit(Resource.success(body))
            } else {
                val message = response.errorBody()?.string()
                emit(Resource.errorWithCode<ReportCommentData>(message, null, response.code()))
            }
        } catch (e: Exception) {
            emit(Resource.errorFromException<ReportCommentData>(e))
        }
    }
}
