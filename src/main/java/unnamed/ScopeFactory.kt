package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/** Makes the app's scopes: the process scope, or a supervisor context on a dispatcher. */
object ScopeFactory {
    fun create(): AppScope = AppScope()

    fun create(dispatcher: CoroutineDispatcher): CoroutineContext = SupervisorJob() + dispatcher
}

fun CoroutineContext.toScope(): CoroutineScope = CoroutineScope(this)
