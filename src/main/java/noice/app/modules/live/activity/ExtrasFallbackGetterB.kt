/*
 * Returns view model creation extras, using the optional producer when it is non-null and the
 * activity's default extras when it is null.
 */
package noice.app.modules.live.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasFallbackGetterB(private val extrasProducer: (() -> CreationExtras)?,
                            private val activity: ComponentActivity
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
