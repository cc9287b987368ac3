package unnamed

/**
 * Coroutine scope bound to the lifecycle of this owner.
 */
public val LifecycleHost.getLifecycleScope: LifecycleScope
    get() = lifecycle.boundScope
