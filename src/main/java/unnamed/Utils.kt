package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import noice.app.exoplayer.BasePlayerActivity
import noice.app.utils.PrefUtils
import java.util.Locale

/** Small helpers: device facts, time units, counts, contexts and short messages. */
object Utils {

    /** The event name that opens an entity page (same mapping as deep links). */
    fun generateEntityUniqueId(entityType: String, entitySubType: String): String =
        AppUtils.mapEntityToEvent(entityType, entitySubType)

    fun getDeviceId(): String = PrefUtils.getDeviceId()

    fun getDeviceModel(): String = Build.MODEL ?: ""

    fun getDeviceName(): String =
        listOf(Build.MANUFACTURER, Build.MODEL).filter { !it.isNullOrBlank() }.joinToString(" ").ifEmpty { "android" }

    fun getAppVersion(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    fun isValidIndex(list: List<*>?, index: Int): Boolean = list != null && index >= 0 && index < list.size

    fun millisToSeconds(millis: Long): Int = (millis / 1000L).toInt()

    /** How many items are fetched ahead for the play queue. */
    fun getPrefetchLimit(): Int = 10

    /** "Pre-roll" for pod 0, "Post-roll" for -1, otherwise "Mid-roll". */
    fun getAdRollLabel(podIndex: Int?): String? = when (podIndex) {
        null -> null
        0 -> "Pre-roll"
        -1 -> "Post-roll"
        else -> "Mid-roll"
    }

    /** 999 stays as is, 1500 becomes "1.5K", 2000000 becomes "2M". */
    fun formatCount(count: Int): String = formatCount(count.toLong())

    fun formatCount(count: Long): String {
        fun trim(v: Double) = String.format(Locale.US, "%.1f", v).removeSuffix(".0")
        return when {
            count >= 1_000_000_000L -> trim(count / 1_000_000_000.0) + "B"
            count >= 1_000_000L -> trim(count / 1_000_000.0) + "M"
            count >= 1_000L -> trim(count / 1_000.0) + "K"
            else -> count.toString()
        }
    }

    /** The player screen a context belongs to, if any. */
    fun findPlayerContext(context: Context): BasePlayerActivity? = with(AppUtils) { context.findPlayerContext() }

    fun unwrapContext(context: Context): Context {
        var c = context
        while (c !is Activity && c is ContextWrapper && c.baseContext != null && c.baseContext !== c) c = c.baseContext
        return c
    }

    /** The activity a (wrapped) context belongs to; the context must come from an activity. */
    fun unwrapActivity(context: Context): Activity = unwrapContext(context) as Activity

    fun showToast(context: Context?, message: String?) {
        if (context == null || message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun showSnackbar(context: Context?, message: String?) {
        val activity = context?.let { unwrapContext(it) as? Activity } ?: return showToast(context, message)
        val root: View = activity.findViewById(android.R.id.content) ?: return showToast(context, message)
        Snackbar.make(root, message ?: "", Snackbar.LENGTH_SHORT).show()
    }
}
