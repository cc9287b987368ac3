/*
 * A deferred action that, when invoked, fetches the channel's history, up to params.limit entries,
 * and hands the results to HistoryRaiseHandCallback2 along with the session, params and callback.
 */
package unnamed

import noice.app.modules.live.model.RaiseHand

class PersistCacheAction(private val session: PubNubSession, private val channel: String, private val params: PubNubSession.HistoryParams<RaiseHand>, private val callback: (Boolean, RaiseHand) -> Unit) : Function0<Unit> {
    override fun invoke() {
        PubNubController.fetchHistory(
            channel,
            params.limit,
            HistoryRaiseHandCallback2(params, session, channel, callback)
        )
    }
}
