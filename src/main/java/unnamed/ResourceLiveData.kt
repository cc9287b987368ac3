package unnamed

import androidx.lifecycle.MutableLiveData

/** The LiveData a repository hands back for one request: its Resource states in turn. */
open class ResourceLiveData<T> : MutableLiveData<T>()
