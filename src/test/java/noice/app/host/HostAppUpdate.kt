package noice.app.host

import android.content.Context
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The store's update service (absent here): the factory answers with the library's own FakeAppUpdateManager, offering the
 *  version code of the setting noice.update.storeVersion (without it: no update available, a store with nothing newer). */
@Implements(AppUpdateManagerFactory::class)
class HostAppUpdate {
    companion object {
        /** The manager the app got last (a test or the start looks at its update flow). */
        var last: FakeAppUpdateManager? = null

        @JvmStatic
        @Implementation
        fun create(context: Context): AppUpdateManager = FakeAppUpdateManager(context).also { fake ->
            System.getProperty("noice.update.storeVersion")?.toIntOrNull()?.let { fake.setUpdateAvailable(it) } ?: fake.setUpdateNotAvailable()
            last = fake
        }
    }
}
