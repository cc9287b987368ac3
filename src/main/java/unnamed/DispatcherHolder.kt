package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher background scopes run on. */
object DispatcherHolder {
    val instance: CoroutineDispatcher = Dispatchers.IO
}
