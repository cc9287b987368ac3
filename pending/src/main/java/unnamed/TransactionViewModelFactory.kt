/*
 * Builds only TransactionViewModel instances, passing them the transaction id given to the factory
 * (0 by default); a request for any other ViewModel class throws IllegalArgumentException.
 */
package unnamed

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.chuckerteam.chucker.internal.ui.transaction.TransactionViewModel

class TransactionViewModelFactory(private val transactionId: Long = 0L) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass == TransactionViewModel::class.java) {
            @Suppress("UNCHECKED_CAST")
            return TransactionViewModel(transactionId) as T
        }
        throw IllegalArgumentException("Cannot create $modelClass")
    }
}
