package unnamed

/** Gson's type capture: `object : TypeToken<List<X>>() {}.type`. */
typealias TypeToken<T> = com.google.gson.reflect.TypeToken<T>
