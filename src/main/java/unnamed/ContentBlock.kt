/*
 * Closed set of content pieces: styled headers, an editable styled line, or a bitmap with an
 * optional luminance value.
 */
package unnamed

import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned

sealed class ContentBlock {
    class HeaderBlock(val headers: Spanned) : ContentBlock()
    class LineBlock(var line: SpannableStringBuilder) : ContentBlock()
    class ImageBlock(
        val image: Bitmap,
        val luminance: Double?
    ) : ContentBlock()
}
