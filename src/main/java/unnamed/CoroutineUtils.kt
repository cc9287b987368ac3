package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.rest.Resource

/** Coroutine helpers for callers that are not coroutines themselves. */
object CoroutineUtils {

    /**
     * Runs the blocking [block] off the main thread and hands its outcome to [onResult] on the
     * main thread: a success Resource with the value, or an error Resource when it threw.
     */
    fun <T> launchOnMain(block: suspend () -> T, onResult: (Resource<T>?) -> Unit): Job =
        CoroutineScope(Dispatchers.Main).launch {
            val result = try {
                Resource.success(withContext(Dispatchers.IO) { block() })
            } catch (e: Exception) {
                Resource.errorFromException<T>(e)
            }
            onResult(result)
        }
}
