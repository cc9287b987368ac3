/*
 * Declares a logger's level and one call with optional message and error.
 */
package unnamed

interface Logger2 {
    val level: Int
    fun log(tag: String, level: Int, message: String?, error: Throwable?)
}
