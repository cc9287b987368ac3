package unnamed

import android.graphics.drawable.Animatable
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.ImageView
import noice.app.R

/** A red dot that blinks, for a room that is being recorded. */
fun ImageView.showRecordingAnimation() {
    visibility = View.VISIBLE
    setImageResource(R.drawable.ic_red_dot)
    startAnimation(AlphaAnimation(1f, 0.2f).apply {
        duration = 600
        repeatMode = Animation.REVERSE
        repeatCount = Animation.INFINITE
    })
}

/** The moving equalizer bars, for something that is playing live. */
fun ImageView.showEqualizerAnimation() {
    visibility = View.VISIBLE
    setImageResource(R.drawable.equalizer)
    (drawable as? Animatable)?.start()
}
