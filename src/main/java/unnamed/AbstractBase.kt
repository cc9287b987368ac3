/*
 * Declares an empty internal abstract base class with no members.
 */
package unnamed

internal abstract class AbstractBase
