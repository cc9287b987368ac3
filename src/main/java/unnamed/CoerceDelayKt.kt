package unnamed

/** A delay for Handler.postDelayed: never negative. */
fun Long.coerceDelay(): Long = coerceAtLeast(0L)
