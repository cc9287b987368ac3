/*
 * Lambda-style provider that returns the activity's ViewModelStore each time it is called.
 */
package noice.app.modules.clips.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProvider(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
