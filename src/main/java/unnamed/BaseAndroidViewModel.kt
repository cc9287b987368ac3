package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** Base of the view models that keep the Application. */
abstract class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {
    fun getApp(): Application = getApplication()
}
