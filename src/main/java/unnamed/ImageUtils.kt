/*
 * Wraps Glide so images from URLs, URIs, bitmaps and drawable resources can be loaded into
 * ImageViews, a Compose image or LiveData, and adds a few plain bitmap and file helpers. The view
 * loaders build a request and pass it through the private apply* helpers (disk cache when
 * CacheUtils.cachingEnabled is on, circle crop, blur, cross-fade). They also chain an error
 * request, so a second source or a placeholder is tried when the first fails. The bitmap loaders
 * return an empty MutableLiveData at once and give it to a small CustomTarget, which sets its
 * value only when a bitmap decodes. The file helpers write PNGs under the app's external files
 * directory on the IO dispatcher.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.lifecycleScope
import com.google.android.exoplayer2.ui.PlayerNotificationManager.BitmapCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import jp.wasabeef.glide.transformations.BlurTransformation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noice.app.R
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.palette.graphics.Palette
import kotlin.math.max

/**
 * Holds no state of its own; the only shared input is CacheUtils.cachingEnabled, read while a
 * request is built, so changing it affects only requests built afterwards.
 */
object ImageUtils {

    /**
     * The LiveData is returned before loading starts; it and the optional callback receive the
     * bitmap together on success, and neither hears anything on failure.
     */
    fun loadBitmap(ctx: Context,url : String?,  callback : BitmapCallback?): MutableLiveData<Bitmap> {
        val mutableLiveData = MutableLiveData<Bitmap>()
        Glide.with(ctx).asBitmap()
            .load(url)
            .into(BitmapLoggingTarget(callback, mutableLiveData))
        return mutableLiveData
    }
    /**
     * A null view or bitmap makes this a no-op; dontAnimate skips any transition, so the bitmap
     * replaces the current drawable at once.
     */
    fun loadBitmapIntoView(imageView: ImageView?,bitmap: Bitmap?, circleCrop : Boolean = false){
        if(imageView == null || bitmap == null) return

        val glideRequest =  Glide.with(imageView.context).load(bitmap)
        applyCircleCrop(glideRequest, circleCrop)
            .dontAnimate()
            .into(imageView)
    }
    fun loadUriIntoView(imageView: ImageView?,uri: Uri?, circleCrop : Boolean = false,
                        placeHolder : Int = R.drawable.ic_thumb_default, blur : Boolean = false){
        if(imageView == null ) return
        // One placeholder serves as the loading image, as the image for a null uri (fallback) and
        // as the error image, so the view always ends up showing something.
        val glideRequest =  Glide.with(imageView.context).load(uri)
            .placeholder(placeHolder)
            .fallback(placeHolder)
            .error(placeHolder)
        // Each helper returns the builder unchanged when its flag is false; circle crop is applied
        // first and blur on the builder it returns.
        applyBlur(applyCircleCrop(glideRequest, circleCrop), blur)
            .into(imageView)
    }


    fun loadUrlIntoView(imageView: ImageView?,url: String?, circleCrop : Boolean = false,
                        placeHolder : Int = R.drawable.ic_thumb_default, thumbNailUrl : String?, showCrossFade: Boolean = true){
        if(imageView == null ) return
        try{
            // Primary request: url, with the placeholder while loading and as fallback for a null
            // url; it has no error drawable of its own because failures go to the thumbnail
            // request.
            val glideRequest = Glide.with(imageView.context).load(url).placeholder(placeHolder).fallback(placeHolder)
            // The thumbnail request starts only if the primary fails and ends in the placeholder
            // if it fails too, so the chain is url, then thumbNailUrl, then placeholder.
            val urlRequest = loadCircularImage(
                imageView.context, thumbNailUrl, placeHolder, circleCrop
            )
            // Wrapping order: error request attached, disk cache, circle crop, then the cross-fade
            // transition when showCrossFade is true.
            applyCrossFade(applyCircleCrop(applyDiskCache(glideRequest.error(urlRequest)), circleCrop), showCrossFade)
                .into(imageView)
        }catch (e : Exception){
            // Exceptions raised while starting the load, such as Glide.with rejecting a destroyed
            // activity, are printed and the view is left as it was.
            e.printStackTrace()
        }
    }

    /** Same as loadUrlIntoView, under the name and parameter names the segment views call it by. */
    fun loadImage(imageView: ImageView?, url: String?, circleCrop: Boolean = false,
                  placeholder: Int = R.drawable.ic_thumb_default, originalUrl: String? = null) =
        loadUrlIntoView(imageView, url, circleCrop, placeholder, originalUrl)

    /**
     * Same chain as loadUrlIntoView but without cross-fade; Glide.with(view) ties the request to
     * the lifecycle of the fragment or activity holding view, while the image goes into imageView.
     */
    fun loadUrlIntoViewWithView(view: View,imageView: ImageView?,url: String?, circleCrop : Boolean = false,
                        placeHolder : Int = R.drawable.ic_thumb_default, thumbNailUrl : String?){
        if(imageView == null ) return
        try{
            val glideRequest = Glide.with(view).load(url).placeholder(placeHolder).fallback(placeHolder)
            val urlRequest = loadCircularImage(view.context, thumbNailUrl, placeHolder, circleCrop)
            applyCircleCrop(applyDiskCache(glideRequest.error(urlRequest)), circleCrop)
                .into(imageView)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    /**
     * Same request chain as loadUrlIntoViewWithView, plus a GlideLoadListener that calls
     * commonListener once the load settles.
     */
    fun loadUrlWithListener(view: View,imageView: ImageView?,url: String?, circleCrop : Boolean = false,
                        placeHolder : Int = R.drawable.ic_thumb_default, thumbNailUrl : String?,commonListener: BooleanCallback2<Boolean>
    ){
        if(imageView == null ) return
        try{
            val glideRequest = Glide.with(view).load(url).placeholder(placeHolder).fallback(placeHolder)
            val urlRequest = loadCircularImage(view.context, thumbNailUrl, placeHolder, circleCrop)
            applyCircleCrop(applyDiskCache(glideRequest.error(urlRequest)), circleCrop)
                .listener(GlideLoadListener(commonListener))
                .into(imageView)
        }catch (e : Exception){
            e.printStackTrace()
        }
    }


    /**
     * Decodes compressedImage first and originalImage only if that fails; the callback gets
     * whichever bitmap arrives, and nothing is reported if both fail.
     */
    fun loadCompressedAndOriginal(ctx: Context,compressedImage: String?, originalImage: String?, callback: BitmapCallback?) {
        val originalRequest = Glide.with(ctx)
            .asBitmap()
            .load(compressedImage)
        val core  = applyDiskCacheBitmap(originalRequest)

        val compressedRequest = Glide.with(ctx)
            .asBitmap()
            .load(originalImage)
        // error() attaches the second request so that it starts only after the first one fails.
        core.error(applyDiskCacheBitmap(compressedRequest))
            .into(BitmapCallbackTarget(callback))
    }

    /**
     * Stretches bm to exactly newWidth by newHeight without keeping the aspect ratio: for a
     * 200×100 bitmap resized to 100×100, the scales are 0.5 and 1.0.
     */
    fun scaleBitmap(bm: Bitmap, newWidth: Int, newHeight: Int): Bitmap {
        val width = bm.width
        val height = bm.height
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        val matrix = Matrix()

        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        return Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, true
        )
    }

    /**
     * Always blurs and cross-fades; placeholder, fallback and error images are set only when
     * placeHolder is given, otherwise a null or failed url shows no image.
     */
    fun loadUrlIntoImageView(url: String?, imageView: ImageView?, placeHolder: Int? = null){
        if(imageView == null ) return
        val glideRequest = Glide.with(imageView.context).load(url)
        val applyBlur = applyDiskCache(glideRequest)
            .transform(BlurTransformation())
            .transition(DrawableTransitionOptions.withCrossFade())
        (if(placeHolder != null) {
            applyBlur
                .placeholder(placeHolder)
                .fallback(placeHolder)
                .error(placeHolder)
        } else applyBlur).into(imageView)
    }

    /** Loads [url] into the view; when it fails, [fallbackUrl] is tried, then [placeholder] is shown. */
    /** The blurred backdrop of the catalog pages: [url] drawn blurred into [imageView]. */
    fun loadBlurredImage(url: String?, imageView: ImageView?) {
        if (imageView == null) return
        try {
            // Glide.with(imageView) scopes the request to the lifecycle of the view's host.
            applyBlur(Glide.with(imageView).load(url), true).into(imageView)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The fallback request runs only after url fails. A given placeholder shows while url loads,
     * replaces a null url and is the fallback request's error image, so without a placeholder a
     * double failure shows nothing.
     */
    fun loadImageWithFallback(imageView: ImageView?, url: String?, placeholder: Int? = null, fallbackUrl: String? = null) {
        if (imageView == null) return
        var fallbackRequest = Glide.with(imageView.context).load(fallbackUrl)
        var request = Glide.with(imageView.context).load(url)
        if (placeholder != null) {
            fallbackRequest = fallbackRequest.error(placeholder)
            request = request.placeholder(placeholder).fallback(placeholder)
        }
        applyDiskCache(request).error(applyDiskCache(fallbackRequest)).into(imageView)
    }

    fun launchImagePicker(activityResultLauncher : ActivityResultLauncher<String>){
        activityResultLauncher.launch("image/*")
    }

    /**
     * Composable image: in preview tools it draws a static drawable resource, otherwise GlideImage
     * loads image as its model with the options below.
     */
    @OptIn(ExperimentalGlideComposeApi::class)
    @Composable
    fun GlideImageView(modifier: Modifier,image : Any?,  src: String? = null, contentScale: ContentScale = ContentScale.Fit,
                       @DrawableRes placeHolder: Int? = R.drawable.ic_thumb_default,
                       circleCrop : Boolean = false, crossfade : Boolean = false){

        // Previews draw a resource directly with Image: an Int image is used as the drawable id,
        // and any other model shows the default thumbnail.
        if (LocalInspectionMode.current){
            return Image(
                painter =  painterResource(if (image is Int) image else R.drawable.ic_thumb_default) ,
                contentDescription = stringResource(
                    id = R.string.app_name
                ), modifier = modifier
            )
        }
        GlideImage(model = image,
            contentDescription = stringResource( R.string.app_name),
                modifier,contentScale = contentScale){
            // The lambda configures the request that GlideImage starts and returns it; each option
            // is applied only when its argument asks for it.
            glideRequest->
            run {
                if (CacheUtils.cachingEnabled) {
                    glideRequest.diskCacheStrategy(DiskCacheStrategy.ALL)
                }
                if(placeHolder != null){
                   glideRequest.placeholder(placeHolder)
                        .fallback(placeHolder)
                }
                if(circleCrop)
                    glideRequest.circleCrop()
                if(crossfade)
                // Same cross-fade options as applyCrossFade, built inline for the Compose request.
                glideRequest.transition(
                    DrawableTransitionOptions()
                        .transition(
                            DrawableCrossFadeFactory
                                .Builder()
                                .setCrossFadeEnabled(true).build()
                        )
                )
                glideRequest
            }
        }
    }

    /**
     * Returns dr unchanged when blur is false; otherwise it adds BlurTransformation with its
     * default settings.
     */
    private fun applyBlur(dr: RequestBuilder<Drawable>, blur: Boolean): RequestBuilder<Drawable>{
        return if(blur){
                dr.transform(BlurTransformation())
        } else {
            dr
        }
    }

    private fun applyCircleCrop(dr: RequestBuilder<Drawable>, circleCrop: Boolean): RequestBuilder<Drawable>{
        return if(circleCrop){
            dr.circleCrop()
        } else {
            dr
        }
    }


    /**
     * setCrossFadeEnabled(true) fades the previous drawable out while the new one fades in,
     * instead of drawing the new one over it.
     */
    private fun applyCrossFade(dr: RequestBuilder<Drawable>, showCrossFade: Boolean): RequestBuilder<Drawable>{
        return if(showCrossFade){
            val factory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
            val transition = DrawableTransitionOptions().transition(factory)
            dr.transition(transition)
        } else dr
    }

    /**
     * DiskCacheStrategy.ALL stores both the fetched data and the transformed result; when caching
     * is off, the builder keeps Glide's default strategy.
     */
    private fun applyDiskCache(dr: RequestBuilder<Drawable>): RequestBuilder<Drawable>{
        return if (CacheUtils.cachingEnabled) {
                dr.diskCacheStrategy(DiskCacheStrategy.ALL)
            } else dr
    }
    /**
     * Bitmap twin of applyDiskCache, needed because RequestBuilder is typed by its resource class.
     */
    private fun applyDiskCacheBitmap(dr: RequestBuilder<Bitmap>): RequestBuilder<Bitmap>{
        return if (CacheUtils.cachingEnabled) {
            dr.diskCacheStrategy(DiskCacheStrategy.ALL)
        } else dr
    }

    /**
     * The LiveData gets a value only once the resource decodes, so callers observe it rather than
     * reading it right away.
     */
    fun loadBitmapFromResource(ctx : Context, @DrawableRes resourceId: Int): MutableLiveData<Bitmap> {
        val mutableLiveData = MutableLiveData<Bitmap>()

        Glide.with(ctx)
            .asBitmap()
            .load(resourceId)
            .into(BitmapResultTarget(mutableLiveData))

        return mutableLiveData
    }

    /**
     * A null uri returns a LiveData that never receives a value.
     */
    fun loadBitmapFromUri(ctx: Context,uri: Uri?): MutableLiveData<Bitmap> {
        val mutableLiveData = MutableLiveData<Bitmap>()
        if(uri != null) Glide.with(ctx).asBitmap().load(uri)
            .override(400)
            .into(UriBitmapTarget(mutableLiveData))

        return mutableLiveData
    }

    /**
     * Chain: url (placeholder if url is null), then originalUrl, then the placeholder as error
     * image. Placeholder drawables reach a CustomTarget through its load-failed callback, not
     * onResourceReady, so the LiveData gets a value only when one of the URLs decodes.
     */
    fun loadBitmapWithPlaceholder(ctx: Context,url: String?, placeHolder : Int = R.drawable.ic_user_profile,  originalUrl : String? = null): MutableLiveData<Bitmap> {
        val mutableLiveData = MutableLiveData<Bitmap>()
        // Setting error(placeHolder) before load(originalUrl) is fine, because both are options of
        // the same request.
        val urlRequest = applyDiskCacheBitmap(Glide.with(ctx).asBitmap()
            .error(placeHolder)).load(originalUrl)

        applyDiskCacheBitmap( Glide.with(ctx)
            .asBitmap()
            .load(url)
            .fallback(placeHolder)
            .error(urlRequest))
            .into(UrlBitmapTarget(mutableLiveData))
        return mutableLiveData
    }

    /**
     * Uses DiskCacheStrategy.ALL whatever CacheUtils.cachingEnabled says; a null bitmap ends in a
     * failed load, so the LiveData stays empty.
     */
    fun blurBitmap(bitmap: Bitmap?, ctx: Context): MutableLiveData<Bitmap>{
        val mutableLiveData = MutableLiveData<Bitmap>()
        Glide.with(ctx).asBitmap().load(bitmap).diskCacheStrategy(
            DiskCacheStrategy.ALL).transform(BlurTransformation())
            .into(BitmapByteTarget(mutableLiveData))
        return mutableLiveData
    }


    /**
     * onResourceReady publishes the bitmap; the empty onLoadCleared means nothing is reset when
     * Glide clears the target.
     */
    class BitmapResultTarget(private val liveData: MutableLiveData<Bitmap>) : CustomTarget<Bitmap>()
    {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Glide calls onResourceReady on the main thread, which setting value requires.
            liveData.value = (resource)
        }
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Same behaviour as BitmapResultTarget; used by loadBitmapFromUri.
     */
    class UriBitmapTarget(private val liveData: MutableLiveData<Bitmap>) : CustomTarget<Bitmap>()
    {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            liveData.value = (resource)
        }
        override fun onLoadCleared(placeholder: Drawable?) {
        }
    }

    /**
     * Forwards the bitmap to the optional callback first, then publishes it to the LiveData.
     */
    private class BitmapLoggingTarget(private val callback: BitmapCallback?, private val liveData: MutableLiveData<Bitmap>) : CustomTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onBitmap(resource)
            liveData.value = resource
        }
        override fun onLoadCleared(placeholder: Drawable?) {
             // onLoadCleared runs when Glide clears or reuses this target, not on a failed load;
             // the log line is written then.
             Log.d("bitmap", "Failed")
        }
    }

    private class UrlBitmapTarget(private val liveData: MutableLiveData<Bitmap>) : CustomTarget<Bitmap>()
    {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            liveData.value = (resource)
        }
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Only forwards the bitmap to the callback; failures are not reported because onLoadFailed
     * keeps CustomTarget's empty default.
     */
    private class BitmapCallbackTarget(private val callback: BitmapCallback?) : CustomTarget<Bitmap>(){
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onBitmap(resource)
        }
        override fun onLoadCleared(placeholder: Drawable?) {
            Log.d("bitmap", "Failed")
        }
    }

   private class BitmapByteTarget(private val liveData: MutableLiveData<Bitmap>) : CustomTarget<Bitmap>()
    {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            liveData.value = (resource)
        }
        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * A null context skips the load, so the returned LiveData never gets a value.
     */
    fun circleCropBitmap(context: Context?, bitmap: Bitmap): MutableLiveData<Bitmap> {
        val mutableLiveData = MutableLiveData<Bitmap>()
        context?.let {
            Glide.with(it).asBitmap()
                .load(bitmap)
                .circleCrop()
                .into(BitmapSourceTarget(mutableLiveData))
        }
        return mutableLiveData
    }

    /**
     * Palette runs on Dispatchers.Default and the result comes back on the lifecycle scope's main
     * dispatcher; if the owner is destroyed first, the coroutine is cancelled and onColorParsed is
     * not called.
     */
    fun getDominantColor(lifecycleOwner: LifecycleOwner,bitmap: Bitmap, defaultColor: Int, onColorParsed: (Int) -> Unit) {
        lifecycleOwner.lifecycleScope.launch {
            val color = withContext(Dispatchers.Default) {
                // defaultColor is returned when Palette finds no dominant swatch.
                Palette.from(bitmap).generate().getDominantColor(defaultColor)
            }
            onColorParsed(color)
        }
    }

    /**
     * Builds the thumbnail request used as the error branch of the URL loaders; its own error
     * image is the placeholder, so the chain always ends in a drawable.
     */
    private fun loadCircularImage(context: Context, imageUrl: String?,placeHolder: Int,circularCrop: Boolean) : RequestBuilder<Drawable> {
        val request = Glide.with(context)
            .load(imageUrl)
            .placeholder(placeHolder)
            .fallback(placeHolder)
            .error(placeHolder)
       return applyCircleCrop(applyDiskCache(request), circularCrop)
    }

    private class BitmapSourceTarget(private val liveData: MutableLiveData<Bitmap>) : CustomTarget<Bitmap>()
    {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            liveData.value = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {}
    }

    /**
     * Shrinks the size so the longer side is at most maxSizeOriginal, keeping the aspect ratio and
     * never enlarging. Example: 3000×2000 with 1000 gives scale 3.0 and 1000×666; 800×600 stays
     * 800×600.
     */
    fun calculateScaledSize(width: Int, height: Int, maxSizeOriginal: Int = 1000): Pair<Int, Int> {

        val maxSize = max(height, width)

        val scale = if (maxSize > maxSizeOriginal) {
            maxSize.toFloat() / maxSizeOriginal
        } else {
            1f
        }
        // toInt truncates, so a side may end up one pixel short of the exact ratio.
        val scaledWidth = (width / scale).toInt()
        val scaledHeight = (height / scale).toInt()

        return Pair(scaledWidth, scaledHeight)
    }

    /**
     * Runs on the IO dispatcher once the LiveData has an active observer and emits once: the file,
     * or null for a null bitmap or a failure.
     */
    fun getFileFromBitmap(ctx: Context, bitmap: Bitmap?): LiveData<File?>{
        return liveData(Dispatchers.IO) {
            if(bitmap == null) {
                emit(null)
                return@liveData
            }
            try {
                // If the directory cannot be created this is null; file!! then throws a
                // NullPointerException, and the outer catch emits null.
                val file = createPictureFile(ctx)
                try {
                    val stream = FileOutputStream(file!!)
                    // PNG is lossless, so the quality argument 0 has no effect on the output.
                    bitmap?.compress(
                        Bitmap.CompressFormat.PNG,
                        0,
                        stream
                    )
                    stream.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                // An IOException while writing is only printed, so the file is still emitted in
                // that case.
                emit(file)
            } catch (e: Exception) {
               e.printStackTrace()
               emit(null)
            }
        }


    }
    /**
     * Same as getFileFromBitmap but writes to fileName in the same directory; an existing file
     * with that name is overwritten.
     */
    fun getFileFromBitmapByName(ctx: Context, bitmap: Bitmap?, fileName : String): LiveData<File?>{
        return liveData(Dispatchers.IO) {
            if(bitmap == null) {
                emit(null)
                return@liveData
            }
            try {
                val file = createNamedPictureFile(ctx, fileName)
                try {
                    val stream = FileOutputStream(file!!)
                    bitmap?.compress(
                        Bitmap.CompressFormat.PNG,
                        0,
                        stream
                    )
                    stream.close()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

                emit(file)
            } catch (e: Exception) {
                e.printStackTrace()
                emit(null)
            }
        }


    }

    private fun createPictureFile(context: Context): File? {
        // The directory is this path nested inside getExternalFilesDir(null); if that call returns
        // null, the template writes "null" into the path.
        val directory = File("${context.getExternalFilesDir(null)}/Android/data/${context.packageName}/Files")

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return null
            }
        }
        // The name has a minute-level timestamp, so pictures saved within the same minute share a
        // file name and the later write replaces the earlier one.
        val date = SimpleDateFormat("ddMMyyyy_HHmm", Locale.ROOT).format(Date())
        val fileName = "pic$date.png"
        val file = "${directory.path}${File.separator}$fileName"
        return File(file)
    }

    private fun createNamedPictureFile(context: Context, fileName: String): File? {
        val directory = File("${context.getExternalFilesDir(null)}/Android/data/${context.packageName}/Files")

        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                return null
            }
        }
        val file = "${directory.path}${File.separator}$fileName"
        return File(file)
    }

    /**
     * Scales so the longer side becomes exactly maxSize, enlarging small images too. With maxSize
     * 400: 800×400 (ratio 2) gives 400×200, 300×600 (ratio 0.5) gives 200×400, and a square takes
     * the else branch and becomes 400×400.
     */
    fun resizeBitmap(image: Bitmap, maxSize: Int = 400): Bitmap {
        var width = image.width
        var height = image.height

        val ratio = width.toFloat() / height.toFloat()
        if (ratio > 1) {
            width = maxSize
            height = (width / ratio).toInt()
        } else {
            height = maxSize
            width = (height * ratio).toInt()
        }

        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    /**
     * A null context skips the load and leaves the LiveData empty; RoundedCorners takes radius in
     * pixels.
     */
    fun roundCornersBitmap(context: Context?, bitmap: Bitmap, radius: Int): MutableLiveData<Bitmap> {
        val mutableLiveData = MutableLiveData<Bitmap>()
        context?.let {
            Glide.with(it).asBitmap()
                .load(bitmap)
                .transform(RoundedCorners(radius))
                .into(ScaledBitmapTarget(mutableLiveData))
        }
        return mutableLiveData
    }

    private class ScaledBitmapTarget(private val liveData: MutableLiveData<Bitmap>) : CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            liveData.value = resource
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Do nothing
        }
    }

    // For known image hosts, inserts the size segment before the last path segment
    fun getResizedImageUrl(url: String?, imgSize: String): String?{
        // A null or empty url comes back as is.
        if (url.isNullOrEmpty()) return url
        return try {
            var imageUrl : String? = url

            val uri = URI(imageUrl)
            // Only hosts containing one of these two substrings are rewritten; a URI without a
            // host, such as a relative one, is returned unchanged.
            if (!(uri.host?.contains("storage.googleapis") == true || uri.host?.contains("media.example") == true)) {
                return imageUrl
            }

            // The leading "/" yields an empty first segment, so with imgSize 300x300 the path
            // "/bucket/a.jpg" splits into "", "bucket", "a.jpg" and is rebuilt as
            // "/bucket/300x300/a.jpg". A trailing slash gives an empty last segment, so the size
            // lands at the end.
            val pathSegments = uri.path.split(Regex("/")).toTypedArray()
            with(StringBuilder(uri.scheme)) {
                append("://")
                append(uri.host)
                // Port -1 means none was given; user info and fragment are not copied into the new
                // URL.
                if (uri.port != -1) append(":${uri.port}")
                pathSegments.forEachIndexed { index, urlSegment ->
                    if (index == pathSegments.size - 1) {
                        append("$imgSize/$urlSegment")
                    } else {
                        append("$urlSegment/")
                    }
                }
                // rawQuery keeps the query's percent-encoding as it was.
                if (uri.rawQuery != null) append("?${uri.rawQuery}")
                imageUrl = toString()
            }
            imageUrl
        } catch (e: Exception) {
            // Malformed input, such as a URISyntaxException from URI, falls back to the untouched
            // url.
            e.printStackTrace()
            url
        }
    }

    /**
     * Both callbacks report true, so the caller learns that the load has finished either way, not
     * whether it succeeded.
     */
    private class GlideLoadListener(private val commonListener: BooleanCallback2<Boolean>): RequestListener<Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            commonListener.onResult(true)
            // Returning false lets Glide go on to show the error drawable or run the error request
            // on the target.
            return false
        }

        override fun onResourceReady(
            resource: Drawable,
            model: Any,
            target: Target<Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            commonListener.onResult(true)
            // Returning false lets Glide set the loaded drawable into the ImageView as usual.
            return false
        }
    }
}
