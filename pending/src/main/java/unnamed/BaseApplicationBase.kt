package unnamed

import android.app.Application
import android.content.Context
import noice.app.utils.PrefUtils

/**
 * The base of BaseApplication: stored preferences are opened as soon as the application has its
 * context, before any onCreate code (or a content provider) reads them.
 */
abstract class BaseApplicationBase : Application() {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        PrefUtils.init(this)
    }
}
