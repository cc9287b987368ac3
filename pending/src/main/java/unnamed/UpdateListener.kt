/*
 * A single-method UiModifier.Element that receives UpdateEvents and can be written as a lambda.
 */
package unnamed

fun interface UpdateListener : UiModifier.Element {
    fun onUpdate(update: UpdateEvent)
}
