/*
 * An Error subtype carrying only a message, so catch (e: Exception) blocks do not catch it.
 */
package unnamed

public class UninitializedError(message: String) : Error(message)
