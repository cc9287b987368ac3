/*
 * Function object that forwards each Boolean it is invoked with to the wrapped lambda.
 */
package unnamed

class BooleanCallbackAdapter(
    val onChanged: (Boolean) -> Unit
) : (Boolean) -> Unit {
    override fun invoke(checked: Boolean) {
        onChanged(checked)
    }
}
