package unnamed

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/** Image requests outside a view (a notification's large icon): Glide's request manager for a context. */
object WorkManagerHelper {
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)
}
