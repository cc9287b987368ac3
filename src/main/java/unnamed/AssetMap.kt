/*
 * Holds a read-only map of string keys to string values, nothing more.
 */
package unnamed

class AssetMap(val assets: Map<String, String>)
