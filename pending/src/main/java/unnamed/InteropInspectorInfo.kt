/*
 * Holds a name, a value and a property list for inspector information.
 */
package unnamed

class InteropInspectorInfo {
    var name: String? = null
    var value: Any? = null
    val properties: ValueElementList = ValueElementList()
}
