package unnamed

/**
 * Callbacks for moving on to the next tooltip and for the completion of the last one; neither
 * receives arguments.
 */
interface TooltipListener {
    fun onNext()
    fun onComplete()
}
