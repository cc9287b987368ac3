package noice.app.utils.livereaction

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes

/**
 * Shows on-screen reactions: each reaction icon floats up from the bottom and fades out. At most
 * [setOnScreenMaxReactionCount] icons are on screen at once; further reactions from others are
 * dropped, while the user's own reactions are always shown.
 */
class LiveReactionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private var maxOnScreenCount = 30

    fun setOnScreenMaxReactionCount(count: Int) {
        maxOnScreenCount = count
    }

    fun show(@DrawableRes iconRes: Int, isSelf: Boolean) {
        if (!isSelf && childCount >= maxOnScreenCount) return
        val size = (32 * resources.displayMetrics.density).toInt()
        val icon = ImageView(context).apply { setImageResource(iconRes) }
        addView(icon, LayoutParams(size, size, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        icon.animate()
            .translationY(-height.toFloat() * 0.8f)
            .alpha(0f)
            .setDuration(FLOAT_DURATION_MS)
            .withEndAction { removeView(icon) }
            .start()
    }

    private companion object {
        const val FLOAT_DURATION_MS = 2000L
    }
}
