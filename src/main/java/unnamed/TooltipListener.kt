package unnamed

/**
 * Callbacks for the start and the completion of a tooltip; neither receives arguments.
 */
interface TooltipListener {
    fun onStart()
    fun onComplete()
}
