/*
 * Builds StaticLayout instances through a factory chosen by API level: ModernStaticLayoutFactory
 * on Android M (API 23) and later, LegacyStaticLayoutFactory before that. create gathers its many
 * defaulted arguments into a StaticLayoutParams and passes them to that factory. isLayoutValid
 * asks the same factory to check an existing layout, so creation and validation always use
 * matching implementations.
 */
package unnamed

import android.os.Build
import android.text.Layout
import android.text.StaticLayout
import android.text.TextDirectionHeuristic
import android.text.TextPaint
import android.text.TextUtils

internal object StaticLayoutBuilder {

    /**
     * The factory is picked once, when the object is first initialized, and is kept from then on.
     */
    private val factory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        ModernStaticLayoutFactory()
    } else {
        LegacyStaticLayoutFactory()
    }

    /**
     * By default the layout covers the whole text with unlimited lines and no ellipsis. The
     * ellipsis width equals width, spacing is single, breaking is simple, and there is no
     * hyphenation or justification, with font padding included.
     */
    fun create(
        text: CharSequence,
        start: Int = 0,
        end: Int = text.length,
        paint: TextPaint,
        width: Int,
        textDirection: TextDirectionHeuristic = TextLayoutDefaults.defaultTextDirection(),
        alignment: Layout.Alignment = TextLayoutDefaults.defaultAlignment(),
        maxLines: Int = Int.MAX_VALUE,
        ellipsize: TextUtils.TruncateAt? = null,
        ellipsizedWidth: Int = width,
        lineSpacingMultiplier: Float = 1.0f,
        lineSpacingExtra: Float = 0.0f,
        breakStrategy: Int = Layout.BREAK_STRATEGY_SIMPLE,
        useLineSpacingFromFallbacks: Boolean = false,
        includePadding: Boolean = true,
        hyphenationFrequency: Int = Layout.HYPHENATION_FREQUENCY_NONE,
        justifyMode: Int = Layout.JUSTIFICATION_MODE_NONE,
        lineBreakStyle: Int = 0,
        lineBreakWordStyle: Int = 0,
        leftIndents: IntArray? = null,
        rightIndents: IntArray? = null,
    ): StaticLayout {

        // justifyMode is passed on as justificationMode; named arguments keep the differing
        // argument order from mattering.
        return factory.create(
            params = StaticLayoutParams(
                text = text,
                start = start,
                end = end,
                paint = paint,
                width = width,
                textDirection = textDirection,
                alignment = alignment,
                maxLines = maxLines,
                ellipsize = ellipsize,
                ellipsizedWidth = ellipsizedWidth,
                lineSpacingMultiplier = lineSpacingMultiplier,
                lineSpacingExtra = lineSpacingExtra,
                breakStrategy = breakStrategy,
                hyphenationFrequency = hyphenationFrequency,
                justificationMode = justifyMode,
                leftIndents = leftIndents,
                rightIndents = rightIndents,
                lineBreakStyle = lineBreakStyle,
                lineBreakWordStyle = lineBreakWordStyle,
                useLineSpacingFromFallbacks = useLineSpacingFromFallbacks,
                includePadding = includePadding,
            ),
        )
    }

    internal fun isLayoutValid(layout: StaticLayout, isJustified: Boolean): Boolean {
        return factory.isValid(layout, isJustified)
    }
}
