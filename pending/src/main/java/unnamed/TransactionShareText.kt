/*
 * Builds a plain-text report of one HTTP transaction for sharing. Sections are appended in a fixed
 * order into an ExportBuilder: general fields, times, sizes, then a request block and a response
 * block, each holding headers and a body. Blank lines separate the sections. Labels come from
 * localized string resources read through the supplied Context, and values come from
 * HttpTransaction properties. The encodeUrls flag affects only how the URL line is formatted.
 */
package unnamed

import android.content.Context
import com.chuckerteam.chucker.R
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

internal class TransactionShareText(
    private val transaction: HttpTransaction,
    private val encodeUrls: Boolean,
) : Exportable {

    override fun buildText(context: Context): ExportResult {
        val result = ExportBuilder()

        // General
        result.append("${context.getString(R.string.chucker_url)}: " +
                transaction.getFormattedUrl(encodeUrls) + "\n")
        result.append("${context.getString(R.string.chucker_method)}: ${transaction.method}\n")
        result.append("${context.getString(R.string.chucker_protocol)}: ${transaction.protocol}\n")
        result.append("${context.getString(R.string.chucker_status)}: ${transaction.status}\n")
        // The response line uses the transaction's summary text rather than the raw status, which
        // has its own line above.
        result.append("${context.getString(R.string.chucker_response)}: " +
                transaction.responseSummaryText + "\n")
        // The boolean SSL flag is rendered as a localized yes or no word.
        result.append("${context.getString(R.string.chucker_ssl)}: ${
            context.getString(if (transaction.isSsl) R.string.chucker_yes else R.string.chucker_no)
        }\n")
        // A single empty line closes each section, so sections are separated by exactly one blank
        // line.
        result.append("\n")

        // Times
        result.append("${context.getString(R.string.chucker_request_time)}: " +
                transaction.requestDateString + "\n")
        result.append("${context.getString(R.string.chucker_response_time)}: " +
                transaction.responseDateString + "\n")
        result.append("${context.getString(R.string.chucker_duration)}: " +
                transaction.durationString + "\n")
        result.append("\n")

        // Sizes
        result.append("${context.getString(R.string.chucker_request_size)}: " +
                transaction.requestSizeString + "\n")
        result.append("${context.getString(R.string.chucker_response_size)}: " +
                transaction.responseSizeString + "\n")
        result.append("${context.getString(R.string.chucker_total_size)}: " +
                transaction.totalSizeString + "\n")
        result.append("\n")

        // Request
        result.append("---------- ${context.getString(R.string.chucker_request)} ----------\n\n")
        // Headers are appended only when the formatted text is non-blank. A transaction with no
        // headers goes straight from the divider to the body line, with no extra empty line.
        val requestHeaders = HeaderFormatter.format(transaction.parsedRequestHeaders, false)
        if (requestHeaders.isNotBlank()) {
            result.append(requestHeaders)
            result.append("\n")
        }
        // The body line has three outcomes. A body that is not plain text shows the omitted
        // placeholder. A plain-text body whose raw value is null or blank shows the empty
        // placeholder. Otherwise the formatted body is written, so the blank check is on the raw
        // body but the formatted one is appended.
        result.append(when {
            transaction.isRequestBodyPlainText -> when {
                transaction.requestBody.isNullOrBlank() -> context.getString(R.string.chucker_body_empty)
                else -> transaction.formattedRequestBody
            }
            else -> context.getString(R.string.chucker_body_omitted)
        })
        // Two newlines end the request body so a blank line precedes the response divider.
        result.append("\n\n")

        // Response
        result.append("---------- ${context.getString(R.string.chucker_response)} ----------\n\n")
        val responseHeaders = HeaderFormatter.format(transaction.parsedResponseHeaders, false)
        if (responseHeaders.isNotBlank()) {
            result.append(responseHeaders)
            result.append("\n")
        }
        // The response body follows the same three-way choice as the request body, but nothing is
        // appended after it, so the text ends at the last body character.
        result.append(when {
            transaction.isResponseBodyPlainText -> when {
                transaction.responseBody.isNullOrBlank() -> context.getString(R.string.chucker_body_empty)
                else -> transaction.formattedResponseBody
            }
            else -> context.getString(R.string.chucker_body_omitted)
        })

        // The builder itself is returned, which compiles only because ExportBuilder is an
        // ExportResult.
        return result
    }
}
