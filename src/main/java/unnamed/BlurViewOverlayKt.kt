/*
 * Composable that stacks a full-size, center-cropped ImageView showing the cover image inside a
 * ConstraintLayout. For non-group covers, it also draws a full-size box filled with the black70
 * color over the image. The factory only builds the view, and update is where the image gets
 * loaded.
 */
package unnamed

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import noice.app.R

@Composable
fun BlurViewOverlay(
        modifier: Modifier,
        coverImage: String?,
        isGroupCover: Boolean=false
) = ConstraintLayout(modifier) {
    AndroidView(
        factory = { context ->
            AppCompatImageView(context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
        },
        update = {
            if (!isGroupCover) {
                ImageUtils.loadUrlIntoImageView(coverImage, it, ImagePlaceholder.getDefault())
            } else {
                // Group covers pass the same URL as both the primary source and the fallback
                // source.
                ImageUtils.loadImageWithFallback(
                    it,
                    coverImage,
                    placeholder = ImagePlaceholder.getDefault(),
                    fallbackUrl = coverImage
                )
            }
        }
    )
    // The box is declared after the AndroidView, so it draws on top of the image. Group covers get
    // no box.
    if (!isGroupCover) {
        Box(Modifier.fillMaxSize().background(colorResource(R.color.black70)))
    }
}
