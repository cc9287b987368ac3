package noice.app.modules.live.activity

import android.graphics.drawable.Drawable
import unnamed.DrawableCallback
import unnamed.EqualizerDrawable

class DrawableLoadTarget(
    private val activity: RoomSettingsActivity,
    private val equalizer: EqualizerDrawable
) : DrawableCallback() {

    override fun onAnimationEnd(drawable: Drawable) {
        // Posted to the header view so the equalizer restarts on the UI thread after the current
        // frame.
        activity.binding.headerImage.post {
            runAnimation(equalizer)
        }
    }

    private fun runAnimation(drawable: EqualizerDrawable) {
        drawable.start()
    }

}
