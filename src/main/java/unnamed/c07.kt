package unnamed

import androidx.lifecycle.MutableLiveData

/** A MutableLiveData whose results arrive from background threads: o(value) posts to the main thread. */
open class c07<T> : MutableLiveData<T> {
    constructor() : super()
    constructor(value: T) : super(value)

    fun o(value: T) = postValue(value)
}
