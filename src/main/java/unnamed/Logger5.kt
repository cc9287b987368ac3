/*
 * A logging contract that emits leveled messages with a tag, caller and optional throwable.
 */
package unnamed

internal interface Logger5 {
    fun log(level: Int, tag: String, caller: String, message: String, throwable: Throwable?)
    fun isLoggable(logLevel: Int): Boolean
}
