/*
 * Coil success callback that logs the string form of the successful result at debug level under
 * the success tag.
 */
package unnamed

import android.util.Log

import coil.compose.AsyncImagePainter

object LogSuccessLambda : Function1<AsyncImagePainter.State.Success, Unit> {
    override fun invoke(state: AsyncImagePainter.State.Success) {
        Log.d("success", state.result.toString())
    }
}
