/*
 * Extension helpers on ImageRequestBuilder: one loads into a single object that is both target and
 * request listener, with callbacks run inline, and the other wraps submit.
 */
package unnamed

fun <ResourceT, TargetAndRequestListenerT> ImageRequestBuilder<ResourceT>.intoDirectly(
    targetAndRequestListener: TargetAndRequestListenerT
) where TargetAndRequestListenerT : ImageTarget<ResourceT>,
        TargetAndRequestListenerT : ImageRequestListener<ResourceT> {
    // Runs the callbacks on the calling thread
    into(targetAndRequestListener, targetAndRequestListener) { runnable -> runnable.run() }
}

fun ImageRequestBuilder<*>.submitFuture() = submit()
