/*
 * Shows a room-type settings screen where the user picks one of the given room types and, for
 * creators whose profile flag `nPlusBadge` is true, a ticket rate. Edits live in a local copy of
 * `roomType` and reach the caller only through the save action passed to `onSaveChanges`, while
 * `onBackClick` leaves without saving. A modal bottom sheet holds a rate input field, and its show
 * and hide helpers drive the focus requester, the software keyboard and the sheet state together.
 * A snackbar inside the sheet reports rejected rates, and an accepted rate is stored in the last
 * slot of the rates list.
 */
package unnamed

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.modules.live.feature.createroom.CreateRoomPlusState
import noice.app.modules.live.model.createroom.configs.VipData
import noice.app.utils.PrefUtils

@OptIn(ExperimentalComposeUiApi::class)
@ExperimentalMaterialApi
@Composable
fun RoomTypePlusScreen(
    modifier: Modifier = Modifier,
    roomType: CreateRoomPlusState.RoomType,
    items: List<CreateRoomPlusState.TitleDesIconTriplet>,
    data: VipData? = null,
    resetKey: Boolean,
    onBackClick: () -> Unit,
    onSaveChanges: (CreateRoomPlusState.RoomType) -> Unit
) {
    // Working copy of the room type, so choices made on the screen stay local until save; it
    // starts from `roomType` and is overwritten again by the reset effect.
    var selectedRoomType by remember {
        mutableStateOf(roomType)
    }

    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }

    val requester = remember {
        FocusRequester()
    }

    val keyboardController = LocalSoftwareKeyboardController.current
    // When the sheet is about to hide (for example after a swipe down), focus is released and the
    // keyboard closed, the same as `hideRateInputSheet` does. Returning false for `HalfExpanded`
    // refuses that state, so the sheet only moves between hidden and expanded.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            if (it == ModalBottomSheetValue.Hidden) {
                requester.freeFocus()
                keyboardController?.hide()
            }
            it != ModalBottomSheetValue.HalfExpanded
        },
        skipHalfExpanded = true
    )
    val context = LocalContext.current

    // The field is focused and the keyboard asked to open before the sheet animation starts;
    // `show` is a suspend call, so it runs in the remembered scope.
    val showRateInputSheet = {
        requester.requestFocus()
        keyboardController?.show()
        scope.launch {
            sheetState.show()
        }
    }
    val hideRateInputSheet = {
        requester.freeFocus()
        keyboardController?.hide()
        scope.launch {
            sheetState.hide()
        }
    }
    // Dismissing the current snackbar first lets the new message appear at once instead of waiting
    // behind the one already on screen.
    val showSnackBar = { message: String ->
        snackbarHostState.currentSnackbarData?.dismiss()
        scope.launch {
            snackbarHostState.showSnackbar(message)
        }
    }

    // Reset the edited state to the given room type whenever the key changes
    LaunchedEffect(resetKey) {
        selectedRoomType = roomType
    }

    // Back presses are taken over only while the sheet is visible, where they close the sheet;
    // otherwise the system back handling applies.
    BackHandler(
        enabled = sheetState.isVisible,
        onBack = { hideRateInputSheet() },
    )


    // The sheet edits the last entry of `rates.items`, so that list must not be empty. A value of
    // -1 there is shown as an empty field. When `data` or its settings are null, the limits fall
    // back to a minimum of 100, a maximum of 9999999 and a multiplier of 100.
    ModalBottomSheetLayout(
        sheetContent = {
            val intValue: Int = selectedRoomType.rates.items.last()

            val minTicket = data?.vipSettings?.minTicketPrice ?: 100
            val maxTicket = data?.vipSettings?.maxTicketPrice ?: 9999999
            val multiplier = data?.vipSettings?.priceMultiplier ?: 100

            Column(
                verticalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
            ) {
                // The snackbar host sits inside the sheet content, so validation messages appear
                // within the sheet next to the input.
                SnackBarCompose(
                    Modifier.padding(horizontal = Dimens.paddingHorizontal),
                    hostState = snackbarHostState
                )
                // Submitted values are checked against the minimum first and then against the
                // multiplier. With the fallback limits, 50 fails the minimum check, 250 passes it
                // but 250 % 100 = 50 gives the multiple error, and 300 is accepted.
                RateInputSheet(
                    modifier = Modifier.background(SheetBackgroundColor),
                    text = if (intValue == -1) "" else intValue.toString(),
                    focusRequester = requester,
                    maxInput = maxTicket,
                    onShowMessage = { showSnackBar(it) },
                    onNavigateBack = { hideRateInputSheet() },
                    onSubmitClick = {
                        if (it < minTicket) {
                            val message = context.getString(
                                R.string.rate_input_min_error_message,
                                minTicket
                            )
                            showSnackBar(message)
                        } else if (it % multiplier != 0) {
                            val message =
                                context.getString(R.string.rate_nominal_multiple_of, multiplier)
                            showSnackBar(message)
                        } else {
                            // The custom rate is written into the last slot of a copy of the rates
                            // list, then selectedIndex is pointed at that slot, so the
                            // last entry always holds the user-entered value.
                            val newItems = selectedRoomType.rates.items.toMutableStateList()
                            newItems[newItems.lastIndex] = it
                            selectedRoomType = selectedRoomType.copy(
                                rates = selectedRoomType.rates.copy(
                                    items = newItems,
                                    selectedIndex = newItems.lastIndex
                                )
                            )
                            // The sheet closes only after a valid rate is stored, so after an
                            // error the user can correct the value in place.
                            hideRateInputSheet()
                        }
                    }
                )
            }
        },
        modifier = Modifier.fillMaxHeight(),
        sheetState = sheetState,
        sheetBackgroundColor = Color.Transparent
    ) {
        ScreenScaffold(
            title = R.string.settings_type_room,
            topActionStringRes = R.string.save_changes,
            content = {
                Column(
                    modifier = modifier
                        .wrapContentHeight()
                        .padding(
                            start = Dimens.paddingHorizontal,
                            top = Dimens.paddingTop,
                            end = Dimens.paddingHorizontal
                        ),
                    verticalArrangement = Arrangement.spacedBy(Dimens.sectionSpacing)
                ) {
                    Text(
                        text = stringResource(id = R.string.type),
                        style = AppTheme.typography.sectionTitle
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(IntrinsicSize.Max),
                        horizontalArrangement = Arrangement.spacedBy(Dimens.itemSpacing)
                    ) {
                        // Index 0 uses the public room description and every other index uses the
                        // private one. When `data` or that description is null, the item's own
                        // string resource is used. An item shows as selected when its index equals
                        // `selectedIndex`.
                        items.forEachIndexed { index, item ->
                            val description = if (index == 0) {
                                data?.descriptions?.publicRoom
                            } else {
                                data?.descriptions?.privateRoom
                            } ?: stringResource(id = item.desRes)

                            IconTitleDescriptionItem(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight(),
                                icon = item.icon,
                                title = item.titleRes,
                                description = description,
                                selected = selectedRoomType.selectedIndex == index,
                                onClick = {
                                    selectedRoomType = selectedRoomType.copy(selectedIndex = index)
                                }
                            )
                        }
                    }
                    // The status section and paid rates are shown only when the profile flag is
                    // true; when it is null or false, nothing is added below the type row.
                    when (PrefUtils.userDetails?.creatorProfile?.nPlusBadge) {
                        true -> {
                            Text(
                                text = stringResource(id = R.string.status_string),
                                style = AppTheme.typography.sectionTitle
                            )
                            selectedRoomType = selectedRoomType.copy(isPaid = true)

                            // The server-provided ticketed-room description, when present,
                            // replaces the default paid description.
                            val paidDesc = data?.descriptions?.vipTicketedRoom ?: stringResource(id = R.string.paid_desc)
                            PaidOptionSection(
                                title = R.string.paid_string,
                                description = paidDesc,
                                selected = selectedRoomType.isPaid,
                                onClick = null
                            ) {
                                if (selectedRoomType.isPaid) {
                                    // Picking a preset rate changes only `selectedIndex` and
                                    // leaves the rate values alone. The last lambda opens the
                                    // input sheet for a custom rate, which is then written into
                                    // the final slot.
                                    RoomPaidRates(
                                        modifier = Modifier,
                                        rates = selectedRoomType.rates,
                                        settings = data?.vipSettings,
                                        {
                                            selectedRoomType = selectedRoomType.copy(
                                                rates = selectedRoomType.rates.copy(selectedIndex = it)
                                            )
                                        }
                                    ) { showRateInputSheet() }
                                }
                            }
                        }

                        else -> {

                        }
                    }
                }
            },
            onBackClick = onBackClick
        ) {
            // Hands the current working copy, including any custom rate, to the caller; nothing is
            // stored by this screen itself.
            onSaveChanges(selectedRoomType)
        }
    }
}

/** Background of the rate input sheet. */
private val SheetBackgroundColor = Color(0xFF1E1C26)
