/*
 * Exposes interceptor traces as LiveData. The current traces are posted at construction, and
 * observeTraces registers a DataConsumptionNotifier listener that posts each update. onCleared
 * removes that listener so the notifier no longer references this ViewModel.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import noice.app.services.observer.InterceptorStatTrace

class TraceViewModel : ViewModel() {
    private val traces: MutableLiveData<ArrayList<InterceptorStatTrace>> = MutableLiveData()

    init {
        // postValue can be called from any thread, and observers receive the value later on the
        // main thread.
        traces.postValue(DataConsumptionNotifier.collectTraces())
    }

    override fun onCleared() {
        super.onCleared()
        DataConsumptionNotifier.setUpdateListener(null)
    }

    /**
     * Returned as read-only LiveData, so only this class can post values.
     */
    internal fun getTraces(): LiveData<ArrayList<InterceptorStatTrace>> = traces

    fun observeTraces() {
        DataConsumptionNotifier.setUpdateListener { traces.postValue(it) }
    }
}
