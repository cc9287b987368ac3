package unnamed

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes

/** Plays the animation resource on this view and calls [onEnd] when it has finished. */
fun View.startAnimationThen(@AnimRes animRes: Int, onEnd: () -> Unit) {
    val animation = AnimationUtils.loadAnimation(context, animRes)
    animation.setAnimationListener(object : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationRepeat(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) = onEnd()
    })
    startAnimation(animation)
}
