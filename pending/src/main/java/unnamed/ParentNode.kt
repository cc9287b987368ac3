/*
 * A Named node that also exposes its list of Named children.
 */
package unnamed

interface ParentNode : Named {
    val children: List<Named>
}
