/*
 * Raises the hand through the view model only when given true.
 */
package noice.app.modules.live.stream.player

class ResultObserver(private val sheet: LiveStreamSheet) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        if (value == true)
            sheet.viewModelOf.raiseHand()
    }

}
