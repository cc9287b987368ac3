package noice.app.modules.live.stream.player

object EmptyStringConsumer : (String) -> Unit {
    /**
     * The request result is ignored, so this one shared instance serves every caller.
     */
    override fun invoke(value: String) {
        // The result of the request is ignored.
    }
}
