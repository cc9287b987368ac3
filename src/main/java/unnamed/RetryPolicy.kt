package unnamed

/** How often a live call is retried (held by LiveViewModel). */
class RetryPolicy(val maxAttempts: Int = 3)
