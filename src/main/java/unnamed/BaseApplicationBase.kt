package unnamed

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import noice.app.rest.apiinterfaces.UserApiInterface
import noice.app.utils.PrefUtils

/**
 * The base of BaseApplication: stored preferences are opened as soon as the application has its
 * context, before any onCreate code (or a content provider) reads them; WorkManager is set up on
 * first use from this configuration (the app's workers take only context and parameters).
 */
abstract class BaseApplicationBase : Application(), Configuration.Provider {
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        PrefUtils.init(this)
    }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /** The user API service for calls made outside injected classes (logout); the DI graph's factory. */
    val userApiInterface: UserApiInterface
        get() = UserApiFactory.create()
}
