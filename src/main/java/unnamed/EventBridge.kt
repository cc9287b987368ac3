/*
 * Contract for registering keyed listener actions, reading stored registrations and unregistering
 * through returned handles.
 */
package unnamed

internal interface EventBridge {
    fun hasRegistrations(value: Any): Boolean

    fun registerListener(key: String, action: () -> Any?): EventRegistration

    val registrationTable: Map<String, List<Any?>>
    fun getRegistrations(key: String): Any?
    
    interface EventRegistration {
        fun unregister()
    }
}
