/*
 * Holds a single nullable string, premium_faq, so callers must handle null.
 */
package noice.app.model.appconfig

data class AppLinks(
    val premium_faq: String?
)
