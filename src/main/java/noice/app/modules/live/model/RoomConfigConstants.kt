package noice.app.modules.live.model

/**
 * Both tooltip texts are nullable, so either one may be absent.
 */
data class RoomConfigConstants(
    val ticketSalesTooltips: TicketSalesTooltips? = null
){
    data class TicketSalesTooltips(
        val ticketClosed: String? = null,
        val ticketYetToOpen: String? = null
    ) {
        // The names the room details screen reads the two tooltips by.
        val voucherEnabledLabel: String? get() = ticketClosed
        val ticketYetToOpenLabel: String? get() = ticketYetToOpen
    }
}
