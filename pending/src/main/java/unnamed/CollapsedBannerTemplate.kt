/*
 * Adds a header-enabled flag to a collapsed template and includes it in toString.
 */
package unnamed

internal class CollapsedBannerTemplate(
    template: CollapsedTemplate,
    val isHeaderEnabled: Boolean,
) : CollapsedTemplate(template) {

    override fun toString(): String =
        "CollapsedBannerTemplate(template=${super.toString()}, isHeaderEnabled=$isHeaderEnabled)"
}
