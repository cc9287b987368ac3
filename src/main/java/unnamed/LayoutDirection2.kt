/*
 * Lists the two layout directions, Ltr and Rtl, with no extra state.
 */
package unnamed

enum class LayoutDirection2 {
    Ltr,
    Rtl;
}
