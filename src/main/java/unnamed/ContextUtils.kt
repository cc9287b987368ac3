/*
 * Most helpers run AppUtils' own Context extensions with the given context as receiver, so results
 * match calling AppUtils directly; the toast and the cache folder use the context alone.
 */
package unnamed

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import noice.app.exoplayer.BasePlayerActivity

/** Context helpers (finding the hosting activity, toasts, the cache folder), mostly handed on to [AppUtils]. */
object ContextUtils {
    fun Context.unwrap(): Context = with(AppUtils) { unwrap() }

    /**
     * Gives the same result as unwrap, as both run AppUtils' unwrap.
     */
    fun Context.unwrapActivity(): Context = with(AppUtils) { unwrap() }

    fun unwrapContext(context: Context): Context = with(AppUtils) { context.unwrap() }

    fun Context.findActivity(): AppCompatActivity? = with(AppUtils) { findActivity() }

    /**
     * The JVM name keeps this from clashing with the extension above, which also compiles to a
     * static findActivity taking one Context.
     */
    @JvmName("findActivityOf")
    fun findActivity(context: Context): AppCompatActivity? = with(AppUtils) { context.findActivity() }

    fun Context.findPlayerContext(): BasePlayerActivity? = with(AppUtils) { findPlayerContext() }

    fun Context.showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

    fun Context.hideKeyboardFromActivity() = AppUtils.hideKeyboardInActivity(this)

    fun <T> Context.limitQueue(list: List<T>): List<T> = AppUtils.limitQueue(this, list)

    /**
     * The app's private cache folder, which the system may clear when space runs low.
     */
    fun cacheDirectory(context: Context): File = context.cacheDir
}
