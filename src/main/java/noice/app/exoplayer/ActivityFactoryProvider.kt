/*
 * Returns the activity's default ViewModel factory on each call, so it can serve as a lazy factory
 * supplier.
 */
package noice.app.exoplayer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
