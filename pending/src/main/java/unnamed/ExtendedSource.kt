/*
 * Marker interface that extends BaseSource and declares no members of its own.
 */
package unnamed

interface ExtendedSource : BaseSource
