/*
 * Callback that receives a progress value as a Float.
 */
package unnamed

interface ProgressListener {
    fun setProgress(progress: Float)
}
