/*
 * Adapts Compose layout and painter values to Coil image loading: it clamps sizes to constraints,
 * converts sizes and scales, and builds requests. It also wraps optional callbacks and painters
 * into the state listener and state transformer that an AsyncImagePainter takes. Both factories
 * switch on the painter state's subtype, and each returns null or the default transform when every
 * argument is null.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.request.NullRequestDataException
import coil.size.Scale

internal val ZeroConstraints = Constraints.fixed(0, 0)

/**
 * Clamps a height into this constraint's range; with minHeight 0 and maxHeight 100, 150f becomes
 * 100f.
 */
inline fun Constraints.coerceHeight(height: Float) =
    height.coerceIn(minHeight.toFloat(), maxHeight.toFloat())

inline fun Constraints.coerceWidth(width: Float) =
    width.coerceIn(minWidth.toFloat(), maxWidth.toFloat())

internal fun createStateListener(
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)?,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?,
    onError: ((AsyncImagePainter.State.Error) -> Unit)?
): ((AsyncImagePainter.State) -> Unit)? {
    // With no callbacks there is nothing to dispatch, so no listener is created.
    if (onLoading == null && onSuccess == null && onError == null) return null
    // Each state goes only to its own callback, and a missing callback is skipped; any other
    // state, such as Empty, is ignored.
    return listener@{ state ->
        when (state) {
            is AsyncImagePainter.State.Loading -> onLoading?.invoke(state)
            is AsyncImagePainter.State.Success -> onSuccess?.invoke(state)
            is AsyncImagePainter.State.Error -> onError?.invoke(state)
            else -> return@listener
        }
    }
}


@Stable
@Composable
internal fun requestOf(model: Any?): ImageRequest {
    // An ImageRequest passes through unchanged; any other model, null included, becomes the data
    // of a new request built with the composition's Context.
    return when (model) {
        is ImageRequest -> model
        else -> ImageRequest.Builder(LocalContext.current).data(model).build()
    }
}

internal fun Size.toIntSize(): IntSize {
    return IntSize(
        width = PixelConverter.toIntPixels(width),
        height = PixelConverter.toIntPixels(height),
    )
}

internal fun ContentScale.toScaleType(): Scale {
    // Fit and Inside become FIT; every other ContentScale, for example Crop, becomes FILL.
    return when (this) {
        ContentScale.Fit -> Scale.FIT
        ContentScale.Inside -> Scale.FIT
        else -> Scale.FILL
    }
}

internal fun createTransformer(
    placeholder: Painter?,
    error: Painter?,
    fallback: Painter?
): (AsyncImagePainter.State) -> AsyncImagePainter.State {
    if (placeholder == null && error == null && fallback == null) {
        return AsyncImagePainter.DefaultTransform
    } else {
        return { state ->
            when (state) {
                is AsyncImagePainter.State.Loading ->
                    if (placeholder != null) state.copy(painter = placeholder) else state
                is AsyncImagePainter.State.Error -> if (state.result.throwable is NullRequestDataException) {
                    if (fallback != null) state.copy(painter = fallback) else state
                } else {
                    if (error != null) state.copy(painter = error) else state
                }
                else -> state
            }
        }
    }
}
