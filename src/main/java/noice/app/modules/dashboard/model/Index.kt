/*
 * Holds a span that defaults to 1 but may still be set to null.
 */
package noice.app.modules.dashboard.model

data class Index(
    val span: Int? = 1
)
