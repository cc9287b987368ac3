/*
 * Draws a horizontal bar split into four colored segments placed end to end over a rounded
 * background track. The constructor reads colors, progress values, corner radius and max from XML.
 * The progress setters store a value and call invalidate, and onDraw turns each value into a pixel
 * length of width / max × progress. onSizeChanged copies the laid-out width into the field that
 * onDraw uses, so every shape has zero width before the first layout.
 */
package noice.app.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import noice.app.R
import unnamed.StyleableAttrs

class SegmentProgressBar : View {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val rect = RectF()
    private val path = Path()

    private var backgroundColor: Int = 0
    private var primaryColor: Int = 0
    private var secondaryColor: Int = 0
    private var thirdColor: Int = 0
    private var fourthColor: Int = 0

    private var primaryProgress: Float = 0f
    private var secondaryProgress: Float = 0f
    private var thirdProgress: Float = 0f
    private var fourthProgress: Float = 0f

    private var cornerRadius: Float = 6f
    /**
     * Number of progress units that fill the full bar; the XML default is 100.
     */
    private var max: Float = 0f
    /**
     * Private copy of the view's width that onDraw reads; only updateWidth refreshes it, while
     * height comes straight from View.
     */
    private var width: Float = 0f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        val array: TypedArray =
            context.obtainStyledAttributes(attrs, StyleableAttrs.SegmentProgressBar, 0, 0)

        backgroundColor =
            array.getColor(
                R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr00,
                DEFAULT_BACKGROUND_COLOR
            )
        primaryColor =
            array.getColor(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr05, DEFAULT_PRIMARY_COLOR)
        secondaryColor =
            array.getColor(
                R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr07,
                DEFAULT_SECONDARY_COLOR
            )
        thirdColor =
            array.getColor(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr09, DEFAULT_THIRD_COLOR)
        fourthColor =
            array.getColor(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr02, DEFAULT_FOURTH_COLOR)

        primaryProgress = array.getFloat(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr06, 0f)
        secondaryProgress = array.getFloat(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr08, 0f)
        thirdProgress = array.getFloat(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr10, 0f)
        fourthProgress = array.getFloat(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr03, 0f)
        // The fallback radius of 6 is in raw pixels, not dp, because it is the default of
        // getDimensionPixelSize.
        cornerRadius = array.getDimensionPixelSize(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr01, 6).toFloat()
        max = array.getFloat(R.styleable.NoiceSegmentProgressBar_segmentProgressBarAttr04, 100f)
        // Returns the TypedArray to the framework pool, so no attribute reads may follow this
        // line.
        array.recycle()
    }

    /**
     * Fills one rectangle with separate corner radii. Android's radii array runs top-left,
     * top-right, bottom-right, bottom-left, each as an x,y pair, so rx rounds the top-left, ry the
     * top-right, ly the bottom-right and lx the bottom-left corner.
     */
    fun drawSegment(
        canvas: Canvas,
        lt: Float,
        tp: Float,
        rb: Float,
        bm: Float,
        rx: Float,
        ry: Float,
        lx: Float,
        ly: Float,
        paint: Paint
    ) {
        val rd = floatArrayOf(rx, rx, ry, ry, ly, ly, lx, lx)
        // The shared path and rect are reset and reused on every call, so drawing creates no new
        // path or rect.
        path.reset()
        rect.set(lt, tp, rb, bm)
        path.addRoundRect(rect, rd, Path.Direction.CW)
        path.close()
        canvas.drawPath(path, paint)
    }

    fun updateWidth() {
        width = getWidth().toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Paints the track with the backgroundColor read from XML.
        paint.color = backgroundColor
        drawSegment(
            canvas, 0f, 0f, width, height.toFloat(),
            cornerRadius, cornerRadius, cornerRadius, cornerRadius,
            paint
        )

        paint.color = primaryColor
        // Example: a width of 300 px and a max of 100 give 3 px per unit; primary 20 ends at 60,
        // secondary 30 at 150, third 10 at 180 and fourth 40 at 300. This first segment rounds
        // only its left corners.
        val primary: Float = (width / max * primaryProgress)
        drawSegment(
            canvas, 0f, 0f, primary, height.toFloat(), cornerRadius,
            0f, cornerRadius, 0f, paint
        )

        paint.color = secondaryColor
        val secondary: Float = primary + width / max * secondaryProgress
        // Middle segments start where the previous segment ended and have square corners.
        drawSegment(canvas, primary, 0f, secondary, height.toFloat(), 0f, 0f, 0f, 0f, paint)

        paint.color = thirdColor
        val third: Float = secondary + width / max * thirdProgress
        drawSegment(canvas, secondary, 0f, third, height.toFloat(), 0f, 0f, 0f, 0f, paint)

        paint.color = fourthColor
        val fourth: Float = third + width / max * fourthProgress
        // The right end is rounded only when the segments reach the full width, as when fourth
        // ends at 300 in the example; if it falls short, the edge stays square against the track.
        val radius: Float = if (fourth >= width) cornerRadius else 0f
        drawSegment(canvas, third, 0f, fourth, height.toFloat(), 0f, radius, 0f, radius, paint)
    }


    /**
     * Runs on every size change, so the stored width stays current and the bar redraws.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateWidth()
    }

    fun setCornerRadius(cornerRadius: Float) {
        this.cornerRadius = cornerRadius
    }

    fun setFourthProgress(fourthProgress: Float) {
        this.fourthProgress = fourthProgress
        invalidate()
    }

    /**
     * The new max takes effect at the next draw, for example one that a progress setter triggers.
     */
    fun setMax(max: Float) {
        this.max = max
    }

    fun setPrimaryProgress(primaryProgress: Float) {
        this.primaryProgress = primaryProgress
        invalidate()
    }

    fun setSecondaryProgress(secondaryProgress: Float) {
        this.secondaryProgress = secondaryProgress
        invalidate()
    }

    fun setThirdProgress(thirdProgress: Float) {
        this.thirdProgress = thirdProgress
        invalidate()
    }



    /**
     * Fallback colors used when the matching XML color attribute is absent.
     */
    companion object {
        const val DEFAULT_SEGMENT_GAP = 8
        val DEFAULT_BACKGROUND_COLOR: Int = Color.parseColor("#ffffff")
        val DEFAULT_PRIMARY_COLOR: Int = Color.parseColor("#4285F4")
        val DEFAULT_SECONDARY_COLOR: Int = Color.parseColor("#FAD810")
        val DEFAULT_THIRD_COLOR: Int = Color.parseColor("#1DB551")
        val DEFAULT_FOURTH_COLOR: Int = Color.parseColor("#707070")
    }
}
