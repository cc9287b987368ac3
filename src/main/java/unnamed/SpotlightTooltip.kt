/*
 * Shows one step of a guided tour as a full-size overlay. It holds a card with title, description,
 * step counter and OK/skip buttons, a copy of the anchor view's pixels drawn on top, and a
 * triangle arrow between them. The constructor runs applyConfig, initPaints and inflateLayout in
 * that order. Each showTutorial call either centres the card with no anchor or captures the anchor
 * through captureWindowBitmap. TooltipCaptureCallback then turns that capture into snapshot, sets
 * snapshotX/Y and posts computeLayout, which places the card and builds arrowPath for onDraw.
 * Button taps reach tooltipListener through notifyListener and also reach stepListener.
 */
package unnamed

import androidx.core.view.isVisible
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.PixelCopy
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.core.content.ContextCompat

import noice.app.R

/**
 * The overlay stays INVISIBLE after inflation and between steps. showTutorial, or the capture
 * callback it starts, sets it VISIBLE once the card position for the step is known.
 */
internal class SpotlightTooltip(
    context: Context,
    config: SpotlightConfig?,
) : FrameLayout(context) {

    private var layoutResId = 0
    private var cardColor = Color.WHITE
    /**
     * The card width is used as given for the card views and for BOTTOM and TOP placement. RIGHT
     * and LEFT placement measure the card to the free space beside the anchor instead.
     */
    private var cardWidth = ViewGroup.LayoutParams.MATCH_PARENT
    private var cornerRadius = 0
    private var title = ""
    private var okText = ""
    private var skipText = ""
    /**
     * This holds a View visibility constant that goes straight to setVisibility, so the default 0
     * (View.VISIBLE) shows the skip button when no config is given.
     */
    private var skipVisibility = 0
    private var counterVisibility = 0
    private var textSize = 0F
    private var textColor = 0
    private var clickable = false
    /**
     * This is the gap in pixels between the anchor and the card. It is also the far end of the
     * arrow, measured from the anchor edge, and the minimum top and bottom margin in
     * clampTopMargin.
     */
    private var spacing = 0
    /**
     * This is the distance from the anchor edge to the arrow tip. It is zero when arrows are
     * disabled.
     */
    private var arrowOffset = 0
    /**
     * This is the base width of the arrow triangle. When it is zero, computeLayout sets arrowPath
     * to null, so no arrow is drawn.
     */
    private var arrowWidth = 0

    /**
     * This bitmap of the anchor is drawn over the overlay at snapshotX/snapshotY. It is recycled
     * when a new step starts, on detach and in hideAndRelease.
     */
    private var snapshot: Bitmap? = null
    /**
     * These give the top-left of the snapshot in this view. computeLayout also uses them, together
     * with the snapshot size, as the anchor's bounds.
     */
    private var snapshotX = 0f
    private var snapshotY = 0f
    private var anchorView: View? = null
    /**
     * This is the side of the anchor that should hold the card. UNDEFINED asks computeLayout to
     * choose a concrete side itself.
     */
    private var placement: ContentPosition? = null
    private var arrowPath: Path? = null
    private var isFirstStep = false
    private var isLastStep = false
    /**
     * When this is true, pressing OK can hide the skip button before the last step is shown (see
     * btnOk's listener).
     */
    private var isPenultimateStep = false
    /**
     * These flags are set only when computeLayout runs for BOTTOM or TOP with an arrow. They
     * record that the anchor centre lies within spacing + arrowWidth / 2 of the left or right
     * edge.
     */
    private var arrowOnLeft = false
    private var arrowOnRight = false

    /**
     * bitmapPaint becomes null after clearSnapshot. drawBitmap accepts a null paint, so later
     * draws still work.
     */
    private var bitmapPaint: Paint? = null
    private var fillPaint: Paint? = null
    private var arrowPaint: Paint? = null

    private lateinit var binding: TooltipBinding
    private var contentView: ViewGroup? = null
    private var stepListener: BooleanCallback<Boolean>? = null
    private var tooltipListener: TooltipListener? = null
    private lateinit var ctx: Context

    /**
     * The display width in pixels. Only getArrowGravity reads it; the rest of the layout math uses
     * this view's own width and height.
     */
    private var screenWidth = 0

    init {
        // The initializer hands off to the public init so that the setup logic lives in one
        // method.
        init(context, config)
    }

    fun init(context: Context, config: SpotlightConfig?) {
        // In the layout editor nothing is set up, and binding stays uninitialized.
        if (isInEditMode) return
        ctx = context
        // ctx must be assigned before applyConfig, because the corner radius fallback there reads
        // ctx.resources.
        screenWidth = AppUtils.getDisplayMetrics(ctx).widthPixels
        applyConfig(context, config)
        // initPaints copies cardColor into arrowPaint, and inflateLayout reads every field set by
        // applyConfig, so this call order matters.
        initPaints()
        inflateLayout(context, config)
        isClickable = clickable
        isFocusable = clickable
        // A clickable overlay advances the tour on a tap anywhere, through the same listener the
        // buttons use.
        if (clickable) setOnClickListener { notifyListener() }
    }

    fun applyConfig(context: Context, config: SpotlightConfig?) {
        // With a null config every field keeps its default: full-width white card, empty texts,
        // zero spacing and no arrow.
        if (config == null) return
        layoutResId = R.layout.dialog_spotlight
        cardWidth = config.getWidth()
        title = config.getTitle().orEmpty()
        // A null or empty text from the config falls back to the string resource.
        okText = config.getOkText().takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.okay)
        skipText = config.getSkipText().takeUnless { it.isNullOrEmpty() } ?: context.getString(R.string.skip)
        skipVisibility = config.getSkipVisibility()
        counterVisibility = config.getCounterVisibility()

        // Config getters return resource ids, not values. In each block here, 0 means "not set,
        // use the default resource".
        cardColor = if (config.getBackgroundColor() != 0)
            ContextCompat.getColor(context, config.getBackgroundColor())
        else
            ContextCompat.getColor(context, R.color.white)

        spacing = if (config.getSpacing() != 0)
            context.resources.getDimensionPixelSize(config.getSpacing())
        else
            resources.getDimensionPixelSize(R.dimen.dp10)

        if (config.isArrowEnabled()) {
            // Both arrow sizes come from spacing unless a width resource is given. For example,
            // spacing 30px gives arrowOffset 10 and arrowWidth 45.
            arrowOffset = spacing / 3
            arrowWidth = if (config.getArrowWidth() != 0)
                resources.getDimensionPixelSize(config.getArrowWidth())
            else
                (spacing * 1.5).toInt()
        } else {
            arrowOffset = 0
            arrowWidth = 0
        }

        textSize = if (config.getTextSize() != 0)
            // getDimension returns float pixels, with sp resources scaled for the text size.
            context.resources.getDimension(config.getTextSize())
        else
            context.resources.getDimension(R.dimen.sp14)

        clickable = config.isClickable()

        cornerRadius = if (config.getCornerRadius() != 0)
            context.resources.getDimensionPixelSize(config.getCornerRadius())
        else
            ctx.resources.getDimensionPixelSize(R.dimen.dp8)

        textColor = if (config.getTextColor() != 0)
            ContextCompat.getColor(context, config.getTextColor())
        else
            ContextCompat.getColor(context, R.color.black)

        // A null callback never clears a listener that was set earlier.
        if (config.getStepCallback() != null) stepListener = config.getStepCallback()
    }

    fun initPaints() {
        // Without this, a FrameLayout with no background skips onDraw, so the snapshot and arrow
        // would never be painted.
        setWillNotDraw(false)
        bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLUE
            style = Paint.Style.FILL
        }
        arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = cardColor
            style = Paint.Style.FILL
        }
    }

    fun inflateLayout(context: Context, config: SpotlightConfig?) {
        val inflater = LayoutInflater.from(context)
        // The layout is inflated with attachToRoot false and added explicitly with addView at the
        // end of this method.
        binding = TooltipBinding.inflate(inflater, this, false)
        contentView = binding.root

        binding.cardView.layoutParams = LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT)
        binding.root.layoutParams = LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT)
        binding.contentLayout.layoutParams = LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT)
        binding.cardView.setCardBackgroundColor(cardColor)
        binding.cardView.radius = cornerRadius.toFloat()

        binding.tvTitle.text = title
        binding.tvTitle.setTextColor(textColor)
        // Caps apply only when a config exists and asks for them.
        binding.btnOk.isAllCaps = config?.getAllCaps() == true
        binding.btnSkip.isAllCaps = (config?.getAllCaps() == true)
        binding.btnOk.text = okText
        binding.btnSkip.text = skipText
        binding.btnSkip.visibility = skipVisibility
        binding.tvCounter.visibility = counterVisibility

        // The tooltipListener is told first. stepListener then gets true only on the last step;
        // both branches pass 88 as the second argument.
        binding.btnOk.setOnClickListener {
            notifyListener()
            // On the step before the last, the skip button is removed so it is already gone when
            // the final step appears.
            if (isPenultimateStep && config?.getHideSkipOnLast() == true) {
                binding.btnSkip.visibility = GONE
            }
            if (isLastStep) {
                stepListener?.onResult(true, 88)
            } else {
                stepListener?.onResult(false, 88)
            }
        }

        binding.btnSkip.setOnClickListener {
            notifyListener()
            // Skip always reports true, with 99 as the second argument, whatever step is showing.
            stepListener?.onResult(true, 99)
        }

        addView(binding.root)
        visibility = INVISIBLE
    }

    /**
     * This is the entry point for each tour step. Note the argument order when passing on:
     * location becomes the callback's offset array, offset becomes its cardMargin, and arrowOffset
     * becomes computeLayout's arrowScale.
     */
    fun showTutorial(
        view: View?,
        tipTitle: String?,
        description: String?,
        index: Int,
        count: Int,
        placement: ContentPosition?,
        background: Int,
        location: IntArray?,
        offset: Int,
        okText: String?,
        cornerRadius: Int,
        arrowGravity: Int?,
        arrowOffset: Float?,
        window: Window?,
    ) {
        // For example, index 3 of count 5 is the penultimate step. With count 1, index 0 is both
        // first and last.
        isFirstStep = index == 0
        isLastStep = index == count - 1
        isPenultimateStep = index == count - 2
        this.placement = placement

        // The old bitmap is recycled, but the field still points at it until it is replaced or
        // nulled. onDraw checks isRecycled for that window.
        snapshot?.recycle()

        binding.tvTitle.isVisible = !tipTitle.isNullOrEmpty()
        binding.tvTitle.setText(tipTitle)
        binding.tvDescription.isVisible = !description.isNullOrEmpty()
        binding.tvDescription.setText(description)

        // The counter is 1-based: index 0 of 5 shows "1/5".
        binding.tvCounter.text = "${index + 1}/${count}"
        binding.btnOk.text = if (okText.isNullOrEmpty()) this.okText else okText
        visibility = INVISIBLE

        if (this.placement === ContentPosition.UNDEFINED) {
            // The card is parked at the bottom for now. layoutAtBottom keeps placement UNDEFINED,
            // so computeLayout will still choose a side after capture.
            layoutAtBottom()
        }

        if (view == null) {
            // With no anchor there is no snapshot, so onDraw paints nothing of its own. The card
            // is centred without an arrow and shown at once.
            anchorView = null
            snapshot = null
            snapshotX = 0f
            snapshotY = 0f
            layoutCentered()
            visibility = VISIBLE
        } else {
            anchorView = view
            // With an anchor, the overlay becomes visible only in the posted part of
            // TooltipCaptureCallback.
            captureWindowBitmap(view, window, TooltipCaptureCallback(view, background, this, cornerRadius, location, offset, arrowGravity, arrowOffset))
        }
    }

    /**
     * Keeps the card between spacing and height - spacing. For height 1000, spacing 20, card 300
     * and top 800: 800 + 300 + 20 = 1120 exceeds 1000 by 120, so topMargin becomes 680 and the
     * card ends at 980.
     */
    fun clampTopMargin(top: Int, lp: LayoutParams, cardHeight: Int) {
        val margin = spacing
        when {
            top < margin -> lp.topMargin = margin
            top + cardHeight + margin > height -> lp.topMargin = top - (top + cardHeight + margin - height)
            else -> lp.topMargin = top
        }
    }

    /**
     * The four edges are the anchor's bounds in this view's coordinates. arrowScale, when
     * non-null, multiplies the arrow's x in BOTTOM and TOP placement.
     */
    private fun computeLayout(
        left: Float,
        top: Float,
        right: Float,
        bottom: Float,
        arrowGravity: Int?,
        arrowScale: Float?,
    ) {
        // Order of checks: wholly above the centre line gives BOTTOM, and wholly below gives TOP.
        // Then a horizontal split gives RIGHT or LEFT. An anchor crossing both centre lines gets
        // BOTTOM if more room is below. For example, height 2000 with anchor bottom 600 gives
        // BOTTOM.
        if (placement === ContentPosition.UNDEFINED) {
            val cx = width / 2
            val cy = height / 2
            placement = when {
                bottom <= cy -> ContentPosition.BOTTOM
                top >= cy -> ContentPosition.TOP
                right <= cx -> ContentPosition.RIGHT
                left >= cx -> ContentPosition.LEFT
                height - bottom > top -> ContentPosition.BOTTOM
                else -> ContentPosition.TOP
            }
        }

        // The card's side margins use this fixed 16dp, not spacing.
        val margin = context.resources.getDimensionPixelSize(R.dimen.dp16)
        when (placement) {
            ContentPosition.RIGHT -> {
                val maxW = width - right - spacing * 2
                // The width is EXACTLY maxW, so measuredWidth equals the space right of the anchor
                // minus two spacings. The UNSPECIFIED height gives the card's natural height for
                // centring.
                contentView!!.measure(
                    MeasureSpec.makeMeasureSpec(maxW.toInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                val ch = contentView!!.measuredHeight
                val lp = LayoutParams(contentView!!.measuredWidth, LayoutParams.WRAP_CONTENT, Gravity.RIGHT)
                lp.rightMargin = margin
                lp.leftMargin = margin
                lp.bottomMargin = 0
                // The card is centred on the anchor vertically, then clamped inside the view.
                val cardTop = ((bottom - top - ch) / 2 + top).toInt()
                clampTopMargin(cardTop, lp, ch)
                setLayoutViewGroup(lp)
                if (arrowWidth == 0) {
                    arrowPath = null
                } else {
                    val ay = ((bottom + top) / 2).toInt()
                    // A size of 0 means the anchor centre is within spacing + arrowWidth / 2 of
                    // the top or bottom edge. In that case the arrow is pinned to a band ending at
                    // rr = height - spacing - cornerRadius instead of following the anchor.
                    val arrowSize = getArrowSizeAt(ay, height)
                    val rr = (height - spacing - cornerRadius).toFloat()
                    val ay2 = rr - arrowWidth
                    if (arrowSize == 0) {
                        arrowPath = Path().apply {
                            moveTo(right + arrowOffset, ay2 + arrowWidth / 2)
                            lineTo(right + spacing, rr)
                            lineTo(right + spacing, ay2)
                            close()
                        }
                    } else {
                        val ay3 = (bottom + top) / 2
                        arrowPath = Path().apply {
                            // The tip sits arrowOffset right of the anchor at its vertical centre.
                            // The base is at right + spacing, arrowWidth tall.
                            moveTo(right + arrowOffset, ay3)
                            lineTo(right + spacing, ay3 - arrowWidth / 2)
                            lineTo(right + spacing, ay3 + arrowWidth / 2)
                            close()
                        }
                    }
                }
            }

            ContentPosition.LEFT -> {
                // This mirrors RIGHT: the card width is the space left of the anchor minus two
                // spacings, and the arrow points right.
                val maxW = left - spacing * 2
                contentView!!.measure(
                    MeasureSpec.makeMeasureSpec(maxW.toInt(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                val ch = contentView!!.measuredHeight
                val lp = LayoutParams(contentView!!.measuredWidth, LayoutParams.WRAP_CONTENT, Gravity.LEFT)
                lp.leftMargin = margin
                lp.rightMargin = margin
                lp.bottomMargin = 0
                val cardTop = ((bottom - top - ch) / 2 + top).toInt()
                clampTopMargin(cardTop, lp, ch)
                setLayoutViewGroup(lp)
                if (arrowWidth == 0) {
                    arrowPath = null
                } else {
                    val ay = ((bottom + top) / 2).toInt()
                    val arrowSize = getArrowSizeAt(ay, height)
                    val rr = (height - spacing - cornerRadius).toFloat()
                    val ay2 = rr - arrowWidth
                    if (arrowSize == 0) {
                        arrowPath = Path().apply {
                            moveTo(left - arrowOffset, ay2 + arrowWidth / 2)
                            lineTo(left - spacing, rr)
                            lineTo(left - spacing, ay2)
                            close()
                        }
                    } else {
                        val ay3 = (bottom + top) / 2
                        arrowPath = Path().apply {
                            moveTo(left - arrowOffset, ay3)
                            lineTo(left - spacing, ay3 - arrowWidth / 2)
                            lineTo(left - spacing, ay3 + arrowWidth / 2)
                            close()
                        }
                    }
                }
            }

            ContentPosition.BOTTOM -> {
                // The card's horizontal gravity depends on which third of the screen holds the
                // anchor centre. Its top sits spacing below the anchor.
                val gravity = getArrowGravity(left, right)
                val lp = LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT, gravity)
                lp.topMargin = (bottom + spacing).toInt()
                lp.leftMargin = margin
                lp.rightMargin = margin
                lp.bottomMargin = 0
                setLayoutViewGroup(lp)

                if (arrowWidth == 0) {
                    arrowPath = null
                } else {
                    val elementWidth = right - left
                    var ax = (right + left) / 2
                    val arrowSize = getArrowSizeAt(ax.toInt(), width)
                    // This is the same boundary that getArrowSizeAt uses, so the flags describe
                    // why arrowSize came back 0.
                    val leftBoundary = spacing + arrowWidth / 2
                    arrowOnLeft = ax < leftBoundary
                    arrowOnRight = ax > width - leftBoundary
                    var diff = 0F
                    // diff pushes the arrow x out to at least spacing + cornerRadius from the
                    // edge. With spacing 20, radius 16 and right 30, diff is 6 and the tip lands
                    // at 36.
                    if (arrowOnLeft) {
                        if (right < spacing + cornerRadius) diff = spacing + cornerRadius - right
                    } else if (arrowOnRight) {
                        if (left > width - (spacing + cornerRadius)) diff = left - (width - (spacing + cornerRadius))
                    }

                    if (arrowSize == 0) {
                        // When the anchor is wider than the arrow, the tip goes at its right edge
                        // (left side) or left edge (right side), shifted by diff. A narrower
                        // anchor moves it half the element plus half the arrow further out.
                        val ax2 = if (elementWidth > arrowWidth) {
                            if (arrowOnLeft) right + diff else left - diff
                        } else if (arrowOnLeft) {
                            right + elementWidth / 2 + arrowWidth / 2
                        } else {
                            left - elementWidth / 2 - arrowWidth / 2
                        }

                        arrowPath = Path().apply {
                            moveTo(ax2, bottom + arrowOffset)
                            lineTo(ax2 - arrowWidth / 2, bottom + spacing)
                            lineTo(ax2 + arrowWidth / 2, bottom + spacing)
                            close()
                        }
                    } else {
                        // The scale applies to the centre x. For example, ax 300 with scale 0.5
                        // puts the tip at 150.
                        if (arrowScale != null) ax *= arrowScale
                        arrowPath = Path().apply {
                            moveTo(ax, bottom + arrowOffset)
                            lineTo(ax - arrowSize / 2, bottom + spacing)
                            lineTo(ax + arrowSize / 2, bottom + spacing)
                            close()
                        }
                    }
                }
            }

            ContentPosition.TOP -> {
                val lp = LayoutParams(
                    cardWidth,
                    LayoutParams.WRAP_CONTENT,
                    arrowGravity ?: Gravity.BOTTOM
                )
                // The card is positioned from below. For height 2000, anchor top 1500 and spacing
                // 20, bottomMargin is 520, so the card's bottom sits at 1480.
                lp.bottomMargin = (height - top + spacing).toInt()
                lp.topMargin = 0
                lp.leftMargin = margin
                lp.rightMargin = margin
                setLayoutViewGroup(lp)

                if (arrowWidth == 0) {
                    arrowPath = null
                } else {
                    // This is the BOTTOM arrow math mirrored: the tip sits arrowOffset above the
                    // anchor top and the base sits spacing above it.
                    val elementWidth = right - left
                    var ax = (right + left) / 2
                    val arrowSize = getArrowSizeAt(ax.toInt(), width)
                    val leftBoundary = spacing + arrowWidth / 2
                    arrowOnLeft = ax < leftBoundary
                    arrowOnRight = ax > width - leftBoundary
                    var diff = 0F
                    if (arrowOnLeft) {
                        if (right < spacing + cornerRadius) diff = spacing + cornerRadius - right
                    } else if (arrowOnRight) {
                        if (left > width - (spacing + cornerRadius)) diff = left - (width - (spacing + cornerRadius))
                    }

                    if (arrowSize == 0) {
                        val ax2 = if (elementWidth > arrowWidth) {
                            if (arrowOnLeft) right + diff else left - diff
                        } else if (arrowOnLeft) {
                            right + elementWidth / 2 + arrowWidth / 2
                        } else {
                            left - elementWidth / 2 - arrowWidth / 2
                        }

                        arrowPath = Path().apply {
                            moveTo(ax2, top - arrowOffset)
                            lineTo(ax2 - arrowWidth / 2, top - spacing)
                            lineTo(ax2 + arrowWidth / 2, top - spacing)
                            close()
                        }
                    } else {
                        if (arrowScale != null) ax *= arrowScale
                        arrowPath = Path().apply {
                            moveTo(ax, top - arrowOffset)
                            lineTo(ax - arrowSize / 2, top - spacing)
                            lineTo(ax + arrowSize / 2, top - spacing)
                            close()
                        }
                    }
                }
            }

            ContentPosition.UNDEFINED -> {
                layoutCentered()
            }

            else -> {}
        }
    }

    fun layoutAtBottom() {
        // Keeping placement UNDEFINED lets a later computeLayout still pick a side automatically.
        placement = ContentPosition.UNDEFINED
        val lp = LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
        lp.rightMargin = spacing
        lp.leftMargin = spacing
        // This adds 50dp to the bottom margin on top of spacing.
        lp.bottomMargin = spacing + ctx.resources.getDimensionPixelSize(R.dimen.dp50)
        lp.topMargin = spacing
        setLayoutViewGroup(lp)
        arrowPath = null
    }

    fun layoutCentered() {
        // Used when there is no anchor. The card is centred with spacing on all sides and no
        // arrow.
        placement = ContentPosition.UNDEFINED
        val lp = LayoutParams(cardWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        lp.rightMargin = spacing
        lp.leftMargin = spacing
        lp.bottomMargin = spacing
        lp.topMargin = spacing
        setLayoutViewGroup(lp)
        arrowPath = null
    }

    fun notifyListener() {
        // With no listener, nothing happens. Otherwise the last step completes the tour and every
        // other step moves to the next one.
        if (tooltipListener != null) {
            if (isLastStep) tooltipListener!!.onComplete()
            else tooltipListener!!.onNext()
        }
    }

    fun clearSnapshot() {
        snapshot?.recycle()
        snapshot = null
        anchorView = null
        // Unlike hideAndRelease, this also drops bitmapPaint, and visibility is left unchanged.
        bitmapPaint = null
    }

    override fun onDraw(canvas: Canvas) {
        val snap = snapshot
        // Nothing is drawn here without a live snapshot. The arrow waits until the card is
        // VISIBLE, which setLayoutViewGroup delays until the card's next layout.
        if (snap != null && !snap.isRecycled) {
            super.onDraw(canvas)
            canvas.drawBitmap(snap, snapshotX, snapshotY, bitmapPaint)
            if (arrowPath != null && arrowPaint != null && contentView?.visibility == VISIBLE) {
                canvas.drawPath(arrowPath!!, arrowPaint!!)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The snapshot bitmap is freed whenever the overlay leaves the window.
        clearSnapshot()
    }

    fun setTooltipListener(listener: TooltipListener?) {
        tooltipListener = listener
    }

    fun setInvisible() { visibility = INVISIBLE }
    /**
     * This hides the overlay and frees the snapshot, but keeps the paints.
     */
    fun hideAndRelease() { visibility = GONE; snapshot?.recycle(); snapshot = null; anchorView = null }

    private fun setLayoutViewGroup(lp: LayoutParams) {
        // The card is hidden until its next layout completes; then the one-shot listener shows it
        // and removes itself. It is registered before the new params are set, so that layout pass
        // is caught and the card never shows at its old position.
        contentView?.visibility = INVISIBLE
        contentView?.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                contentView?.visibility = VISIBLE
                contentView?.removeOnLayoutChangeListener(this)
            }
        })
        contentView?.layoutParams = lp
        // invalidate makes onDraw repaint the snapshot and the new arrowPath.
        invalidate()
    }

    /**
     * The rounded rectangle is drawn first. SRC_IN then keeps bitmap pixels only where the
     * rectangle covers, which gives rounded corners. The input is left unchanged and a new bitmap
     * is returned; on any exception the current snapshot is returned instead.
     */
    private fun roundCorners(bitmap: Bitmap, cornerRadius: Int): Bitmap? {
        return try {
            val out = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(out)
            val paint = Paint()
            val rect = Rect(0, 0, bitmap.width, bitmap.height)
            val rectF = RectF(rect)
            val roundPx = cornerRadius.toFloat()
            paint.isAntiAlias = true
            canvas.drawARGB(0, 0, 0, 0)
            paint.color = -0xBDBDBE
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint)
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
            canvas.drawBitmap(bitmap, rect, rect, paint)
            out
        } catch (e: Exception) {
            snapshot
        }
    }

    fun captureViewBitmap(view: View, block: Function1<Bitmap, Unit>) {
        // createBitmap needs a non-zero width and height, so the view must already be laid out.
        // The callback runs synchronously on the calling thread.
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bmp))
        block.invoke(bmp)
    }

    /**
     * On API 28 and above with a window, the pixels are read from the window with PixelCopy, and
     * the callback arrives on the main looper. No window, an older API, a failed copy or an
     * exception all fall back to captureViewBitmap.
     */
    fun captureWindowBitmap(view: View, targetWindow: Window?, block: Function1<Bitmap, Unit>) {
        if (targetWindow == null) {
            captureViewBitmap(view, block)
            return
        }
        val loc = IntArray(2)
        view.getLocationInWindow(loc)
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            captureViewBitmap(view, block)
            return
        }
        // getLocationInWindow supplies window coordinates, which is what PixelCopy's source
        // rectangle expects.
        val rect = Rect(loc[0], loc[1], loc[0] + view.width, loc[1] + view.height)
        val bmp = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        try {
            PixelCopy.request(targetWindow, rect, bmp, { result ->
                if (result == PixelCopy.SUCCESS) {
                    block.invoke(bmp)
                } else {
                    captureViewBitmap(view, block)
                }
            }, Handler(Looper.getMainLooper()))
        } catch (e: Exception) {
            e.printStackTrace()
            captureViewBitmap(view, block)
        }
    }

    fun getArrowGravity(start: Float, end: Float): Int {
        // The screen is split into thirds. With width 1080, each third is 360: a midpoint of 200
        // gives START, 500 gives CENTER_HORIZONTAL and 900 gives END.
        val mid = (start + end) / 2
        val third = screenWidth / 3f
        return if (mid in 0f..third) Gravity.START
        else if (mid in third..screenWidth - third) Gravity.CENTER_HORIZONTAL
        else Gravity.END
    }

    fun getArrowSizeAt(position: Int, screenSize: Int): Int {
        // Returns 0 when the position is within spacing + arrowWidth / 2 of either end. For
        // example, spacing 20 and arrowWidth 30 give a boundary of 35, so on width 1080 only
        // positions 35 to 1045 get the full width of 30.
        val boundary = spacing + arrowWidth / 2
        return if (position < boundary || position > screenSize - boundary) 0 else arrowWidth
    }

    /* ── Capture callback ──────────────────────────────────────────────────── */

    internal class TooltipCaptureCallback(
        private val anchorView: View,
        private val color: Int,
        private val tooltip: SpotlightTooltip,
        private val cornerRadius: Int,
        private val offset: IntArray?,
        private val cardMargin: Int,
        private val arrowGravity: Int?,
        private val arrowOffset: Float?,
    ) : Function1<Bitmap?, Unit> {
        override fun invoke(bitmap: Bitmap?) {
            // The background uses the anchor's measured size and is filled with the step colour.
            // The capture is drawn over it, so transparent parts of the anchor show that colour.
            val bg = Bitmap.createBitmap(anchorView.measuredWidth, anchorView.measuredHeight, Bitmap.Config.ARGB_8888)
            val c = Canvas(bg)
            c.drawColor(color)

            val paint = Paint()
            if (bitmap != null) {
                c.drawBitmap(bitmap, 0f, 0f, paint)
            }

            // roundCorners builds a new bitmap from the background.
            tooltip.snapshot = tooltip.roundCorners(bg, cornerRadius)

            if (offset != null && offset.isNotEmpty() && tooltip.snapshot != null) {
                try {
                    // A 2-value offset goes through applyLocation with cardMargin, and a 4-value
                    // offset goes through applyBounds. Any other size leaves the rounded snapshot
                    // as is.
                    when (offset.size) {
                        2 -> tooltip.snapshot = ViewUtils.applyLocation(tooltip.snapshot!!, offset, cardMargin)
                        4 -> tooltip.snapshot = ViewUtils.applyBounds(tooltip.snapshot!!, offset)
                    }
                } catch (e: Exception) {
                    // On failure the overlay is shown at once and the error is logged. The
                    // position below is still taken from offset.
                    tooltip.visibility = VISIBLE
                    Log.e("TooltipLayout", ExceptionUtils.toLogString(e))
                }

                // The snapshot is drawn cardMargin up and left of the given point.
                tooltip.snapshotX = offset[0].toFloat() - cardMargin
                tooltip.snapshotY = offset[1].toFloat() - cardMargin
            } else {
                val loc = IntArray(2)
                anchorView.getLocationInWindow(loc)
                tooltip.snapshotX = loc[0].toFloat()
                // Without an offset, the anchor's window position is used, with y reduced by the
                // status bar height.
                tooltip.snapshotY = loc[1].toFloat() - ViewUtils.getStatusBarHeight(tooltip.context)
            }

            // The layout runs on the anchor's message queue, so the overlay's width and height are
            // read on the main thread after the current work. The overlay becomes visible even if
            // no snapshot exists.
            anchorView.post {
                if (tooltip.snapshot != null) {
                    // The snapshot's rectangle stands as the anchor bounds, and the caller's
                    // arrowOffset is passed on as arrowScale.
                    tooltip.computeLayout(
                        tooltip.snapshotX,
                        tooltip.snapshotY,
                        tooltip.snapshotX + (tooltip.snapshot?.width ?: 0),
                        tooltip.snapshotY + (tooltip.snapshot?.height ?: 0),
                        arrowGravity,
                        arrowOffset
                    )
                    tooltip.invalidate()
                }
                tooltip.visibility = VISIBLE
            }
        }
    }
}
