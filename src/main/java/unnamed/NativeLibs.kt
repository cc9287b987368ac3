package unnamed

/** Where the RTC engine looks for its native libraries; null lets it use the app's own lib folder. */
object NativeLibs {
    fun nativeLibPath(): String? = null
}
