/*
 * Holds LiveData for the recorded throwable with the given id, requested from the repository once,
 * when the view model is built.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.chuckerteam.chucker.internal.data.entity.RecordedThrowable
import com.chuckerteam.chucker.internal.data.repository.RepositoryProvider

internal class ThrowableDetailViewModel(
    throwableId: Long,
) : ViewModel() {
    val throwable: LiveData<RecordedThrowable> =
        RepositoryProvider.throwableRepository().getRecordedThrowable(throwableId)
}
