package unnamed

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** HTML text to a styled Spanned for TextViews (flags as HtmlCompat's FROM_HTML_* ones). */
object HtmlParser {
    fun parse(html: String, flags: Int): Spanned = HtmlCompat.fromHtml(html, flags)
}
