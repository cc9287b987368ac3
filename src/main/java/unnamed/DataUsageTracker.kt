package unnamed

import android.content.Context
import android.net.TrafficStats
import android.os.Process

/**
 * The app's own network use since the tracker was made, as the system counts it for the app's uid
 * (all traffic, including what no interceptor sees).
 */
class DataUsageTracker(context: Context) {
    private val uid = context.applicationInfo?.uid ?: Process.myUid()
    private val startRx = TrafficStats.getUidRxBytes(uid).coerceAtLeast(0L)
    private val startTx = TrafficStats.getUidTxBytes(uid).coerceAtLeast(0L)
    private var rx = 0L
    private var tx = 0L

    fun refresh() {
        rx = (TrafficStats.getUidRxBytes(uid) - startRx).coerceAtLeast(0L)
        tx = (TrafficStats.getUidTxBytes(uid) - startTx).coerceAtLeast(0L)
    }

    fun getUsageLines(): List<String> = listOf(
        "App total: ${rx.formatFileSize()} Down \u2193",
        "App total: ${tx.formatFileSize()} Up \u2191",
    )
}
