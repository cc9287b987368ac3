package unnamed

/**
 * A response handler which may produce an additional [Request2] based on the
 * [Response2] and [Route] that produced it.
 */
interface ResponseHandler {
	/**
	 * Examines the given `response` received over the given `route`.
	 *
	 * @param route The [Route] the response was received over, if known.
	 * @param response The received [Response2].
	 * @return The generated [Request2] or `null` if one
	 * was not generated.
	 */
	fun handle(route: Route?, response: Response2): Request2?

	companion object {

		// Always returns null, so no follow-up request is made for any response.
		class NoOpResponseHandler : ResponseHandler {
			override fun handle(route: Route?, response: Response2): Request2? = null
		}

		/*
		  A strategy which doesn't generate a new request.
		 */
		@JvmField
		val NO_OP: ResponseHandler = NoOpResponseHandler()

		// Uses DefaultResponseHandler.
		@JvmField
		val DEFAULT: ResponseHandler = DefaultResponseHandler()

	}
}
