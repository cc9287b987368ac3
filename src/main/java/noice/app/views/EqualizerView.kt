/*
 * Hosts a single looping Lottie equalizer animation inside a horizontal, centred LinearLayout,
 * sized and coloured from XML attributes. The constructor must read the attributes into the fields
 * first, because addAnimationView builds the view from barHeight, the margins and barColor. The
 * margin setters rebuild the view from those same fields.
 */
package noice.app.views

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import noice.app.R
import unnamed.StyleableAttrs

class EqualizerView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var barHeight = 100
    private var barColor = 0
    private var marginLeft = 1
    private var marginRight = 1
    private var animationView: LottieAnimationView? = null

    private fun readAttributes(context: Context, attrs: AttributeSet?): TypedArray {
        val a = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.EqualizerView, 0, 0)
        try {
            // A missing height attribute yields -1, which as a LayoutParams height equals
            // MATCH_PARENT, so the bar fills the parent's height. The field's initial 100 is
            // always overwritten here.
            barHeight = a.getDimensionPixelSize(R.styleable.NoiceEqualizerView_equalizerViewAttr00, -1)
            // Margins are read as float pixels and truncated, so 2.7px becomes 2. Without the
            // attributes they stay at 1px.
            marginLeft = a.getDimension(R.styleable.NoiceEqualizerView_equalizerViewAttr01, 1F).toInt()
            marginRight = a.getDimension(R.styleable.NoiceEqualizerView_equalizerViewAttr02, 1F).toInt()
            // The default of 0 gives a fully transparent background.
            barColor = a.getColor(R.styleable.NoiceEqualizerView_equalizerViewAttr03, 0)
        } finally {
            a.recycle()
        }
        return a
    }

    private fun addAnimationView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val lottie = LottieAnimationView(context)
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, barHeight)
        lp.setMargins(marginLeft, 0, marginRight, 0)
        lottie.layoutParams = lp
        addView(lottie)
        lottie.setBackgroundColor(barColor)
        lottie.setAnimation(R.raw.lottie_equalizer_white)
        // Loops forever once started, but nothing here starts it, so callers must call
        // playAnimation.
        lottie.repeatCount = LottieDrawable.INFINITE
        animationView = lottie
    }

    private fun removeAnimationView() {
        removeAllViews()
        animationView = null
    }

    /**
     * Each margin setter replaces the Lottie view with a new one, so a running animation stops and
     * playAnimation must be called again.
     */
    fun setMarginLeft(marginLeft: Int) {
        this.marginLeft = marginLeft
        removeAnimationView()
        addAnimationView()
    }

    fun setMarginRight(marginRight: Int) {
        this.marginRight = marginRight
        removeAnimationView()
        addAnimationView()
    }

    fun playAnimation() = animationView?.playAnimation()

    fun pauseAnimation() = animationView?.pauseAnimation()

    init {
        readAttributes(context, attrs)
        addAnimationView()
    }

    companion object {
        const val MAX_BARS = 8
    }
}
