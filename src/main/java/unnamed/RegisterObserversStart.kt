package unnamed

/**
 * Supplies the log prefix printed when registerObservers starts registering both observers.
 */
internal object RegisterObserversStart : Function0<String> {
    override fun invoke(): String = "Core_LifecycleManager registerForObservers() : "
}
