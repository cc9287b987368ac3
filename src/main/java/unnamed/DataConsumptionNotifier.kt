/*
 * Totals network traffic sizes per TrafficType and shows them in an ongoing notification refreshed
 * on a timer. withContext must run before start, which otherwise throws; start creates a
 * DataUsageTracker and schedules the timer task every intervalMillis, beginning immediately.
 * Producers call addSummary or addTrace, which fold sizes into the shared per-type summaries, and
 * addTrace also keeps each trace. Each tick refreshes the tracker, builds lines from the totals
 * plus the tracker's own lines, and posts them under one notification id. The maps are plain
 * mutable maps written by callers and read from the Timer's thread.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import noice.app.R
import noice.app.services.observer.DataObserverActivity
import noice.app.services.observer.InterceptorStatTrace
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

object DataConsumptionNotifier {

    /**
     * Kept lateinit so that start can check isInitialized to enforce calling withContext first.
     */
    private lateinit var context: Context
    private var notificationManager: NotificationManager? = null
    /**
     * Null until start, and the timer task skips a tick while it is null.
     */
    private var tracker: DataUsageTracker? = null
    /**
     * Format for the CUSTOM line taking one %s for the size; when null the Player default is used.
     */
    private var customFormat: String? = null

    private var updateListener: ((ArrayList<InterceptorStatTrace>) -> Unit)? = null
    /**
     * Period between notification refreshes, one second by default.
     */
    private var intervalMillis: Long = 1000

    private val timer by lazy { Timer() }
    private val summaryByType by lazy { mutableMapOf<TrafficType, InterceptorStatSummary>() }
    /**
     * Full trace history per type; only addTrace appends to it.
     */
    private val tracesByType by lazy { mutableMapOf<TrafficType, ArrayList<InterceptorStatTrace>>() }

    /**
     * Registers the DataConsumption channel that showNotification's builder names, on Android O
     * and later only; re-creating an existing channel is a no-op on the platform, so calling it
     * every tick does not duplicate it. With no manager it does nothing.
     */
    private fun ensureNotificationChannel(): NotificationManager? {

        notificationManager?.apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(
                    NotificationChannel(
                        "DataConsumption",
                        "Foreground Data Channel", NotificationManager.IMPORTANCE_LOW
                    )
                )
            }
        }

        return notificationManager

    }


    /**
     * Emits one line per type that has a summary, in the fixed order REST, MEDIA_IMAGE, CUSTOM,
     * skipping types never added. Only response sizes are shown, so a REST total with responseSize
     * 2048 yields "APIs: " plus the formatted 2048 and "Down".
     */
    private fun buildSummaryLines(): ArrayList<String> {
        val summaryLines = arrayListOf<String>()
        summaryByType[TrafficType.REST]?.let {
            summaryLines.add(
                "APIs: ${
                    it.responseSize.formatFileSize()
                } Down \u2193"
            )
        }

        summaryByType[TrafficType.MEDIA_IMAGE]?.let {
            summaryLines.add(
                "Images: ${
                    it.responseSize.formatFileSize()
                } Down \u2193"
            )
        }

        summaryByType[TrafficType.CUSTOM]?.let {
            summaryLines.add(
                String.format(
                    customFormat
                        ?: "Player: %s Down \u2193",
                    it.responseSize.formatFileSize()
                )
            )
        }
        return summaryLines
    }


    /**
     * Returns a new list concatenating every type's traces in the map's insertion order, which
     * mutableMapOf keeps.
     */
    fun collectTraces(): ArrayList<InterceptorStatTrace> {
        return arrayListOf<InterceptorStatTrace>().apply {
            tracesByType.values.forEach {
                addAll(it)
            }
        }
    }

    /**
     * One TimerTask instance for the object's lifetime; java.util.Timer refuses to schedule the
     * same task twice, so start can succeed only once.
     */
    private val timerTask by lazy {
        object : TimerTask() {
            override fun run() {
                tracker?.let { tracker ->
                    tracker.refresh()
                    // Tracker lines are appended after the per-type lines.
                    buildSummaryLines().apply {
                        addAll(tracker.getUsageLines())
                        showNotification(this)
                    }

                }
            }

        }
    }

    /**
     * Adds both sizes onto the type's running total, creating a new summary on first use; adding
     * responseSize 100 and then 250 raises the total by 350.
     */
    fun addSummary(okhttpSizeInterceptorType: TrafficType, statSummary: InterceptorStatSummary) {

        val summary = summaryByType[okhttpSizeInterceptorType] ?: InterceptorStatSummary()
        val requestSize = statSummary.requestSize
        val responseSize = statSummary.responseSize
        summary.requestSize += requestSize
        summary.responseSize += responseSize
        // Writing back matters only for a new summary; an existing one is the same object already
        // mutated.
        summaryByType[okhttpSizeInterceptorType] = summary
    }

    /**
     * Accumulates exactly as addSummary and also stores the trace, so passing the same sizes to
     * addSummary as well would count them twice.
     */
    fun addTrace(okhttpSizeInterceptorType: TrafficType, interceptorStatDetail: InterceptorStatTrace) {
        val summary = summaryByType[okhttpSizeInterceptorType] ?: InterceptorStatSummary()
        val url = interceptorStatDetail.url
        val typeRef = interceptorStatDetail.type
        val requestSize = interceptorStatDetail.requestSize
        val responseSize = interceptorStatDetail.responseSize
        Log.d("${DataConsumptionNotifier::class.java.name}","$typeRef , $url")
        summary.requestSize += requestSize
        summary.responseSize += responseSize
        summaryByType[okhttpSizeInterceptorType] = summary
        val traces = tracesByType[okhttpSizeInterceptorType] ?: arrayListOf()
        traces.add(interceptorStatDetail)
        tracesByType[okhttpSizeInterceptorType] = traces
    }


    fun setUpdateListener(listener: ((ArrayList<InterceptorStatTrace>) -> Unit)?) {
        updateListener = listener
    }

    fun start() {
        if (!this::context.isInitialized) {
            throw Exception("call withContext method before starting the lookup")
        }
        tracker = DataUsageTracker(context)
        // Delay 0 posts the first notification at once, then every intervalMillis on the Timer's
        // background thread.
        timer.scheduleAtFixedRate(timerTask, 0, intervalMillis)
    }

    private fun showNotification(summaryLines: ArrayList<String>) {
        // Android O requires a Notification Channel.
        ensureNotificationChannel()
        val clickIntent =
            Intent(
                context,
                DataObserverActivity::class.java
            )
        // Open the activity in a new, cleared task.
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across ticks instead of
        // creating new ones.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            clickIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val notificationBuilder =
            NotificationCompat.Builder(context, "DataConsumption")
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_noice_home_logo)
                .setColor(ContextCompat.getColor(context, R.color.chucker_color_primary))
                .setContentTitle("Network Utilization")
                .setAutoCancel(true)
        val largeTextStyle = NotificationCompat.InboxStyle()
        // Lines are added last to first, so the inbox lists them reversed and the content text
        // becomes summaryLines[0]; lines [A, B, C] add C, B, A and set text A. An empty list adds
        // nothing and sets no text.
        for (i in summaryLines.size - 1 downTo 0) {
            val line = summaryLines[i]
            if (i == 0) {
                notificationBuilder.setContentText(line)
            }
            largeTextStyle.addLine(line)
        }
        val size = summaryLines.size
        // The line count goes in the sub text on N and later, and through setNumber below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationBuilder.setSubText(size.toString())
        } else {
            notificationBuilder.setNumber(size)
        }
        notificationBuilder.setStyle(largeTextStyle)
        // Fixed id 100 makes each tick replace the previous notification; nothing is posted while
        // the manager is null.
        notificationManager?.notify(100, notificationBuilder.build())
    }

    /**
     * Stores the context and looks up the NotificationManager, returning the object so calls chain
     * as withContext(ctx).start(); calling again replaces both.
     */
    fun withContext(context: Context): DataConsumptionNotifier {
        this@DataConsumptionNotifier.context = context
        this@DataConsumptionNotifier.notificationManager =
            context.getSystemService(NotificationManager::class.java)
        return DataConsumptionNotifier
    }


}
