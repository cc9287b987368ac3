package unnamed

/** The ticket purchase sheet of a VIP room, shown from the room details. */
typealias PurchaseLiveRoomDialog = LiveRoomPurchaseDialog
