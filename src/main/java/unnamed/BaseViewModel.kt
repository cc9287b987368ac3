package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel

/** Base of the app's view models; those built with the Application reach it via getApplication(). */
abstract class BaseViewModel(private val application: Application? = null) : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    fun <T : Application> getApplication(): T = application as T
}
