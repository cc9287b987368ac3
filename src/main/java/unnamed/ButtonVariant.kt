/*
 * The two button styles, Filled or Outlined.
 */
package unnamed

enum class ButtonVariant {
    Filled,

    Outlined
}
