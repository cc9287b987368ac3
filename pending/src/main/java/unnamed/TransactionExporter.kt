/*
 * Turns a list of HTTP transactions into one shareable text export. Each transaction is wrapped
 * once when the exporter is built. On export, the wrapped texts are joined into a single string
 * and written into a new TextExportResult.
 */
package unnamed

import android.content.Context
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction

class TransactionExporter(
    transactions: List<HttpTransaction>,
    encodeUrls: Boolean
) : Exportable {

    private val items = transactions.map { TransactionShareText(it, encodeUrls) }

    override fun export(context: Context): ExportResult {
        val result = TextExportResult()
        // The prefix, separator and postfix come from localized string resources, each padded with
        // newlines. An empty list still yields the prefix and postfix.
        items.joinToString(
            separator = "\n" + context.getString(R.string.chucker_export_separator) + "\n",
            prefix = context.getString(R.string.chucker_export_prefix) + "\n",
            postfix = "\n" + context.getString(R.string.chucker_export_postfix) + "\n"
        ) {
            it.toSharableUtf8Content(context)
        }.also {
            result.write(it)
        }
        return result
    }
}
