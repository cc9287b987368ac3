/*
 * Marker interface that declares nothing beyond what HomeItemType has.
 */
package unnamed

interface HomeItem: HomeItemType
