/*
 * Bundles the settings for requests that fetch, decode and transform content into bitmaps and
 * drawables. They cover the coroutine dispatchers for each stage, the transition factory,
 * precision and bitmap format, placeholder, error and fallback drawables, and the memory, disk and
 * network cache policies. Every property has a default, so callers pass only what differs.
 * Equality and hashing both cover all fifteen properties, so two instances built from equal
 * arguments match and hash alike.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

class RequestOptions(
    val interceptorDispatcher: CoroutineDispatcher = Dispatchers.Main.immediate,
    val fetcherDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val decoderDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val transformationDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val transitionFactory: ActionRunnable.Factory = ActionRunnable.Factory.DEFAULT,
    val precision: Precision = Precision.AUTOMATIC,
    val bitmapConfig: Bitmap.Config = BitmapDefaults.defaultConfig(),
    val allowHardware: Boolean = true,
    val allowRgb565: Boolean = false,
    val placeholder: Drawable? = null,
    val error: Drawable? = null,
    val fallback: Drawable? = null,
    val memoryCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val diskCachePolicy: CachePolicy = CachePolicy.ENABLED,
    val networkCachePolicy: CachePolicy = CachePolicy.ENABLED
) {

    /**
     * An identity match returns at once. Null or any other type is unequal; otherwise all fifteen
     * properties must be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is RequestOptions) {
            return this.interceptorDispatcher == other.interceptorDispatcher && this.fetcherDispatcher == other.fetcherDispatcher && this.decoderDispatcher == other.decoderDispatcher && this.transformationDispatcher == other.transformationDispatcher && this.transitionFactory == other.transitionFactory && this.precision == other.precision && this.bitmapConfig == other.bitmapConfig && this.allowHardware == other.allowHardware && this.allowRgb565 == other.allowRgb565 && this.placeholder == other.placeholder && this.error == other.error && this.fallback == other.fallback && this.memoryCachePolicy == other.memoryCachePolicy && this.diskCachePolicy == other.diskCachePolicy && this.networkCachePolicy == other.networkCachePolicy
        }
        return false
    }

    /**
     * Folds the properties in declaration order with the usual multiply-by-31 pattern, over the
     * same fifteen that equals compares, so equal instances always share a hash.
     */
    override fun hashCode(): Int {
        var i: Int = ((((((((this.interceptorDispatcher.hashCode() * 31 + this.fetcherDispatcher.hashCode()) * 31 + this.decoderDispatcher.hashCode()) * 31 + this.transformationDispatcher.hashCode()) * 31 + this.transitionFactory.hashCode()) * 31 + this.precision.hashCode()) * 31 + this.bitmapConfig.hashCode()) * 31 + this.allowHardware.hashCode()) * 31 + this.allowRgb565.hashCode()) * 31
        var i2: Int
        var i3: Int = 0
        if (this.placeholder != null) {
            i2 = this.placeholder.hashCode()
        } else {
            i2 = 0
        }
        // From here i is reused to hold the error drawable's hash, because the first nine fields
        // are already folded into i4.
        var i4: Int = (i + i2) * 31
        if (this.error != null) {
            i = this.error.hashCode()
        } else {
            i = 0
        }
        i4 = (i4 + i) * 31
        // i3 starts at 0, so a null fallback adds 0 without an else branch, just as the null
        // placeholder and error cases do.
        if (this.fallback != null) {
            i3 = this.fallback.hashCode()
        }
        // Int arithmetic wraps on overflow, which only scrambles the hash further.
        return ((((i4 + i3) * 31 + this.memoryCachePolicy.hashCode()) * 31 + this.diskCachePolicy.hashCode()) * 31) + this.networkCachePolicy.hashCode()
    }
}
