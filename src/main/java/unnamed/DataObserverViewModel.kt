package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import noice.app.services.observer.InterceptorStatTrace

/**
 * The data-usage monitor's screen state: the traced calls (URL, kind, sizes) that
 * [DataConsumptionNotifier] has collected, refreshed whenever it reports new ones.
 */
class DataObserverViewModel(application: Application) : AndroidViewModel(application) {
    private val traces = MutableLiveData<List<InterceptorStatTrace>>(emptyList())

    fun getTraces(): LiveData<List<InterceptorStatTrace>> = traces

    /** Shows what was collected so far and follows later reports. */
    fun start() {
        DataConsumptionNotifier.withContext(getApplication())
        traces.value = DataConsumptionNotifier.collectTraces()
        DataConsumptionNotifier.setUpdateListener { traces.postValue(it) }
    }

    /** Reads the collected calls again. */
    fun refresh() {
        traces.value = DataConsumptionNotifier.collectTraces()
    }

    override fun onCleared() {
        super.onCleared()
        DataConsumptionNotifier.setUpdateListener(null)
    }
}
