package unnamed

/**
 * Callback that receives an [UpdateInfo].
 */
interface ResultCallback3 {
    /**
     * Implementations receive the update info as the only result value.
     */
    fun onResult(updateInfo: UpdateInfo)
}
