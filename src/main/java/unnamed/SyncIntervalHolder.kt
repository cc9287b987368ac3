/*
 * Holds one Long sync interval, fixed at construction and read-only afterwards.
 */
package unnamed

class SyncIntervalHolder(val syncInterval: Long)
