package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import noice.app.modules.coins.model.UserSubscription

/** What the package detail screen shows: the subscription and whether the cancel sheet is open. */
class PackageDetailState(
    val subscription: MutableState<UserSubscription?> = mutableStateOf(null),
    val isSheetVisible: MutableState<Boolean> = mutableStateOf(false)
)
