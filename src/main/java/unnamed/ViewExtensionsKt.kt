/*
 * Extension functions that set text, images, icons, enabled state and visibility on Android views.
 * Each is a standalone setter on its receiver, and several delegate to shared helpers such as
 * ImageUtils, MentionRenderer, setVisibleOrGone and the animation starters. bindLoadingState runs
 * its work in the next pre-draw pass, so the button's measured width is available. setLinkedText
 * turns HTML links into PressableSpans that open InAppBrowserActivity.
 */
@file:JvmName("ViewExtensionsKt")
@file:JvmMultifileClass

package unnamed

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.method.ScrollingMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.doOnPreDraw
import com.bumptech.glide.Glide
import com.faltenreich.skeletonlayout.SkeletonLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textview.MaterialTextView
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.podcast.model.MentionUser
import kotlin.math.roundToInt

// While flowSetIcon is true the button shows a centered progress spinner instead of its text and is disabled.
fun MaterialButton.bindLoadingState(
    buttonText: String?,
    flowSetIcon: Boolean,
    buttonIcon: Drawable?,
    progressColor: Int?
): OneShotPreDrawListener = doOnPreDraw {
    // This is read inside the pre-draw callback, after layout, so it holds the button's laid-out
    // width.
    val buttonWidth = width
    val defaultPadding = context.resources.getDimension(R.dimen.dp18).roundToInt()
    // The spinner is lazy, so the drawable is only built when flowSetIcon is true.
    val spinner by lazy {
        val spec = CircularProgressIndicatorSpec(
            context,
            null,
            0,
            R.style.Widget_MaterialComponents_CircularProgressIndicator
        ).apply {
            // progressColor is passed to ContextCompat.getColor, so it is a color resource id.
            // Null falls back to black90.
            indicatorColors = intArrayOf(
                ContextCompat.getColor(context, progressColor ?: R.color.black90))
            indicatorSize = context.resources.getDimensionPixelSize(R.dimen.dp20)
            trackThickness = context.resources.getDimensionPixelSize(R.dimen.dp2)
        }
        IndeterminateDrawable.createCircularDrawable(context, spec).apply {
            setVisible(true, true)
        }
    }
    icon = if (flowSetIcon) spinner else buttonIcon
    // Centers the spinner. For example, a 300px button, a 20px-wide icon and a 2dp inset of 4px
    // give (300 - 20) / 2 - 4 = 136px on each side.
    val horizontalPadding = (buttonWidth - (icon?.bounds?.width() ?: 0)) / 2 - context.resources.getDimensionPixelSize(R.dimen.dp2)
    setPadding(if (flowSetIcon) horizontalPadding else defaultPadding, 0, if (flowSetIcon) horizontalPadding else defaultPadding, 0)
    isEnabled = !flowSetIcon
    iconGravity = MaterialButton.ICON_GRAVITY_TEXT_START
    text = if (flowSetIcon) "" else buttonText
}

fun TextView.setMentionText(text: String?, map: Map<String, MentionUser>?, listener: MentionRenderer.MentionClickListener?) {
    // A null map becomes empty, and a null text leaves the view unchanged.
    val mentions = map ?: hashMapOf<String, MentionUser>()
    val annotation = MentionRenderer.MentionRendererBuilder(context)
        .setMaxLinesAndMode(2, 1)
        .setListener(listener)
        .build()
    // The mentions are copied into a HashMap with the nullable types that setMentionText takes.
    text?.let { annotation.setMentionText(this, it, HashMap<String?, MentionUser?>(mentions)) }
}

/**
 * Types 1 to 4 pick specific icons, and null or any other value shows the share icon.
 */
fun ShapeableImageView.setLiveIcon(statType: Int?) {
    setImageResource(
        when (statType) {
            1 -> R.drawable.ic_live_clock
            2 -> R.drawable.ic_live_profile
            3 -> R.drawable.ic_live_chat
            4 -> R.drawable.ic_live_heart
            else -> R.drawable.ic_live_share
        }
    )
}

fun ImageView.setAnimatedIcon(@DrawableRes icon: Int?, animateOrNot: Boolean?, animType: String?) {
    // Clears any running animation first. When animateOrNot is true, an unknown animType starts
    // nothing and leaves the image as it was. Otherwise, whether icon is non-null goes to
    // setVisibleOrGone.
    clearAnimation()
    if (animateOrNot == true) {
        if (animType == "recording") {
            startBlinkAnimation(this)
        } else if (animType == "equalizer") {
            startEqualizerAnimation()
        }
    } else {
        setVisibleOrGone(icon != null)
        if (icon != null) setImageResource(icon)
    }
}

/**
 * processAsList applies a circle crop, and a null iconSlot sets no placeholder.
 */
fun ImageView.loadImage(url: String?, processAsList: Boolean, iconSlot: Drawable?) {
    Glide
        .with(this)
        .load(url)
       .apply {
            if(processAsList) circleCrop()
            if (iconSlot != null) {
                placeholder(iconSlot)
            }
        }.into(this)
}

fun ImageView.loadImageResource(path: String?, mode: Int?) {
    ImageUtils.loadUrlIntoImageView(path, this, mode)
}

/**
 * Ranks 1 to 3 get their own badge, and null or any other rank gets the default.
 */
fun MaterialTextView.setRankBadge(rank: Int?) {
    setBackgroundResource(
        when (rank) {
            1 -> R.drawable.ic_badge_rank_one
            2 -> R.drawable.ic_badge_rank_two
            3 -> R.drawable.ic_badge_rank_three
            else -> R.drawable.ic_badge_rank_default
        }
    )
}

fun TextView.setLinkedText(text: String?, isMessage: Boolean) {
    // Null text keeps the current text, but the LinkTouchMovementMethod is still installed.
    text?.let { setText(HtmlCompat.fromHtml(it, 0)) }
    movementMethod = LinkTouchMovementMethod.instance
    if (!isMessage) {
        // The text is re-read from the view, so the spans produced by fromHtml, or those on the
        // existing text, are the ones rewritten.
        val currentText = this.text
        val text = SpannableString(currentText)
        // Each URLSpan is replaced by a PressableSpan over the same range that opens the span's
        // URL in the in-app browser, colored dull_yellow. Message text keeps its URLSpans.
        text.getSpans(0, currentText.length, URLSpan::class.java).forEach { span ->
            text.setSpan(
                object : PressableSpan() {
                    override fun onSpanClick(widget: View) {
                        InAppBrowserActivity.start(context, span.url, "")
                    }

                    override fun applyStyle(paint: PressableSpan.RippleTextPaint) {
                        paint.textColor = ContextCompat.getColor(context, R.color.dull_yellow)
                    }
                },
                text.getSpanStart(span),
                text.getSpanEnd(span),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // The original span is removed, so the range carries only the pressable span.
            text.removeSpan(span)
        }
        // SpannableString copies its source, so the edits reach the view only once it is assigned
        // here.
        this.text = text
    }
}

fun TextView.setFormattedText(text: String?) {
    text?.let {
        this.text = HtmlCompat.fromHtml(it, 0)
    }
}

/**
 * Returns null and leaves the text unchanged when fullString is null.
 */
fun TextView.setTruncatedText(fullString: String?, len: Int): Unit? =
    fullString?.let {
        text = fullString.truncate(len)
    }

/**
 * Longer strings are cut to len - 2 characters plus "..", so the result is exactly len long. For
 * example, "abcdefgh" with len 6 gives "abcd..". A len below 2 makes substring throw for longer
 * strings.
 */
fun String?.truncate(len: Int): String? {
    return if (this?.length.orZero() > len)  this?.substring(0, len - 2) + ".." else this
}

fun TextView.setLinksEnabled(linksEnabled: Boolean) {
    if (linksEnabled) {
        movementMethod = LinkMovementMethod.getInstance()
        // addLinks linkifies the current text, while autoLinkMask also linkifies text set later.
        // Passing false changes nothing.
        Linkify.addLinks(this, Linkify.ALL)
        autoLinkMask = Linkify.ALL
        setLinksClickable(true)
        setLinkTextColor(
            ContextCompat.getColor(
                context,
                R.color.dull_yellow_dark
            )
        )
    }
}


/**
 * false halves the opacity and disables the button, and true restores full opacity and enables it.
 */
fun MaterialButton.setButtonEnabled(buttonVisibility: Boolean) {
    if (buttonVisibility) {
        alpha = 1.0f
        isEnabled = true
    } else {
        alpha = 0.5f
        isEnabled = false
    }
}

fun MaterialTextView.setScrollable(scrollable: Boolean) {
    // The scrolling movement method lets the text scroll inside its bounds, and a scrollBarSize of
    // 0 gives the scrollbar no width.
    movementMethod = ScrollingMovementMethod()
    scrollBarSize = 0
    isNestedScrollingEnabled = true
}

/**
 * Switches between skeleton and real content, then sets the layout's own visibility from isLoading
 * through setShown.
 */
fun SkeletonLayout.setLoading(isLoading: Boolean) {
    if (isLoading) {
        this.showSkeleton()
    } else {
        this.showOriginal()
    }
    setShown(isLoading)
}

fun View.setShown(value: Boolean) {
    setVisibleOrGone(value)
}

fun View.setEnabledAlpha(enabled: Boolean) {
    if (enabled) {
        alpha = 1.0f
        isEnabled = true
    } else {
        alpha = 0.5f
        isEnabled = false
    }
}

/**
 * Both helpers invert their flag. setHidden(true) passes false to setVisibleOrGone, and
 * setInvisible(true) passes false to setVisibleOrInvisible.
 */
fun View.setHidden(value: Boolean) {
    setVisibleOrGone(!value)
}

fun View.setInvisible(value: Boolean) {
    setVisibleOrInvisible(!value)
}
