package unnamed

import android.view.View

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.view.animation.AnimationUtils
import android.widget.ImageView
import noice.app.BaseApplication
import noice.app.R
import noice.app.modules.live.model.LiveRoom
import noice.app.utils.PrefUtils

// Role of the given user in the room; "listener" when the user is not found or has no type.
inline fun LiveRoom?.getParticipantType(userId : String? = PrefUtils.getUser()?.id): String {
    return this?.roomParticipants?.firstOrNull { it.user?.id == (userId) }?.type ?: "listener"
}

/**
 * Also true when this is null and no user is stored, since null equals null.
 */
fun String?.isCurrentUser(): Boolean {
    return this == PrefUtils.getUser()?.id
}

/**
 * Returns null and does nothing when imageView is null.
 */
fun startBlinkAnimation(imageView: ImageView?) = imageView?.apply {
    setImageResource(R.drawable.ic_red_dot)
    val animation = AnimationUtils.loadAnimation(BaseApplication.getAppContext(), R.anim.blink)
    startAnimation(animation)
    this.startAnimationOnAttach(animation)
    this.setVisibleOrGone(true)
}

/**
 * Returns null when the view or its context is null.
 */
fun ImageView?.startEqualizerAnimation(): Unit? = this?.run {
    this.context?.let { context ->
        androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat.create(context, R.drawable.live_equalizer)
            .also { equalizer ->
                if (equalizer != null) {
                    equalizer.registerAnimationCallback(object : androidx.vectordrawable.graphics.drawable.Animatable2Compat.AnimationCallback() {
                        // Restart the drawable each time it ends so the equalizer keeps running
                        override fun onAnimationEnd(drawable: Drawable) {
                            // Posted so the restart runs after this end callback has returned.
                            this@run.post {
                                equalizer.start()
                            }
                        }
                    })
                }
            }
            .let {
                this.setImageDrawable(it)
                (this.drawable as Animatable).start()
            }
        this.setVisibleOrGone(true)
    }
}

/**
 * A null room is never a video room.
 */
fun isVideoRoom(room : LiveRoom?): Boolean {
    return room?.contentType == "video"
}

/** Shows the view and fades it in from transparent over 300 ms. */
fun fadeIn(view: View) {
    view.alpha = 0f
    view.visibility = View.VISIBLE
    view.animate().alpha(1f).setDuration(300L).start()
}
