/*
 * Holds a template name, card id and widget id as fixed values, exposed through plain getters and
 * printed together on one line by toString.
 */
package unnamed

class TemplateTrackingMeta(
    private val templateName: String,
    private val cardId: Int,
    private val widgetId: Int
) {

    fun getTemplateName(): String {
        return templateName
    }

    fun getCardId(): Int {
        return cardId
    }

    fun getWidgetId(): Int {
        return widgetId
    }

    override fun toString(): String {
        return "TemplateTrackingMeta(templateName='$templateName', cardId=$cardId, widgetId=$widgetId)"
    }
}
