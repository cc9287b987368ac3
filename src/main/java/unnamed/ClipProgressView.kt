package unnamed

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.ProgressBar

/**
 * One segment of the clips feed's progress row: it fills from 0 to 100 over the clip's length,
 * pauses and resumes with the player, and is set full or empty for clips before and after the
 * current one.
 */
class ClipProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {

    private var animator: ObjectAnimator? = null

    init {
        max = 100
        val margin = (2 * resources.displayMetrics.density).toInt()
        layoutParams = LinearLayout.LayoutParams(0, (3 * resources.displayMetrics.density).toInt(), 1f).apply {
            setMargins(margin, 0, margin, 0)
        }
    }

    /** Fills the segment from its current progress to full over [durationSeconds]. */
    fun startProgress(durationSeconds: Int) {
        stopAnimation()
        val remaining = (100 - progress).coerceAtLeast(0)
        animator = ObjectAnimator.ofInt(this, "progress", progress, 100).apply {
            duration = durationSeconds.coerceAtLeast(1) * 1000L * remaining / 100
            interpolator = LinearInterpolator()
            start()
        }
    }

    fun onPaused() {
        animator?.pause()
    }

    fun onResumed() {
        animator?.resume()
    }

    fun stopAnimation() {
        animator?.cancel()
        animator = null
    }
}
