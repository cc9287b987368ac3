/*
 * Pairs a task handle with its id and the scope that judges completion.
 */
package unnamed

internal class ScopedTask(
    val scope: TaskScope,
    val id: Int,
    var deferred: TaskHandle<Any>?,
) {

    val isCompleted get() = scope.isDone(deferred)
}
