/*
 * Wraps an optional value as a Result2; data defaults to null.
 */
package unnamed

class DataHolder<out T>(val data:T? = null):Result2
