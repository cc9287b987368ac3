/*
 * Shows a full-screen crop editor for an image given by Uri. The image is loaded through Coil into
 * a bitmap off the main thread, and a centered spinner shows until it arrives. The bitmap then
 * goes to ComposeCrop, which sits in a square area between a top bar with a close icon and a
 * bottom bar with a save button. Tapping save sets a remembered flag to true, and that flag is
 * passed to ComposeCrop as cropOnChange. Non-null cropped bitmaps that ComposeCrop reports go to
 * onBitmap, and the close icon only calls onClose.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.core.graphics.drawable.toBitmap
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.rememberAsyncImagePainter
import coil.request.SuccessResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import noice.app.R
import noice.app.modules.live.dialog.image_crop.ComposeCrop

@Composable
fun ImageCropScreen(
    modifier: Modifier = Modifier,
    openSelection: Uri? = null,
    scale: Float,
    onBitmap: (Bitmap) -> Unit,
    onClose: () -> Unit
) {
    // Starts false and only the save button sets it to true, so the save tap reaches the cropper
    // through recomposition rather than through a direct call.
    val saveVisible: MutableState<Boolean> = remember { mutableStateOf(false) }
    // Stays null until the effect below finishes loading, and stays null if loading fails; while
    // null the spinner is shown and no cropper exists.
    val selectedBitmap = remember { mutableStateOf<Bitmap?>(null) }
    // The painter is used here only for its imageLoader and request, which the effect runs itself
    // to get a drawable instead of drawing the painter.
    val painter = rememberAsyncImagePainter(openSelection)

    // The effect restarts only when a different painter instance is supplied. It is cancelled if
    // the screen leaves composition, so a half-finished load never writes the state.
    LaunchedEffect(painter) {
        // Load the selected image as a bitmap on the IO dispatcher
        val loadedBitmap = withContext(Dispatchers.IO) {
            // execute suspends until the request completes and reports failure as a non-success
            // result rather than throwing, which the else branch turns into null.
            val result = painter.imageLoader.execute(painter.request)
            if (result is SuccessResult) {
                val drawable = result.drawable
                // The bitmap is rendered at the size returned by calculateScaledSize, not at the
                // drawable's intrinsic size.
                val target = ImageUtils.calculateScaledSize(drawable.intrinsicWidth, drawable.intrinsicHeight)

                // toBitmap draws the drawable into a new bitmap of exactly target.first by
                // target.second pixels, stretching it if the ratio differs.
                drawableToBitmap(
                    drawable = drawable,
                    width = target.first,
                    height = target.second
                )
            } else {
                // Any non-success result leaves the bitmap null, so the spinner remains on screen.
                null
            }
        }
        // The state is written after withContext returns, back on the effect's own dispatcher, and
        // this write recomposes the layout from spinner to cropper.
        selectedBitmap.value = loadedBitmap
    }

    ConstraintLayout(
        modifier = modifier
            .fillMaxSize()
            .background(color = colorResource(id = R.color.black))
    ) {
        // contentHolder only positions the spinner.
        val (mainAppBar, contentHolder, cropBox, mainButtonBar) = createRefs()
        val bitmap = selectedBitmap.value

        if (bitmap != null) {
            // Linked to both bars and given full width with aspect ratio 1, the cropper is a
            // screen-wide square centered in the space between the bars.
            ComposeCrop(
                modifier = Modifier
                    .constrainAs(cropBox) {
                        top.linkTo(mainAppBar.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(mainButtonBar.top)
                    }
                    .fillMaxWidth()
                    .aspectRatio(1f),
                originalBitmap = bitmap,
                onCroppedBitmap = { result ->
                    result?.let(onBitmap)
                },
                cropOnChange = saveVisible.value,
                maxScaleValue = scale
            )
        }


        // This is the exact complement of the branch above, so exactly one of spinner and cropper
        // is composed at a time.
        if (bitmap == null) {
            LoadingIndicator(
                modifier = Modifier.constrainAs(contentHolder) {
                    centerVerticallyTo(parent)
                    centerHorizontallyTo(parent)
                },
                color = colorResource(id = R.color.dull_yellow)
            )
        }

        Box(
            modifier = Modifier
                .constrainAs(mainAppBar) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                }
                .fillMaxWidth()
                .height(Dimens.toolbarHeight)
                .background(
                    color = colorResource(id = R.color.black),
                )
        ) {
            Text(
                text = stringResource(id = R.string.crop_image),
                modifier = Modifier
                    .align(alignment = Alignment.Center),
                color = colorResource(id = R.color.white),
                fontSize = Dimens.toolbarTitleSize,
                fontFamily = FontFamily(
                    Font(
                        R.font.readex_pro_regular,
                        loadingStrategy = FontLoadingStrategy.Blocking
                    )
                ),
                textAlign = TextAlign.Center
            )

            // Remembered so the ripple's press state survives recomposition.
            val interactionSource = remember { MutableInteractionSource() }

            // The first padding offsets the icon from the bar edge and the second enlarges the
            // tappable area around it. The unbounded ripple may draw past that area.
            Image(
                painter = painterResource(id = R.drawable.ic_close_without_square),
                contentDescription = null,
                modifier = Modifier
                    .align(alignment = Alignment.CenterStart)
                    .padding(Dimens.closeIconPadding)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = ripple(
                            color = colorResource(id = R.color.ripple_yellow),
                            bounded = false
                        ),
                    ) {
                        onClose()
                    }
                    .padding(Dimens.closeIconPadding)
            )
        }
        // The bar is pinned to the parent bottom, and its height comes from the button plus its
        // padding.
        Box(
            modifier = Modifier
                .constrainAs(mainButtonBar) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                }
                .background(
                    color = colorResource(id = R.color.black),
                )
        ) {
            // The click produces no bitmap itself; the result arrives later through ComposeCrop's
            // onCroppedBitmap.
            ActionButton(
                text = stringResource(id = R.string.save_and_apply),
                onClick = {
                    saveVisible.value = true
                },
                modifier = Modifier
                    .padding(
                        start = Dimens.buttonHorizontalPadding,
                        top = Dimens.buttonTopPadding,
                        end = Dimens.buttonHorizontalPadding,
                        bottom = Dimens.buttonBottomPadding
                    )
                    .align(alignment = Alignment.Center)
            )
        }
    }
}

/**
 * width and height must be positive, because toBitmap creates a bitmap of that size.
 */
private fun drawableToBitmap(drawable: android.graphics.drawable.Drawable, width: Int, height: Int): android.graphics.Bitmap =
    drawable.toBitmap(width, height)

/**
 * No progress value is passed, so the indicator spins indeterminately.
 */
@Composable
private fun LoadingIndicator(modifier: Modifier = Modifier, color: androidx.compose.ui.graphics.Color) =
    androidx.compose.material.CircularProgressIndicator(modifier = modifier, color = color)

/** A full-width action button of the live screens (crop screen, library download screen). */
@Composable
fun ActionButton(
    text: String,
    modifier: Modifier = Modifier,
    backgroundColor: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color(0xFFFAD810),
    textColor: androidx.compose.ui.graphics.Color = androidx.compose.ui.graphics.Color.Black,
    onClick: () -> Unit,
) =
    androidx.compose.material.Button(
        onClick = onClick,
        modifier = modifier,
        colors = androidx.compose.material.ButtonDefaults.buttonColors(backgroundColor = backgroundColor)
    ) {
        // textColor is applied on the Text itself, so it overrides the content color that
        // buttonColors would supply; backgroundColor goes through buttonColors.
        androidx.compose.material.Text(text = text, color = textColor)
    }
