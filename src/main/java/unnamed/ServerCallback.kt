package unnamed

/** The callback form SplashActivity passes to BaseApplication.doServerCall. */
typealias ServerCallback<T> = ApiCallback<T>
