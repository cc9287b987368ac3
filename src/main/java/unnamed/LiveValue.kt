package unnamed

import androidx.lifecycle.MutableLiveData

/** The app's settable live data (PlayerState's shared values, request callbacks' results). */
typealias LiveValue<T> = MutableLiveData<T>
