/*
 * Turns a history result into RaiseHand callbacks: each entry is decrypted if the session asks for
 * it, parsed from JSON, passed to the callback with false, then logged.
 */
package unnamed

import com.pubnub.api.models.consumer.history.PNHistoryResult
import noice.app.modules.live.model.RaiseHand

class HistoryRaiseHandCallback(private val params: PubNubSession.HistoryParams<RaiseHand>,
                      private val session: PubNubSession,
                      private val channel: String,
                      private val callback: (Boolean, RaiseHand) -> Unit
) : (PNHistoryResult?) -> Unit {

    override fun invoke(result: PNHistoryResult?) {
        onHistoryResult(result)
    }

    private fun onHistoryResult(result: PNHistoryResult?) {
        // onEmpty fires on a null or empty result, but the method goes on, so onComplete still
        // runs afterwards with that null or empty list.
        if (result?.messages.isNullOrEmpty()) params.onEmpty?.invoke()
        // Entries are walked in reverse when pageCount is above 1.
        val pnHIRs = if (params.pageCount > 1) result?.messages?.reversed() else result?.messages
        pnHIRs?.forEach { pnHIR ->
            // Decrypt / decode
            val payload = if (session.shouldDecrypt(channel)) PubNubController.decryptPayload(pnHIR?.entry) else pnHIR?.entry

            payload.toString().fromJson<RaiseHand>()?.let {
                // A filter match returns from the whole method after that entry is delivered, so
                // later entries and onComplete are skipped.
                if (params.filter?.invoke(it) == true) {
                    callback(false, it)
                    session.logger().logHistory(channel, payload.toString())
                    return
                } else {
                    callback(false, it)
                    session.logger().logHistory(channel, payload.toString())
                   }

            }
        }

        params.onComplete?.invoke(pnHIRs)
    }
}
