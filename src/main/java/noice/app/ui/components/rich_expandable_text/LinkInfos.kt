package noice.app.ui.components.rich_expandable_text

/**
 *An object to hold information about a link in the text.
 *
 *@property url The URL of the link.
 *@property start The starting index of the link text in the original text.
 *@property end The ending index of the link text in the original text.
 */
data class LinkInfos(val url: String, val start: Int, val end: Int)
