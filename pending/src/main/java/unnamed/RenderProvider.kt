/*
 * Declares a source of a TypedTypeBuilder style and a ThemeType theme.
 */
package unnamed

interface RenderProvider {
  fun getStyle(): TypedTypeBuilder
  fun getTheme(): ThemeType
}
