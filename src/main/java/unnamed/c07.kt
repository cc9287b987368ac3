package unnamed

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData (results arriving from background threads are posted with [o]). */
typealias c07<T> = MutableLiveData<T>

/** Posts [value] to the observers on the main thread (postValue). */
fun <T> MutableLiveData<T>.o(value: T) = postValue(value)
