/*
 * Animation callback that restarts the equalizer drawable each time an animation ends, so the
 * equalizer keeps looping while this callback stays registered.
 */
package noice.app.modules.live.activity

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat

class DrawableLoadTarget(
    private val activity: RoomSettingsActivity,
    private val equalizer: AnimatedVectorDrawableCompat
) : Animatable2Compat.AnimationCallback() {

    override fun onAnimationEnd(drawable: Drawable) {
        // Posting to the header layout moves the restart onto that view's message queue instead of
        // starting again inside the end callback.
        activity.binding.headerLayout.post {
            runAnimation(equalizer)
        }
    }

    private fun runAnimation(drawable: AnimatedVectorDrawableCompat) {
        drawable.start()
    }

}
