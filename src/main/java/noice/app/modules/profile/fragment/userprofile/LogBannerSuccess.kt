/*
 * Logs a finished image load at debug level under tag "success", printing the loaded painter's
 * string form.
 */
package noice.app.modules.profile.fragment.userprofile

import android.util.Log
import coil.compose.AsyncImagePainter
import kotlin.jvm.internal.Lambda

internal object LogBannerSuccess :
    Lambda<Unit>(1),
    Function1<AsyncImagePainter.State.Success, Unit> {
    override fun invoke(
        it: AsyncImagePainter.State.Success
    ): Unit {
        Log.d("success", it.painter.toString())
    }
}
