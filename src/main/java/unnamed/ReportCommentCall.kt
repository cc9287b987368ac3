package unnamed

import noice.app.modules.chat.report.ReportCommentData
import noice.app.modules.chat.report.ReportCommentRequest

/**
 * Reports a comment; the response carries ReportCommentData.
 */
suspend fun reportCommentCall(reportCommentRequest: ReportCommentRequest): ApiResponse2<ApiResponse<ReportCommentData>> =
    ApiRepository.reportComment(reportCommentRequest)
