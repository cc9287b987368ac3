/*
 * A functional interface, so callers can pass a lambda that receives each progress value.
 */
package unnamed

fun interface ProgressListener {
	fun onProgress(progress: Float)
}
