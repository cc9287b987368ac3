/*
 * Caches the Long that xta.b computes from the resolved style, density and font family resolver. c
 * recomputes it only when at least one of its five inputs differs from the stored one. Layout
 * direction and typeface take part in that check but not in the computation, so a change in either
 * still triggers a recompute. b returns the cached value without doing any work. The init block
 * and c must set the fields before calling a, because a reads them.
 */
package unnamed

import androidx.compose.ui.text.font.FontFamily

class sua(
    layoutDirection: ts5,
    density: zj2,
    fontFamilyResolver: FontFamily.Resolver,
    resolvedStyle: zwa,
    typeface: Any
) {
    private var layoutDirection: ts5
    private var density: zj2
    private var fontFamilyResolver: FontFamily.Resolver
    private var resolvedStyle: zwa
    private var typeface: Any
    private var f: Long

    fun b(): Long = f

    fun c(
        layoutDirection: ts5,
        density: zj2,
        fontFamilyResolver: FontFamily.Resolver,
        resolvedStyle: zwa,
        typeface: Any
    ) {
        // The comparison uses equals, so equal but distinct instances leave the cached value in
        // place.
        if (layoutDirection != this.layoutDirection ||
            density != this.density ||
            fontFamilyResolver != this.fontFamilyResolver ||
            resolvedStyle != this.resolvedStyle ||
            typeface != this.typeface
        ) {
            this.layoutDirection = layoutDirection
            this.density = density
            this.fontFamilyResolver = fontFamilyResolver
            this.resolvedStyle = resolvedStyle
            this.typeface = typeface
            f = a()
        }
    }

    fun a(): Long {
        return xta.b(
            resolvedStyle,
            density,
            fontFamilyResolver
        )
    }

    init {
        this.layoutDirection = layoutDirection
        this.density = density
        this.fontFamilyResolver = fontFamilyResolver
        this.resolvedStyle = resolvedStyle
        this.typeface = typeface
        f = a()
    }
}
