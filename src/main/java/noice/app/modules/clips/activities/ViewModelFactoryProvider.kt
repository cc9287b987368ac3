/*
 * Lambda-style provider that returns the activity's default ViewModelProvider.Factory each time it
 * is called.
 */
package noice.app.modules.clips.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
