/*
 * An Error subtype with a message, so catch blocks for Exception skip it.
 */
package unnamed

class FatalError(message: String) : Error(message)
