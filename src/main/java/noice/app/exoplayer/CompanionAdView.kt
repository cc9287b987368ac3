/*
 * Hosts a companion ad inside an inner slot container and shows a placeholder image while that
 * slot is empty. Setup inflates the layout, reads the ad type attribute to pick the placeholder,
 * and then watches the slot's children. Each add or remove updates the placeholder visibility, the
 * filled flag and the optional listener together.
 */
package noice.app.exoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import noice.app.R
import unnamed.BooleanCallback2
import unnamed.StyleableAttrs

class CompanionAdView : FrameLayout {
    lateinit var ctx: Context
    private lateinit var noAdImageView: ImageView
    lateinit var slot: FrameLayout
        private set
    private var imageListener: BooleanCallback2<Boolean>? = null
    private var slotFilled = false
    var adType: Int = 1

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setup(context, attrs)
    }

    fun setup(context: Context, attrs: AttributeSet?) {
        this.ctx = context
        inflate(ctx, R.layout.companion_ad_view, this)

        val typedArray =
            ctx.theme.obtainStyledAttributes(
                attrs,
                StyleableAttrs.CompanionAdView,
                0,
                0
            )
        // Falls back to 1 when the attribute is absent, so only an explicit 2 selects the square
        // placeholder.
        adType = typedArray.getInt(R.styleable.NoiceCompanionAdView_companionAdViewAttr00, 1)
        noAdImageView = findViewById(R.id.noAdImage)

        if (adType == 2) {
            noAdImageView.setImageResource(R.drawable.ic_no_ad_image_sq)
        } else {
            noAdImageView.setImageResource(R.drawable.ic_no_ad_image)
        }

        slot = findViewById(R.id.slot)

        // A listener set after a child is already added is not told about that earlier change.
        slot.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                imageListener?.invoke(true)
                noAdImageView.visibility = View.GONE
                slotFilled = true
            }

            // Re-checks childCount because other children may remain: removing one of two children
            // leaves 1, so the slot still counts as filled.
            override fun onChildViewRemoved(parent: View?, child: View?) {
                if (slot.childCount > 0) {
                    imageListener?.invoke(true)
                    noAdImageView.visibility = View.GONE
                    slotFilled = true
                } else {
                    imageListener?.invoke(false)
                    noAdImageView.visibility = View.VISIBLE
                    slotFilled = false
                }

            }
        })
    }

    fun isSlotFilled(): Boolean {
        return slotFilled
    }

    /**
     * Each removed child fires the removal callback, which resets slotFilled and reports false
     * once the slot is empty.
     */
    fun clearSlot() {
        noAdImageView.visibility = View.VISIBLE
        slot.removeAllViews()
    }

    fun setImageListener(listener: BooleanCallback2<Boolean>) {
        imageListener = listener
    }

    /**
     * Returning true takes every touch gesture here, so views inside the slot never receive
     * touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
