package unnamed

/** Gson's type token: subclass it to capture a generic type, read it with `type`. */
typealias TypeHolder<T> = com.google.gson.reflect.TypeToken<T>
