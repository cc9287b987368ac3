/*
 * Declares a subtype of Task that adds no members of its own.
 */
package unnamed

interface ScopedTask2 : Task
