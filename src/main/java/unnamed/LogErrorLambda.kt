/*
 * Coil error callback that logs the failed request's result at debug level under the tag error.
 */
package unnamed

import android.util.Log

import coil.compose.AsyncImagePainter

object LogErrorLambda : Function1<AsyncImagePainter.State.Error, Unit> {
    override fun invoke(state: AsyncImagePainter.State.Error) {
        Log.d("error", state.result.toString())
    }
}
