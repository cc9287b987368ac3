package unnamed

/**
 * Identity of a Moengage Instance
 *
 * @param instanceId Instance Identifier
 * @param isDefaultInstance True if this instance is the default instance for the app.
 */
class InstanceIdentity(val instanceId: String, val isDefaultInstance: Boolean) {}
