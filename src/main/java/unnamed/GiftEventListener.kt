package unnamed

interface GiftEventListener {

    /**
     * Called once for each gift event delivered to this listener.
     */
    fun onEvent(event: GiftEvent)

}
