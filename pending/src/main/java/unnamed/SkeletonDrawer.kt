/*
 * Builds a skeleton mask by walking a view tree and painting each leaf view's bounds, in the
 * root's coordinates, as plain or rounded rectangles onto an alpha-only bitmap sized to parent.
 * drawBitmapTo then copies that mask onto another canvas through a paint in the configured color.
 * The bitmap, its canvas and that paint are each created lazily on first use. Because
 * Bitmap.createBitmap rejects a zero width or height, parent must already have a non-zero size
 * when the mask is first drawn.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

internal abstract class SkeletonDrawer(
    protected val parent: View,
    protected var color: Int
) : ChatListener {
    private val bitmapLazy = lazy(::createBitmap)
    private val bitmap: Bitmap by bitmapLazy

    /**
     * The canvas wraps the bitmap, so the first drawRect or drawRoundRect also creates the bitmap.
     */
    private val canvasLazy = lazy(::createCanvas)
    private val canvas: Canvas by canvasLazy

    private val paintLazy = lazy(::createPaint)
    private val paint: Paint by paintLazy

    // Alpha-only mask covering the whole parent view
    open fun createBitmap(): Bitmap =
        Bitmap.createBitmap(parent.width, parent.height, Bitmap.Config.ALPHA_8)

    protected open fun createCanvas(): Canvas = Canvas(bitmap)

    /**
     * The color is copied once when the paint is built, so changing color after the first
     * drawBitmapTo has no effect on the mask's tint.
     */
    protected open fun createPaint(): Paint {
        return Paint().apply {
            this.color = this@SkeletonDrawer.color
        }
    }

    protected fun drawBitmapTo(canvas: Canvas) {
        canvas.drawBitmap(
            bitmap,
            0f,
            0f,
            paint
        )
    }

    protected fun drawRect(rect: Rect, paint: Paint) {
        canvas.drawRect(rect, paint)
    }

    protected fun drawRoundRect(r: RectF, radius: Float, paint: Paint) {
        canvas.drawRoundRect(r, radius, radius, paint)
    }

    override fun refresh() {
        super.refresh()
    }

    /**
     * Only leaves are painted: a ViewGroup contributes nothing itself, and an empty one draws
     * nothing, while parent stays the root so every rectangle uses one coordinate space.
     */
    private fun drawTree(view: View, parent: ViewGroup, paint: Paint, corner: Float) {
        when (view) {
            is ViewGroup -> {
                view.children().forEach {
                    drawTree(it, parent, paint, corner)
                }
            }
            else -> {
                drawView(view, parent, paint, corner)
            }
        }
    }

    fun drawSkeleton(root: ViewGroup, corner: Float = 0f) {
        // SRC replaces the mask pixels outright, and the default opaque black paint makes each
        // painted area fully opaque on the alpha-only bitmap.
        val p = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC) }
        // Anti-aliasing is enabled only for rounded corners, where it smooths the curved edges;
        // plain rectangles stay pixel-aligned.
        p.isAntiAlias = corner > 0
        drawTree(root, root, p, corner)
    }

    private fun drawView(view: View, parent: ViewGroup, p: Paint, corner: Float) {
        warnIfReusable(view)
        val r = Rect()
        // getDrawingRect gives the view's local bounds, and the offset call below moves them into
        // the root's coordinates, for example a 40×20 view at (100, 60) inside the root becomes
        // the rect (100, 60, 140, 80).
        view.getDrawingRect(r)
        parent.offsetDescendantRectToMyCoords(view, r)

        if (corner > 0)
            drawRoundRect(RectF(r), corner, p)
        else
            drawRect(r, p)
    }

    override fun start() {
        super.start()
    }

    override fun stop() {
        super.stop()
    }

    private fun warnIfReusable(view: View) {
        // These containers recycle their children, so a skeleton built from their current children
        // will not follow later content.
        if (view is RecyclerView || view is ViewPager2) {
            Log.w(logTag(), "Passing ViewGroup with reusable children to SkeletonLayout - consider using applySkeleton() instead")
        }
    }
}
