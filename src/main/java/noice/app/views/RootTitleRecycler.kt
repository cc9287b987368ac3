/*
 * Builds a compound view that puts a heading row (header text, a text button and an image button)
 * above a RecyclerView, and styles those children from XML attributes. Construction runs
 * applyAttributes, which inflates the layout, stores the child views in a ViewHolder and then
 * passes each attribute to a setter. Every setter after that reaches the children only through
 * that ViewHolder. Callers fill the list through getRecyclerView and react to taps through the two
 * listener setters.
 */
package noice.app.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import noice.app.R
import unnamed.StyleableAttrs

/**
 * The only constructor needs a non-null AttributeSet, which init passes to applyAttributes.
 */
class RootTitleRecycler(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Context used for color and drawable lookups in the background setters; it is assigned first
     * in applyAttributes, before any setter that reads it.
     */
    lateinit var ctx: Context

    /**
     * Holds the inflated children; every setter goes through it, so it must be assigned before any
     * of them runs.
     */
    lateinit var viewHolder: ViewHolder

    init {
        applyAttributes(context, attrs)
    }

    fun applyAttributes(context: Context, attrs: AttributeSet?) {
        ctx = context
        // Inflates with this view as parent, so the children attach here and ViewHolder's
        // findViewById calls can find them; the ViewHolder must be built after this line.
        inflate(ctx, R.layout.root_title_recycler, this)

        viewHolder = ViewHolder(this)

        // Attributes are resolved against the context's theme; each read below falls back to a
        // default or a sentinel when the attribute is absent.
        val typedArray =
            context.theme.obtainStyledAttributes(attrs, StyleableAttrs.RootTitleRecycler, 0, 0)

        // text
        typedArray.getString(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr07)?.apply {
            // An empty string is skipped just like a missing one, so the layout's own header text
            // stays.
            if (this.isNotEmpty())
                setHeaderText(this)
        }

        // background
        typedArray.getResourceId(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr13, -1).apply {
            // -1 is returned when the attribute is absent; any real id goes to setViewBackground,
            // which reads it as a color resource.
            if (this != -1)
                setViewBackground(this)
        }
        typedArray.getResourceId(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr01, -1).apply {
            if (this != -1)
                setHeadingBackground(this)
        }
        // Header size falls back to the sp12 dimension in pixels, truncated by toInt; for example,
        // 12sp at a 2.625 scale is 31.5 px, which becomes 31.
        typedArray.getDimensionPixelSize(
            R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr06,
            resources.getDimension(R.dimen.sp12).toInt()
        ).apply {
            setHeaderSize(this)
        }
        // Heading top and bottom padding default to dp8 and are always applied, so they replace
        // any vertical padding that headingLayout had in the layout.
        typedArray.getDimensionPixelSize(
            R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr05,
            resources.getDimension(R.dimen.dp8).toInt()
        ).apply {
            setHeadingPaddingTop(this)
        }
        typedArray.getDimensionPixelSize(
            R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr04,
            resources.getDimension(R.dimen.dp8).toInt()
        ).apply {
            setHeadingPaddingBottom(this)
        }
        typedArray.getDimensionPixelSize(
            R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr00,
            resources.getDimension(R.dimen.dp16).toInt()
        ).apply {
            setHeaderTextPaddingStart(this)
        }
        // The id is used as a drawable resource shown at the end side of the header text.
        typedArray.getResourceId(
            R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr03,
            -1
        ).apply {
            if (this != -1)
                setHeadingDrawableEnd(this)
        }
        // list padding
        typedArray.getDimensionPixelSize(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr11, 0)
            .apply { setListPaddingStart(this) }
        // List paddings default to 0 and are always applied, so without these attributes the
        // RecyclerView's start, end and bottom padding become zero; its top padding stays as the
        // layout set it until setListPaddingTop is called.
        typedArray.getDimensionPixelSize(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr10, 0)
            .apply { setListPaddingEnd(this) }
        typedArray.getDimensionPixelSize(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr09, 0)
            .apply { setListPaddingBottom(this) }
        // textColor, -5 marks an unset attribute
        typedArray.getColor(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr08, -5).apply {
            if (this != -5) setHeaderTextColor(this)
        }
        typedArray.getColor(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr15, -5).apply {
            if (this != -5) setSeeAllTextColor(this)
        }


        typedArray.getBoolean(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr02, false).apply {
            // Only true is applied, so false keeps whatever all-caps setting the layout gave the
            // header.
            if (this) setHeaderCaps(this)
        }

        /**
         * Right Text or Image Section
         */
        typedArray.getBoolean(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr16, false)
            .apply {
                // Both visibility flags default to false, so the image and the text button are
                // GONE unless the XML turns them on.
                setRightButtonVisibility(this)
            }
        typedArray.getBoolean(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr17, false)
            .apply {
                setSeeAllTextVisibility(this)
            }
        typedArray.getString(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr14).apply {
            // A missing string becomes empty text instead of keeping the layout's text.
            setSeeAllText(this ?: "")
        }
        typedArray.getBoolean(R.styleable.NoiceRootTitleRecycler_rootTitleRecyclerAttr12, true)
            .run {
                // Nested scrolling stays enabled unless the attribute sets it to false.
                viewHolder.recyclerView.isNestedScrollingEnabled = this
            }
    }

    private fun setHeaderTextColor(textColor: Int) {
        viewHolder.headerText.setTextColor(textColor)
    }

    private fun setSeeAllTextColor(seeAllTextColor: Int) {
        viewHolder.seeAll.setTextColor(seeAllTextColor)
    }

    fun setRightButtonVisibility(visible: Boolean) {
        viewHolder.seeAllImage.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setSeeAllText(seeAllText: String) {
        viewHolder.seeAll.text = seeAllText
    }

    fun setSeeAllTextVisibility(visible: Boolean) {
        viewHolder.seeAll.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setHeaderText(headerString: String) {
        viewHolder.headerText.text = headerString
    }

    private fun setViewBackground(viewBackground: Int) {
        // Expects a color resource id, resolved with the stored context through
        // ContextCompat.getColor.
        viewHolder.rootTitleLayout.setBackgroundColor(ContextCompat.getColor(ctx, viewBackground))
    }

    /**
     * A non-null id is loaded as a drawable and replaces the whole background; null removes the
     * background.
     */
    fun setViewDrawable(viewDrawable: Int?) {
        viewDrawable?.apply {
            viewHolder.rootTitleLayout.background = ContextCompat.getDrawable(ctx, viewDrawable)
        } ?: run { viewHolder.rootTitleLayout.background = null }
    }

    private fun setHeadingBackground(headingBackground: Int) {
        viewHolder.headingLayout.setBackgroundColor(ContextCompat.getColor(ctx, headingBackground))
    }


    /**
     * Each padding setter rebuilds the padding from the other three current sides, so the calls
     * stack: setting top and then bottom keeps both values.
     */
    private fun setHeadingPaddingTop(paddingTop: Int) {
        viewHolder.headingLayout.setPadding(
            viewHolder.headingLayout.paddingStart, paddingTop,
            viewHolder.headingLayout.paddingEnd, viewHolder.headingLayout.paddingBottom
        )
    }

    private fun setHeadingPaddingBottom(paddingBottom: Int) {
        viewHolder.headingLayout.setPadding(
            viewHolder.headingLayout.paddingStart, viewHolder.headingLayout.paddingTop,
            viewHolder.headingLayout.paddingEnd, paddingBottom
        )
    }

    private fun setListPaddingStart(paddingStart: Int) {
        viewHolder.recyclerView.setPadding(
            paddingStart, viewHolder.recyclerView.paddingTop,
            viewHolder.recyclerView.paddingEnd, viewHolder.recyclerView.paddingBottom
        )
    }

    private fun setListPaddingEnd(paddingEnd: Int) {
        viewHolder.recyclerView.setPadding(
            viewHolder.recyclerView.paddingStart, viewHolder.recyclerView.paddingTop,
            paddingEnd, viewHolder.recyclerView.paddingBottom
        )
    }

    private fun setHeaderTextPaddingStart(paddingStart: Int) {
        viewHolder.headerText.setPadding(
            paddingStart, viewHolder.headerText.paddingTop,
            viewHolder.headerText.paddingEnd, viewHolder.headerText.paddingBottom
        )
    }

    private fun setHeadingDrawableEnd(drawableEnd: Int) {
        // Replaces all four compound drawables, so any start, top or bottom drawable on the header
        // text is cleared.
        viewHolder.headerText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableEnd, 0)
    }


    private fun setListPaddingBottom(paddingBottom: Int) {
        viewHolder.recyclerView.setPadding(
            viewHolder.recyclerView.paddingStart, viewHolder.recyclerView.paddingTop,
            viewHolder.recyclerView.paddingEnd, paddingBottom
        )
    }


    /**
     * Gives callers the list so they can attach an adapter and a layout manager; this class sets
     * neither.
     */
    fun getRecyclerView(): RecyclerView = viewHolder.recyclerView

    private fun setHeaderSize(headerSize: Int) {
        // The size is in raw pixels because getDimensionPixelSize has already applied density
        // scaling.
        viewHolder.headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, headerSize.toFloat())
    }

    private fun setHeaderCaps(headerCaps: Boolean) {
        viewHolder.headerText.isAllCaps = headerCaps
    }

    fun setHeaderVisibility(headerVisibility: Int) {
        // Takes a View visibility constant directly and applies it to the whole heading layout.
        viewHolder.headingLayout.visibility = headerVisibility
    }

    /**
     * The only public list-padding setter; the top side is never read from attributes.
     */
    fun setListPaddingTop(verticalPadding: Int) {
        viewHolder.recyclerView.setPadding(
            viewHolder.recyclerView.paddingStart, verticalPadding,
            viewHolder.recyclerView.paddingEnd, viewHolder.recyclerView.paddingBottom
        )
    }


    fun setOnRightTextButtonClickListener(listener: Runnable) {
        // The Runnable is wrapped, so the clicked View is not passed on; a later call replaces the
        // earlier listener.
        viewHolder.seeAll.setOnClickListener { listener.run() }
    }

    fun setOnRightButtonClickListener(listener: Runnable) {
        viewHolder.seeAllImage.setOnClickListener { listener.run() }
    }

    /**
     * Replaces the RecyclerView's layout params with new ones: MATCH_PARENT width, WRAP_CONTENT
     * height and only a left margin, so any earlier margins or size on the list are dropped.
     */
    fun setStartMargin(startMargin: Int) {
        val params = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        params.setMargins(startMargin, 0, 0, 0)
        viewHolder.recyclerView.layoutParams = params
    }


    /**
     * Looks up every child once by id from the inflated root, so setters avoid repeated lookups; a
     * missing id makes the non-null assignment throw during construction.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val seeAll: TextView = view.findViewById(R.id.seeAll)
        val headerText: TextView = view.findViewById(R.id.headerText)
        val spinnerFilter: Spinner = view.findViewById(R.id.spinnerFilter)
        val headingLayout: LinearLayout = view.findViewById(R.id.headingLayout)
        val rootTitleLayout: LinearLayout = view.findViewById(R.id.rootTitleLayout)
        val seeAllImage: ImageView = view.findViewById(R.id.image_lihat_semua)
    }


}
