/*
 * Logs a failed image load at debug level under tag "error", printing the error result's string
 * form.
 */
package noice.app.modules.profile.fragment.userprofile

import android.util.Log
import coil.compose.AsyncImagePainter
import kotlin.jvm.internal.Lambda

internal object LogAvatarError :
    Lambda<Unit>(1),
    Function1<AsyncImagePainter.State.Error, Unit> {
    override fun invoke(
        it: AsyncImagePainter.State.Error
    ): Unit {
        Log.d("error", it.result.toString())
    }
}
