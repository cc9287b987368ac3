/*
 * Supplies CreationExtras for a view-model lookup: the given producer's result when a producer
 * exists, otherwise the activity's default extras.
 */
package noice.app.modules.clips.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity) : () -> CreationExtras {
    override fun invoke(): CreationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
