/*
 * Holds a template's type, optional layout style and cards; the secondary constructor passes
 * another instance's three values into the primary one.
 */
package unnamed

open class CollapsedTemplate(
    val type: String,
    val layoutStyle: LayoutStyle?,
    val cards: List<Card>,

    ) {

    constructor(template: CollapsedTemplate) :
            this(template.type, template.layoutStyle, template.cards)

    override fun toString(): String {
        return "CollapsedTemplate(type='$type', layoutStyle=$layoutStyle, cards=$cards)"
    }

}
