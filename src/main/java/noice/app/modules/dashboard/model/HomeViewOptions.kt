/*
 * Layout settings for a segment, all optional except indexPage, which defaults to an Index with
 * span 1.
 */
package noice.app.modules.dashboard.model

data class HomeViewOptions(
    val orientation: String? = null,
    val span: Int? = null,
    val viewType: String? = null,
    val indexPage: Index = Index(),
    val hideSegmentTitle: Boolean? = null,
    val headerViewType: String? = null,
    val size: String? = null
)
