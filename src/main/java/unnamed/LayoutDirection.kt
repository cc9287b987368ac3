/*
 * Two-valued layout direction enum: Ltr or Rtl.
 */
package unnamed

enum class LayoutDirection {
    Ltr, Rtl
}
