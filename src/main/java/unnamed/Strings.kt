package unnamed

/** Message text helpers. */
object Strings {
    fun format(message: String): String = message
}
