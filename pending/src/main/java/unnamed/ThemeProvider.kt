/*
 * Theme contract with typography and colors, plus one shared default style.
 */
package unnamed

interface ThemeProvider : ThemeBase {

  companion object {
    val defaultStyle: TypeSubtypingChecker = TypeSubtypingChecker(TypeSubstitutor2)
  }

  val typography: Typography

  val colors: TypeSubstitutor2
}
