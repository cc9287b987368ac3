/*
 * Crops a bitmap interactively in Compose. The image is drawn behind a dimmed overlay that leaves
 * a clear crop rectangle, centered horizontally and spanning the full height, and pinch and drag
 * gestures change the image's scale and offset. All geometry and gesture state lives in file-level
 * variables shared by every ComposeCrop call, so the helpers read and write it directly.
 * Composition first sets the container size, the crop bounds and the image size. The ON_RESUME
 * observer then fits and centers the image, and each gesture updates scale and offsets before
 * applyPanBounds clamps them.
 */
package noice.app.modules.live.dialog.image_crop

import android.graphics.Bitmap
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.scale
import androidx.compose.ui.graphics.drawscope.withTransform
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.properties.Delegates

/**
 * Semi-transparent black that dims the area outside the crop rectangle; the overlay parameter only
 * sets the background behind everything.
 */
private val overlayColor = Color(0x99000000)
/**
 * Assigned during composition; notNull makes a read before the first assignment throw
 * IllegalStateException.
 */
private var containerWidth: Float by Delegates.notNull()
private var containerHeight: Float by Delegates.notNull()
private var imageHeight: Int by Delegates.notNull()
private var imageWidth: Int by Delegates.notNull()
/**
 * Snapshot state, so the Canvas redraws whenever any of these change.
 */
private var scale by mutableStateOf(1f)
private var previousScale by mutableStateOf(1f)
private var offsetX by mutableStateOf(0f)
private var offsetY by mutableStateOf(0f)
private var centroid by mutableStateOf(Offset.Zero)
/**
 * fitScaleToBounds overwrites this with the unclamped fitted scale, and the gesture handler
 * compares against it before scaling offsets.
 */
private var minScale by mutableStateOf(0.1f)
private var maxScale by mutableStateOf(5.0f)
private lateinit var cropAreaBounds: Rect

/**
 * The comparison is strict, so an image equal to the crop area in either dimension counts as not
 * larger and gets rescaled.
 */
private fun isLargerThanCrop(bitmap: Bitmap, bounds: Rect): Boolean =
	bitmap.width > bounds.width && bitmap.height > bounds.height

private fun scaleBitmapToFill(bitmap: Bitmap, bounds: Rect): Bitmap? {
	val verticalScale = bounds.height / bitmap.height
	val horizontalScale = bounds.width / bitmap.width
	// Taking the larger factor brings both sides to at least the crop size; e.g. a 300x800 crop
	// and a 200x400 bitmap give factors 2 and 1.5, so the result is 400x800.
	val scaleFactor = if (verticalScale > horizontalScale) verticalScale else horizontalScale
	return Bitmap.createScaledBitmap(
		bitmap,
		(bitmap.width * scaleFactor).roundToInt(),
		(bitmap.height * scaleFactor).roundToInt(),
		true
	)
}

private fun cropBitmap(bitmap: Bitmap, bounds: Rect, offX: Float, offY: Float, s: Float): Bitmap? =
	try {
		// Maps the crop rectangle back into source pixels by undoing offset and scale; e.g. offX
		// -500, crop width 300 and s 2 give x = (500 - 150) / 2 = 175 and width 150. If the
		// rectangle leaves the bitmap, createBitmap throws and null is returned.
		Bitmap.createBitmap(
			bitmap,
			((-offX - bounds.width / 2) / s).roundToInt(),
			((-offY - bounds.height / 2) / s).roundToInt(),
			(bounds.width / s).roundToInt(),
			(bounds.height / s).roundToInt()
		)
	} catch (e: Exception) {
		e.printStackTrace()
		null
	}

private fun centerImage() {
	// Puts the image midpoint at the translation origin; e.g. a 1000x800 image at scale 0.5 gives
	// offsets -250 and -200.
	offsetX = -imageWidth / 2.0f * scale
	offsetY = -imageHeight / 2.0f * scale
}

// Scales the image so it covers the crop area, then records the fitted scale as the lower limit.
private fun fitScaleToBounds(minS: Float, maxS: Float, ratio: Float) {
	val bounds = cropAreaBounds
	// Every branch reduces to bounds.width / imageWidth or bounds.height / imageHeight,
	// independent of the old scale. Width is matched when the aspect ratio is below ratio; e.g. a
	// 600x1000 image, a crop 300 wide and ratio 0.75 give 0.6 < 0.75, so scale becomes 0.5.
	when {
		imageWidth < bounds.width && imageHeight < bounds.height -> {
			if (imageWidth.toFloat() / imageHeight < ratio) {
				scale = scale * (bounds.width / (imageWidth * scale))
			} else {
				scale = scale * (bounds.height / (imageHeight * scale))
			}
		}
		imageWidth < bounds.width && imageHeight >= bounds.height -> {
			scale = scale * (bounds.width / (imageWidth * scale))
		}
		imageWidth >= bounds.width && imageHeight < bounds.height -> {
			scale = scale * (bounds.height / (imageHeight * scale))
		}
		imageWidth >= bounds.width && imageHeight >= bounds.height -> {
			if (imageWidth.toFloat() / imageHeight < ratio) {
				scale = scale * (bounds.width / (imageWidth * scale))
			} else {
				scale = scale * (bounds.height / (imageHeight * scale))
			}
		}
	}
	// previousScale marks the level below which applyPanBounds refits.
	minScale = scale
	scale = max(minS, min(maxS, scale))
	previousScale = scale
}

// Keeps the image edges from moving inside the crop area.
private fun applyPanBounds(minS: Float, maxS: Float, ratio: Float) {
	// previousScale changes only inside fitScaleToBounds, so zooming out below the last fit snaps
	// back to it.
	if (scale < previousScale) {
		fitScaleToBounds(minS, maxS, ratio)
	}
	val bounds = cropAreaBounds
	val halfW = bounds.width / 2f
	val halfH = bounds.height / 2f
	// Keeps the left image edge at or left of -halfW and the right edge at or right of halfW. When
	// the scaled image is narrower than the crop, the later check wins; e.g. halfW 150 and a 300
	// px scaled width pin offsetX to -150.
	if (offsetX > -halfW) offsetX = -halfW
	if (offsetX + imageWidth * scale < halfW) {
		offsetX = halfW - imageWidth * scale
	}
	if (offsetY > -halfH) offsetY = -halfH
	if (offsetY + imageHeight * scale < halfH) {
		offsetY = halfH - imageHeight * scale
	}
}

@Composable
fun ComposeCrop(
	modifier: Modifier = Modifier,
	originalBitmap: Bitmap,
	onCroppedBitmap: (Bitmap?) -> Unit,
	cropOnChange: Boolean,
	maxScaleValue: Float = 5.0f,
	minScaleValue: Float = 0.1f,
	cropFraction: Float = 0.75f,
	overlay: Color = Color.Black,
) {
	// Rebuilt from originalBitmap on every composition, so the rescale below repeats each time.
	var croppedSource = originalBitmap
	val appliedModifier = modifier.background(overlay)

	BoxWithConstraints(modifier = appliedModifier) {
		val lifecycleOwner = LocalLifecycleOwner.current
		containerWidth = with(LocalDensity.current) { maxWidth.toPx() }
		containerHeight = with(LocalDensity.current) { maxHeight.toPx() }
		// E.g. a 400 px container with cropFraction 0.75 gives a 300 px frame from x 50 to 350.
		val frameWidth = cropFraction * containerWidth
		val left = (containerWidth - frameWidth) / 2f
		val right = containerWidth - left
		cropAreaBounds = Rect(left, 0f, right, containerHeight)

		if (!isLargerThanCrop(croppedSource, cropAreaBounds)) {
			val scaled = scaleBitmapToFill(croppedSource, cropAreaBounds)
			if (scaled != null) {
				croppedSource = scaled
			}
		}

		imageHeight = croppedSource.height
		imageWidth = croppedSource.width

		// Reading offsetX, offsetY and scale here subscribes this composition to them, so each
		// gesture step recomposes and delivers a fresh crop.
		if (cropOnChange) {
			val cropped = cropBitmap(croppedSource, cropAreaBounds, offsetX, offsetY, scale)
			onCroppedBitmap(cropped)
		}

		// Keyed only on lifecycleOwner, so the observer keeps the limits and cropFraction it
		// captured at registration. Adding an observer replays events up to the current state, so
		// an already-resumed owner fits and centers the image at once.
		DisposableEffect(lifecycleOwner) {
			val observer = LifecycleEventObserver { _, event ->
				if (event == Lifecycle.Event.ON_RESUME) {
					minScale = minScaleValue
					maxScale = maxScaleValue
					fitScaleToBounds(minScale, maxScale, cropFraction)
					centerImage()
				}
			}
			lifecycleOwner.lifecycle.addObserver(observer)
			onDispose {
				lifecycleOwner.lifecycle.removeObserver(observer)
			}
		}

		Box(modifier = Modifier.fillMaxSize()) {
			Canvas(
				modifier = Modifier
					.fillMaxSize()
					.align(Alignment.Center)
					.pointerInput(Unit) {
						detectTransformGestures { centroidValue, pan, zoom, _ ->
							scale = max(minScaleValue, min(maxScaleValue, scale * zoom))
							offsetX = offsetX + pan.x
							offsetY = offsetY + pan.y
							// While the scale stays in [minScale, maxScaleValue), multiplying the
							// offsets by zoom scales the image position about the origin along
							// with its size.
							if (zoom > 1.0f || zoom < 1.0f) {
								if (scale >= minScale && scale < maxScaleValue) {
									offsetX = offsetX * zoom
									offsetY = offsetY * zoom
								}
							}
							applyPanBounds(minScaleValue, maxScaleValue, cropFraction)
						}
					}
			) {
				val cornerWidth = size.width
				val cornerHeight = size.height
				val cropPath = Path().apply { addRect(cropAreaBounds) }
				// Translation is applied before scaling, scale pivots on the canvas center by
				// default, and the image is drawn at the crop rectangle's top-left corner.
				withTransform({
					translate(offsetX, offsetY)
					scale(max(minScaleValue, min(maxScaleValue, scale)), max(minScaleValue, min(maxScaleValue, scale)))
					centroid = center
				}) {
					drawImage(croppedSource.asImageBitmap(), cropAreaBounds.topLeft)
				}
				// Darken everything outside the crop area.
				clipPath(cropPath, ClipOp.Difference) {
					// Three times the canvas height extends the dimming below the canvas.
					drawRect(overlayColor, Offset.Zero, Size(cornerWidth, cornerHeight * 3))
				}
				// Dims a square of the canvas width directly above the canvas top edge.
				drawRect(overlayColor, Offset(0f, -cornerWidth), Size(cornerWidth, cornerWidth), style = Fill)
			}
		}
	}
}
