package noice.app.modules.profile.model

/**
 * Byte counts of the settings' storage bar: the app, its caches, its downloads and content
 * files, and the volume's total and free space (totalSize and emptySize read the same two).
 */
data class StorageInfo(
    var appSize: Long = 0L,
    var cacheSize: Long = 0L,
    var appCacheSize: Long = 0L,
    var downloadSize: Long = 0L,
    var contentSize: Long = 0L,
    var totalSpace: Long = 0L,
    var freeSpace: Long = 0L,
) {
    val totalSize: Long get() = totalSpace
    val emptySize: Long get() = freeSpace
}
