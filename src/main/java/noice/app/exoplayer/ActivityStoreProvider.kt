/*
 * Returns the activity's ViewModelStore on each call, so it can serve as a lazy store supplier.
 */
package noice.app.exoplayer

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
