/*
 * Dismisses the LiveStreamSheet dialog found under its class-name tag, allowing state loss.
 */
package unnamed

import android.content.Context
import noice.app.modules.live.stream.player.LiveStreamSheet

class StreamSheetOpener(
    private val context: Context
) : () -> Unit? {

    override fun invoke(): Unit? {
        try {
            // Returns null only when no fragment manager is available; otherwise it returns Unit,
            // even after an exception has been caught and printed.
            val fragmentManager = context.getFragmentManager() ?: return null
            (fragmentManager.findFragmentByTag(LiveStreamSheet::class.java.name) as? androidx.fragment.app.DialogFragment)?.dismissAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Unit
    }
}
