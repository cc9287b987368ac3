/*
 * Suspends on the repository's comment report call and returns its raw Retrofit response, whose
 * body carries the report result.
 */
package unnamed

import noice.app.modules.chat.report.ReportCommentData
import noice.app.modules.chat.report.ReportCommentRequest
import retrofit2.Response

suspend fun reportCommentCall(reportCommentRequest: ReportCommentRequest): Response<ApiResponse<ReportCommentData>> =
    ApiRepository.reportComment(reportCommentRequest)
