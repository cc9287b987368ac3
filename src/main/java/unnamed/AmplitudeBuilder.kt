package unnamed

/** Entry to the one analytics client of the process: instance().initialize(...)... */
object AmplitudeBuilder {
    private val client = DeviceInfoRef()

    fun instance(): DeviceInfoRef = client
}
