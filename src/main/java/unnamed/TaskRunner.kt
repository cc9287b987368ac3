/*
 * Shares one main-looper Handler and one cached thread pool, which is created only when first
 * accessed.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object TaskRunner {
    val mainHandler = Handler(Looper.getMainLooper())
    val executor: ExecutorService by lazy { Executors.newCachedThreadPool() }
}
