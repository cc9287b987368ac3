/*
 * Requests "accept" status through the sheet's view model only when given true, and ignores the
 * reply.
 */
package noice.app.modules.live.stream.player

class AcceptListener(private val sheet: LiveStreamSheet) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (value == true)
            sheet.viewModelOf.requestStatus("accept", null, EmptyStringConsumer)
    }
}
