/*
 * Yields extras from the producer when one is given, otherwise the activity's default ViewModel
 * creation extras; the fallback applies only when producer is null.
 */
package noice.app.exoplayer

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(private val producer: (() -> CreationExtras)?, private val activity: ComponentActivity) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        val result = producer?.invoke()
        return result ?: activity.defaultViewModelCreationExtras
    }
}
