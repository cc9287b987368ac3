package unnamed

/** The live data the repositories answer with (results posted from background threads). */
typealias QueryMutableLiveData<T> = c07<T>
