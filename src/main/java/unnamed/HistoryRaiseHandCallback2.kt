/*
 * Delivers the RaiseHand entries of a history result to the callback, flagged false: each entry is
 * decrypted when the session requires it, parsed from JSON, passed on, then logged.
 */
package unnamed

import com.pubnub.api.models.consumer.history.PNHistoryResult
import noice.app.modules.live.model.RaiseHand

class HistoryRaiseHandCallback2(private val params: PubNubSession.HistoryParams<RaiseHand>,
                              private val session: PubNubSession,
                              private val channel: String,
                              private val callback: (Boolean, RaiseHand) -> Unit): (PNHistoryResult?) -> Unit {

    override fun invoke(result: PNHistoryResult?) {
        onHistoryResult(result)
    }

    private fun onHistoryResult(result: PNHistoryResult?) {
        // A null or empty result triggers onEmpty, yet onComplete below is still called with that
        // same null or empty list.
        if (result?.messages.isNullOrEmpty()) params.onEmpty?.invoke()
        val pnHIRs = if (params.pageCount > 1) result?.messages?.reversed() else result?.messages
        pnHIRs?.forEach { pnHIR ->
            // Decrypt / decode
            val payload = if (session.shouldDecrypt(channel)) PubNubController.decryptPayload(pnHIR?.entry) else pnHIR?.entry

            // An entry that parses to null is skipped, with no callback and no log.
            payload.toString().fromJson<RaiseHand>()?.let {
                // On a filter match the method returns right after delivering this entry, so
                // onComplete never runs.
                if (params.filter?.invoke(it) == true) {
                    callback(false, it)
                    session.logger().logHistory(channel, payload.toString())
                    return
                }
                else {
                    callback(false, it)
                    session.logger().logHistory(channel, payload.toString())
                }

            }
        }

        params.onComplete?.invoke(pnHIRs)
    }
}
