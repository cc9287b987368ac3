/*
 * Builds a toolbar from a view-binding layout with a back icon, a title, a right icon, a right
 * text, a secondary button and a search icon, and styles those children from XML attributes in
 * init. An attribute with a sentinel default (-1 or null) is applied only when it is set, while
 * color, caps, style and sizes always get a value. After construction, callers change the same
 * children through public setters and attach click handlers that wrap a Runnable.
 */
package noice.app.views

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import noice.app.R
import unnamed.StyleableAttrs
import unnamed.ToolbarViewBinding

class ToolbarView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    /**
     * Holds the inflated children; it is assigned first in init because every setter reaches the
     * views through it.
     */
    var binding: ToolbarViewBinding

    init {
        // attachToParent is true, so the inflated layout becomes a child of this FrameLayout.
        binding = ToolbarViewBinding.inflate(LayoutInflater.from(context), this, true)
        val typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.ToolbarView, 0, 0)

        // ATTR DECLARATION
        typedArray.getString(R.styleable.NoiceToolbarView_toolbarViewAttr16).apply {
            // Empty and missing titles are both skipped, so the layout's title stays.
            if (!this.isNullOrEmpty())
                setToolbarTitle(this)
        }
        typedArray.getDrawable(R.styleable.NoiceToolbarView_toolbarViewAttr06).apply {
            if (this != null)
                setBackIconResource(this)
        }

        typedArray.getDrawable(R.styleable.NoiceToolbarView_toolbarViewAttr01).apply {
            if (this != null)
                // The qualifier names the toolbar explicitly because inside apply, this is the
                // attribute value.
                this@ToolbarView.setRightIconResource(this)
        }
        // Only the icon's width changes; see setRightIconSize.
        typedArray.getDimensionPixelSize(R.styleable.NoiceToolbarView_toolbarViewAttr02, -1).apply {
            if (this != -1)
                this@ToolbarView.setRightIconSize(this)
        }
        // The int goes straight to View visibility, so it must be one of View.VISIBLE, INVISIBLE
        // or GONE.
        typedArray.getInt(R.styleable.NoiceToolbarView_toolbarViewAttr00, -1).apply {
            if (this != -1)
                setBackVisibility(this)
        }
        typedArray.getInt(R.styleable.NoiceToolbarView_toolbarViewAttr15, -1).apply {
            if (this != -1)
                this@ToolbarView.setRightTextVisibility(this)
        }
        typedArray.getString(R.styleable.NoiceToolbarView_toolbarViewAttr08).apply {
            if (this != null)
                setRightButtonText(this)
        }

        // The right text color is always set and defaults to the whitish_grey color resource.
        typedArray.getColor(
            R.styleable.NoiceToolbarView_toolbarViewAttr10,
            ContextCompat.getColor(context, R.color.whitish_grey)
        ).apply {
            this@ToolbarView.setRightTextColor(this)
        }
        typedArray.getBoolean(R.styleable.NoiceToolbarView_toolbarViewAttr09, true).apply {
            this@ToolbarView.setRightTextCaps(this)
        }
        // The style defaults to 1, which is Typeface.BOLD, and is applied with the sans-serif
        // family.
        typedArray.getInt(R.styleable.NoiceToolbarView_toolbarViewAttr12, 1).apply {
            setRightTextStyle(this)
        }

        // Sizes read with getDimensionPixelSize are applied in pixels by setRightTextSize and
        // setTitleTextSize, so there is no second density scaling; the fallback is the sp12
        // dimension truncated to whole pixels.
        typedArray.getDimensionPixelSize(R.styleable.NoiceToolbarView_toolbarViewAttr11, resources.getDimension(R.dimen.sp12).toInt()).apply {
            setRightTextSize(this)
        }
        typedArray.getInt(R.styleable.NoiceToolbarView_toolbarViewAttr03, -1).apply {
            if (this != -1)
                setRightIconVisibility(this)
        }

        typedArray.getInt(R.styleable.NoiceToolbarView_toolbarViewAttr14, -1).apply {
            if (this != -1)
                setSecondaryButtonVisibility(this)
        }

        typedArray.getDimensionPixelSize(R.styleable.NoiceToolbarView_toolbarViewAttr07, -1).apply {
            if (this != -1)
                setBackPaddingStart(this)
        }

        typedArray.getDimensionPixelSize(R.styleable.NoiceToolbarView_toolbarViewAttr04, -1).apply {
            if (this != -1)
                setSkipPaddingEnd(this)
        }

        typedArray.getString(R.styleable.NoiceToolbarView_toolbarViewAttr13).apply {
            if (this != null)
                setSecondaryButtonText(this)
        }

        typedArray.getDimensionPixelSize(R.styleable.NoiceToolbarView_toolbarViewAttr05, resources.getDimension(R.dimen.sp12).toInt()).apply {
            setTitleTextSize(this)
        }

        // Recycled after the last read; all the setters above run synchronously, so nothing reads
        // the array later.
        typedArray.recycle()
    }

    fun setTitleGravity(gravity: Int) {
        binding.title.gravity = gravity
    }


    fun setToolbarBackground(@ColorInt idColor: Int) {
        binding.toolbarLayout.setBackgroundColor(idColor)
    }

    fun setTitleTextSize(size: Int) {
        binding.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setSearchIconResource(resource: Int) {
        binding.searchIcon.setImageResource(resource)
    }


    fun setSearchIconListener(listener: Runnable) {
        // Setting a listener also makes the search icon visible, whatever its earlier visibility.
        binding.searchIcon.visibility = VISIBLE
        binding.searchIcon.setOnClickListener { listener.run() }
    }


    /***
     * Set Toolbar Right Icon Visibility GONE, VISIBLE, INVISIBLE
     */

    fun setRightIconVisibility(visibility: Int) {
        binding.rightIcon.visibility = visibility
    }

    /***
     * Right Icon Resource
     */

    private fun setRightIconResource(resource: Drawable) {
        // Private Drawable overload used by init; code callers use the resource-id overload below.
        binding.rightIcon.setImageDrawable(resource)
    }

    fun setRightIconResource(resource: Int) {
        binding.rightIcon.setImageResource(resource)
    }


    fun setRightIconListener(listener: Runnable) {
        // Like the search icon, attaching a listener forces the right icon visible.
        binding.rightIcon.visibility = VISIBLE
        binding.rightIcon.setOnClickListener { listener.run() }
    }

    /***
     * Right Text Visibility
     */

    fun setRightTextVisibility(visibility: Int) {
        binding.rightText.visibility = visibility
    }

    fun setRightButtonText(text: String) {
        binding.rightText.text = text
    }

    fun setRightTextCaps(isCaps: Boolean) {
        binding.rightText.isAllCaps = isCaps
    }

    fun setRightTextColor(color: Int) {
        binding.rightText.setTextColor(color)
    }

    fun setSecondaryButtonVisibility(visibility: Int) {
        binding.secondaryButton.visibility = visibility
    }


    /**
     * Returns the current text as a plain String, so any spans are lost.
     */
    fun getSecondaryButtonText(): String {
        return binding.secondaryButton.text.toString()
    }

    fun setSecondaryButtonText(secondaryButtonText: String) {
        binding.secondaryButton.text = secondaryButtonText
    }

    fun setRightTextStyle(style: Int) {
        // The style int picks the Typeface style for the sans-serif family, for example 1 for
        // bold.
        binding.rightText.setTypeface(Typeface.SANS_SERIF, style)
    }

    fun setRightTextListener(listener: Runnable) {
        binding.rightText.setOnClickListener { listener.run() }
    }

    fun setSecondaryTextListener(listener: Runnable) {
        binding.secondaryButton.setOnClickListener { listener.run() }
    }

    fun setRightTextSize(size: Int) {
        binding.rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size.toFloat())
    }

    fun setRightIconSize(size: Int) {
        // Only the width changes on the existing layout params; the height keeps its inflated
        // value.
        binding.rightIcon.layoutParams.width = size
    }


    fun setToolbarTitle(titleStr: String) {
        binding.title.text = titleStr
    }


    fun setSkipButtonClick(listener: Runnable) {
        // Sets the same rightText listener as setRightTextListener, so whichever is called last
        // wins.
        binding.rightText.setOnClickListener { listener.run() }
    }

    fun setBackClick(listener: Runnable) {
        binding.backIcon.setOnClickListener { listener.run() }
    }

    private fun setSkipPaddingEnd(paddingEnd: Int) {
        // Keeps the other three padding sides and replaces only the end side of the right text.
        binding.rightText.setPadding(
            binding.rightText.paddingStart, binding.rightText.paddingTop,
            paddingEnd, binding.rightText.paddingBottom
        )
    }

    private fun setBackPaddingStart(paddingStart: Int) {
        // Keeps the other three padding sides and replaces only the start side of the back icon.
        binding.backIcon.setPadding(
            paddingStart, binding.backIcon.paddingTop,
            binding.backIcon.paddingEnd, binding.backIcon.paddingBottom
        )
    }

    /**
     *
     * BACK BUTTON VISIBILITY VISIBLE, GONE, INVISIBLE
     *
     */

    fun setBackVisibility(visibility: Int) {
        binding.backIcon.visibility = visibility
    }

    private fun setBackIconResource(resource: Drawable) {
        binding.backIcon.setImageDrawable(resource)
    }
}
