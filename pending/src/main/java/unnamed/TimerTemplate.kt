/*
 * Wraps a copied Template with timer properties and adds them to its string form.
 */
package unnamed

class TimerTemplate (
    template: Template,
    val timerProperties : TimerProperties
) : Template (template) {

    override fun toString(): String {
        return "Template(template=${super.toString()}timerProperties=$timerProperties)"
    }
}
