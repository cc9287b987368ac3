/*
 * Gives screens one place to load images: each method forwards to ImageUtils, filling in defaults
 * such as the default thumbnail placeholder, no circle crop and no fallback url. Bitmap and file
 * results come back as LiveData for the caller to observe, not as ready values. Several names are
 * aliases that end in the same ImageUtils call.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import java.io.File
import noice.app.R

/** Image loading in the forms the screens call it; the work is done by [ImageUtils] (Glide). */
object ImageLoader {

    /**
     * The LiveData is returned at once; observe it to get the bitmap.
     */
    fun loadImage(context: Context, url: String?, placeholder: Int = R.drawable.ic_thumb_default): MutableLiveData<Bitmap> =
        ImageUtils.loadBitmapWithPlaceholder(context, url, placeholder)

    /**
     * The same as loadUrlIntoView with circleCrop off. crossFade is not passed, so ImageUtils' own
     * default applies.
     */
    fun loadImage(view: ImageView?, url: String?, placeholder: Int = R.drawable.ic_thumb_default, fallbackUrl: String? = null) =
        ImageUtils.loadUrlIntoView(view, url, false, placeholder, fallbackUrl)

    /**
     * Like loadUrlIntoView, but every argument must be given; none has a default here.
     */
    fun load(view: ImageView?, url: String?, circleCrop: Boolean, placeholder: Int, fallbackUrl: String?) =
        ImageUtils.loadUrlIntoView(view, url, circleCrop, placeholder, fallbackUrl)

    fun loadUrlIntoView(
        view: ImageView?, url: String?, circleCrop: Boolean = false, placeholder: Int = R.drawable.ic_thumb_default,
        fallbackUrl: String? = null, crossFade: Boolean = true,
    ) = ImageUtils.loadUrlIntoView(view, url, circleCrop, placeholder, fallbackUrl, crossFade)

    fun loadUrlIntoViewWithView(
        host: View, view: ImageView?, url: String?, circleCrop: Boolean = false,
        placeholder: Int = R.drawable.ic_thumb_default, fallbackUrl: String? = null,
    ) = ImageUtils.loadUrlIntoViewWithView(host, view, url, circleCrop, placeholder, fallbackUrl)

    /** Like [loadUrlIntoViewWithView]; [listener] hears when the load has finished (either way). */
    fun loadUrlWithListener(
        host: View, view: ImageView?, url: String?, circleCrop: Boolean = false,
        placeholder: Int = R.drawable.ic_thumb_default, fallbackUrl: String? = null, listener: BooleanCallback<Boolean>,
    ) = ImageUtils.loadUrlWithListener(host, view, url, circleCrop, placeholder, fallbackUrl) { listener.logResult(it) }

    /**
     * setBitmap and setImageBitmap reach the same ImageUtils call; setBitmap does not pass
     * circleCrop.
     */
    fun setBitmap(view: ImageView?, bitmap: Bitmap?) = ImageUtils.loadBitmapIntoView(view, bitmap)

    fun setImageBitmap(view: ImageView?, bitmap: Bitmap?, circleCrop: Boolean = false) =
        ImageUtils.loadBitmapIntoView(view, bitmap, circleCrop)

    /**
     * loadBitmapFromUri and getBitmapFromUri are one call under two names, as are
     * launchImagePicker and openGallery.
     */
    fun loadBitmapFromUri(context: Context, uri: Uri?): MutableLiveData<Bitmap> = ImageUtils.loadBitmapFromUri(context, uri)

    fun getBitmapFromUri(context: Context, uri: Uri?): MutableLiveData<Bitmap> = ImageUtils.loadBitmapFromUri(context, uri)

    /**
     * The same as the first loadImage without a placeholder argument, which leaves the placeholder
     * to ImageUtils' default.
     */
    fun getBitmapFromUrl(context: Context, url: String?): MutableLiveData<Bitmap> = ImageUtils.loadBitmapWithPlaceholder(context, url)

    /**
     * The file's LiveData is typed nullable, so observers must handle a null file.
     */
    fun saveBitmapToFile(context: Context, bitmap: Bitmap?): LiveData<File?> = ImageUtils.getFileFromBitmap(context, bitmap)

    fun launchImagePicker(launcher: ActivityResultLauncher<String>) = ImageUtils.launchImagePicker(launcher)

    fun openGallery(launcher: ActivityResultLauncher<String>) = ImageUtils.launchImagePicker(launcher)
}
