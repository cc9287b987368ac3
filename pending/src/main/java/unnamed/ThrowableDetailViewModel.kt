package unnamed

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.internal.data.entity.RecordedThrowable

internal class ThrowableDetailViewModel(
    throwableId: Long,
) : ContentViewModel() {
    /**
     * Looked up once, for the id given at construction.
     */
    val throwable: LiveData<RecordedThrowable> =
        RepositoryProvider.throwableRepository().getRecordedThrowable(throwableId)
}
