/*
 * Blends and completes text span styles. lerpTextStyle mixes two SpanStyle values attribute by
 * attribute at a given fraction, and resolveDefaults fills every missing attribute with a fixed
 * default. Attributes that can vary continuously, such as size, weight, baseline shift, geometric
 * transform, background, shadow and platform style, blend smoothly, and a null side is first
 * replaced by a neutral value. Attributes that cannot blend, such as font family, font style,
 * locale list and decoration, switch through lerpDiscrete at the halfway point.
 */
package unnamed

import androidx.compose.ui.text.font.g
import androidx.compose.ui.text.font.p
import androidx.compose.ui.text.font.q
import androidx.compose.ui.text.font.s
import androidx.compose.ui.text.style.c

private val DefaultTextColor = ColorKt.Black
private val DefaultBackgroundColor = ColorKt.Transparent

fun lerpTextStyle(start: SpanStyle, stop: SpanStyle, fraction: Float): SpanStyle {
    val textForegroundStyle = androidx.compose.ui.text.style.b(start.textForegroundStyle, stop.textForegroundStyle, fraction)
    val fontFamily = lerpDiscrete(start.fontFamily, stop.fontFamily, fraction)
    val fontSize = lerpTextUnitInheritable(start.fontSize, stop.fontSize, fraction)
    val fontWeight = lerp(start.fontWeight ?: s.d(), stop.fontWeight ?: s.d(), fraction)
    val fontStyle = lerpDiscrete(start.fontStyle, stop.fontStyle, fraction)
    val fontSynthesis = lerpDiscrete(start.fontSynthesis, stop.fontSynthesis, fraction)
    val fontFeatureSettings = lerpDiscrete(start.fontFeatureSettings, stop.fontFeatureSettings, fraction)
    val letterSpacing = lerpTextUnitInheritable(start.letterSpacing, stop.letterSpacing, fraction)
    // A missing baseline shift blends as BaselineShift(0f), so a shift fades in or out from zero
    // rather than jumping.
    val baselineShift = lerp(
        start.baselineShift ?: BaselineShift(0f),
        stop.baselineShift ?: BaselineShift(0f),
        fraction
    )
    val textGeometricTransform = lerp(
        start.textGeometricTransform ?: TextGeometricTransform.None,
        stop.textGeometricTransform ?: TextGeometricTransform.None,
        fraction
    )
    val localeList = lerpDiscrete(start.localeList, stop.localeList, fraction)
    val background = lerp(start.background, stop.background, fraction)
    val textDecoration = lerpDiscrete(start.textDecoration, stop.textDecoration, fraction)
    // A missing shadow blends from a default Shadow(), so a shadow on only one side still changes
    // gradually.
    val shadow = lerp(start.shadow ?: Shadow(), stop.shadow ?: Shadow(), fraction)
    val platformStyle = lerp(start.platformStyle, stop.platformStyle, fraction)
    val drawStyle = lerpDiscrete(start.drawStyle, stop.drawStyle, fraction)
    return SpanStyle(
        textForegroundStyle,
        fontSize,
        fontWeight,
        fontStyle,
        fontSynthesis,
        fontFamily,
        fontFeatureSettings,
        letterSpacing,
        baselineShift,
        textGeometricTransform,
        localeList,
        background,
        textDecoration,
        shadow,
        platformStyle,
        drawStyle
    )
}

private fun lerp(
    start: PlatformSpanStyle?,
    stop: PlatformSpanStyle?,
    fraction: Float
): PlatformSpanStyle? {
    // The result is null only when both sides are null. If just one side is null, it is treated as
    // PlatformSpanStyle.Default, so the other side still blends.
    if (start == null && stop == null) return null
    return lerpPlatformSpanStyle(
        start ?: PlatformSpanStyle.Default,
        stop ?: PlatformSpanStyle.Default,
        fraction
    )
}

// Unspecified sizes cannot be interpolated, so they switch discretely instead.
fun lerpTextUnitInheritable(start: DimensKt, stop: DimensKt, fraction: Float): DimensKt {
    // For example, 12 sp to unspecified keeps 12 sp at fraction 0.3 and becomes unspecified at
    // 0.5.
    if (!isUnspecified(start) && !isUnspecified(stop)) {
        return lerp(start, stop, fraction)
    }
    return lerpDiscrete(start, stop, fraction)
}

private val DefaultFontSize = sp(14)

/**
 * Builds a fully specified style in which each null or unspecified attribute gets a default, such
 * as 14 sp font size, 0 sp letter spacing, a transparent background and Fill drawing.
 * platformStyle is passed through as is, so it can stay null.
 */
fun resolveDefaults(style: SpanStyle): SpanStyle {
    return SpanStyle(
        style.textForegroundStyle.c { c.b(DefaultTextColor) },
        if (isUnspecified(style.fontSize)) DefaultFontSize else style.fontSize,
        style.fontWeight ?: s.d(),
        style.fontStyle ?: p.b(),
        style.fontSynthesis ?: q.a(),
        style.fontFamily ?: g.a(),
        style.fontFeatureSettings ?: "",
        if (isUnspecified(style.letterSpacing)) DefaultLetterSpacing else style.letterSpacing,
        style.baselineShift ?: BaselineShift.None,
        style.textGeometricTransform ?: TextGeometricTransform.None,
        style.localeList ?: LocaleList.Current,
        if (style.background != ColorKt.Unspecified) style.background else DefaultBackgroundColor,
        style.textDecoration ?: TextDecoration.None,
        style.shadow ?: Shadow.None,
        style.platformStyle,
        style.drawStyle ?: Fill
    )
}
private val DefaultLetterSpacing = sp(0)

// Takes start for the first half of the transition and stop for the rest.
fun <T> lerpDiscrete(start: T, stop: T, fraction: Float): T {
    // A fraction of exactly 0.5 already yields stop, while 0.49 still yields start.
    return if (fraction < 0.5) start else stop
}
