package unnamed

/** The result callback of a server call (BaseApplication.doServerCall): the same contract as ApiCallback. */
typealias ResultCallback2<T> = ApiCallback<T>
