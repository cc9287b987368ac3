package unnamed

/** Messages of the app's data bus (AppBus.dataBus()). */
sealed class BusMessage {
    /** Asks whoever provides [key] for its value; [callback] gets it, or null when nobody provides it. */
    class Request<T>(val key: String, val callback: (T?) -> Unit) : BusMessage()
}
