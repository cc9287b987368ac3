/*
 * An open subclass of Base that adds no members, so others can extend it.
 */
package unnamed

open class DefaultBase : Base()
