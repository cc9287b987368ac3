/*
 * Renders a subscription package detail page inside a modal bottom sheet layout and keeps the
 * sheet and the back button in step with the caller's state. Both the subscription and the
 * sheet-visibility holder are taken from `state` once, on the first composition, and read through
 * `.value` from then on. One effect watches the sheet's own value and reports each move into
 * Hidden through `onSheetDismiss`. A second effect drives the sheet from the visibility flag. The
 * page body is a ConstraintLayout in which each value row is pinned to shared left and right
 * anchors, and the `isCancelled` flag switches the renewal text and the whole look of the action
 * button.
 */
package unnamed

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import kotlinx.coroutines.launch
import noice.app.R
import noice.app.enums.MonthFormat

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PackageDetailScreen(
    state: PackageDetailState?,
    onSheetDismiss: () -> Unit,
    backClick: () -> Unit,
    supportEmailClick: (String) -> Unit,
    actionButtonClick: () -> Unit
) {
    // `remember` with no key keeps the holder from the first composition, so a different `state`
    // object passed later is not picked up here. Only changes seen through `data?.value` reach the
    // UI.
    val data = remember { state?.subscription }
    // Kept the same way as `data`. It is also passed to the sheet content, so the sheet body and
    // the show/hide effect read the same holder.
    val isSheet = remember { state?.isSheetVisible }
    // With `skipHalfExpanded` set, the sheet rests only at Hidden or Expanded. The effects below
    // therefore compare against just those two values.
    val modalSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true
    )
    val scope = rememberCoroutineScope()
    val activity = LocalContext.current
    // Back is taken over for the whole screen. While the sheet is expanded, back only closes the
    // sheet. Otherwise it ends the hosting Activity.
    BackHandler {
        if (modalSheetState.currentValue == ModalBottomSheetValue.Expanded) {
            scope.launch {
                modalSheetState.hide()
            }
        } else {
            // Nothing happens if no Activity is found from the composition context.
            ContextUtils.findActivity(activity)?.also {
                // RESULT_OK is set only when the subscription is cancelled. In every other case
                // the Activity finishes without setting a result here.
                if (data?.value?.isCancelled == true) {
                    it.setResult(Activity.RESULT_OK)
                }
                it.finish()
            }
        }
    }
    // The collector below writes to this local var from the composition it was launched in. Later
    // recompositions declare a new var that the collector never sees, but it keeps using the one
    // it captured.
    var previousValue: ModalBottomSheetValue = remember { modalSheetState.currentValue }
    // Keyed on Unit, so it starts once and collects for as long as the screen stays composed.
    LaunchedEffect(Unit) {
        snapshotFlow { modalSheetState.currentValue }.collect { newValue ->
            if (newValue != previousValue) {
                previousValue = newValue
                when (newValue) {
                    ModalBottomSheetValue.Hidden -> onSheetDismiss.invoke()
                    else -> {
                    }
                }
            }
        }
    }
    // Restarts whenever the flag's value changes, and also runs once at first composition with the
    // initial value.
    LaunchedEffect(isSheet?.value){
        when{
            // Hide is requested only from Expanded and show only from Hidden. If the sheet is
            // between values when the flag flips, the else branch does nothing for that change.
            isSheet?.value == false && modalSheetState.currentValue == ModalBottomSheetValue.Expanded ->{
                modalSheetState.hide()
            }
            isSheet?.value == true && modalSheetState.currentValue == ModalBottomSheetValue.Hidden ->{
                modalSheetState.show()
            }
            else -> Unit
        }
    }
    ModalBottomSheetLayout(
        sheetState = modalSheetState,
        sheetShape = RoundedCornerShape(16.dp),
        sheetContent = {
            PackageDetailSheetContent(isSheet)
        },
    ) {
        // Left-column labels start at `packageStatusTitle.start`, which is 16dp in from the
        // parent. Right-column values end at `packageStatus.end`, which is 16dp from the parent
        // end. Each value links its top and bottom to its label, so it is centred on that label's
        // row.
        ConstraintLayout(modifier = Modifier.background(Color.Black).fillMaxSize()) {
            // Refs are matched by position, so the names only label the slots. For example, the
            // divider uses `day`, `renewalTitle` holds the yes/no text, and `remainingTitle` holds
            // the end date.
            val (myPackage, packageImage, packageTitle, packageStatusTitle, packageStatus, period, renewalTitle, renew, remainingTitle, day, help, helpDesc, actionButton) = createRefs()
            TopBar(
                Modifier.constrainAs(myPackage) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                },
                stringResource(R.string.my_package),
                onBackClick = backClick
            )
            Image(
                painter = painterResource(id = R.drawable.sub_detail_image),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.constrainAs(packageImage) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(myPackage.bottom, 24.dp)
                })
            // Falls back to the generic "my package" string when there is no subscription or no
            // package name.
            Text(
                text = data?.value?.packageName ?: stringResource(R.string.my_package),
                modifier = Modifier.constrainAs(packageTitle) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(packageImage.bottom, 16.dp)
                }, style = AppTypography.title
            )
            Text(text = stringResource(id = R.string.package_status),
                color = colorResource(
                    id = R.color.neutral_grey
                ),
                modifier = Modifier.constrainAs(packageStatusTitle) {
                    start.linkTo(parent.start, 16.dp)
                    top.linkTo(packageTitle.bottom, 32.dp)
                },
                fontSize = 14.sp,
                fontWeight = FontWeight(
                    400
                ),
                fontFamily = FontFamily(Font(R.font.readex_pro))
            )
            // The status badge always shows the active label, whatever the subscription holds. Its
            // end edge is the right-hand anchor that the other values align to.
            Text(text = stringResource(id = R.string.active_label), style = AppTypography.label,
                modifier = Modifier
                    .constrainAs(packageStatus) {
                        end.linkTo(parent.end, 16.dp)
                        top.linkTo(packageStatusTitle.top)
                        bottom.linkTo(packageStatusTitle.bottom)
                    }
                    .background(
                        color = colorResource(id = R.color.dark_green1), RoundedCornerShape(4.dp)
                    )
                    .padding(start = 8.dp, end = 8.dp)
            )
            Text(
                text = stringResource(id = R.string.auto_update),
                color = colorResource(
                    id = R.color.neutral_grey
                ),
                modifier = Modifier.constrainAs(period) {
                    start.linkTo(packageStatusTitle.start)
                    top.linkTo(packageStatusTitle.bottom, 16.dp)
                }, fontSize = 14.sp,
                fontWeight = FontWeight(
                    400
                ),
                fontFamily = FontFamily(Font(R.font.readex_pro))
            )
            // A cancelled subscription shows R.string.tidak. Any other case, including no
            // subscription at all, shows R.string.yes.
            Text(
                text = if (data?.value?.isCancelled == true) stringResource(R.string.tidak) else stringResource(
                   R.string.yes
                ), color = colorResource(
                    id = R.color.white
                ), modifier = Modifier.constrainAs(renewalTitle) {
                    end.linkTo(packageStatus.end)
                    top.linkTo(period.top)
                    bottom.linkTo(period.bottom)
                }, fontSize = 14.sp,
                fontWeight = FontWeight(
                    400
                ),
                fontFamily = FontFamily(Font(R.font.readex_pro))
            )
            Text(
                text = stringResource(id = R.string.active_period),
                color = colorResource(
                    id = R.color.neutral_grey
                ),
                modifier = Modifier.constrainAs(renew) {
                    start.linkTo(packageStatusTitle.start)
                    top.linkTo(period.bottom, 16.dp)
                }, fontSize = 14.sp,
                fontWeight = FontWeight(
                    400
                ),
                fontFamily = FontFamily(Font(R.font.readex_pro))
            )
            // The end time is passed as a string and formatted with three-letter month names, so
            // its exact output depends on DateFormatter.
            Text(
                text = DateFormatter.formatDayMonthYear(
                    data?.value?.endTime.toString(),
                    MonthFormat.THREE_LETTER,
                ),
                color = colorResource(
                    id = R.color.white
                ), modifier = Modifier.constrainAs(remainingTitle) {
                    end.linkTo(packageStatus.end)
                    top.linkTo(renew.top)
                    bottom.linkTo(renew.bottom)
                }, fontSize = 14.sp,
                fontWeight = FontWeight(
                    400
                ),
                fontFamily = FontFamily(Font(R.font.readex_pro))
            )
            // Sits 32dp below the active-period row and spans the full width. The help section
            // below is positioned from its bottom edge.
            Divider(
                modifier = Modifier.constrainAs(day) {
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    top.linkTo(renew.bottom, 32.dp)
                },
                color = DividerColor
            )
            Text(text = stringResource(id = R.string.need_help),
                color = HelpTextColor, modifier = Modifier.constrainAs(help) {
                    top.linkTo(day.bottom, 16.dp)
                    start.linkTo(packageStatusTitle.start)
                }, fontSize = 12.sp,
                fontWeight = FontWeight(
                    600
                ),
                fontFamily = FontFamily(Font(R.font.readex_pro)),
                letterSpacing = 0.5.sp,
                lineHeight = 15.sp
            )
            // Help text in which the listed e-mail addresses are clickable
            SpannableClickText(
                Modifier.constrainAs(helpDesc) {
                    top.linkTo(help.bottom, 8.dp)
                    start.linkTo(packageStatusTitle.start)
                },
                stringResource(id = R.string.coin_detail_help_str_normal),
                listOf(
                    "support@app.example"
                ),
                colorResource(id = R.color.dull_yellow),
                true,
                14.sp,
                FontFamily(Font(R.font.readex_pro)),
                FontWeight(400),
                HelpTextColor,
                17.sp,
                0.1.sp,
                supportEmailClick
            )
            // Width is fill-to-constraints between the left and right anchors, so the button spans
            // the screen minus 16dp on each side. Its height is fixed at 52dp.
            Button(
                onClick = actionButtonClick,
                modifier = Modifier.height(52.dp).constrainAs(actionButton) {
                    width = Dimension.fillToConstraints
                    start.linkTo(packageStatusTitle.start)
                    end.linkTo(packageStatus.end)
                    top.linkTo(helpDesc.bottom, 24.dp)
                },
                shape = RoundedCornerShape(14.dp),
                border = BorderStroke(
                    2.dp,
                    if (data?.value?.isCancelled == true) colorResource(id = R.color.dull_yellow) else UnsubscribeBorderColor
                ),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = if (data?.value?.isCancelled == true) colorResource(id = R.color.dull_yellow) else Color.Transparent
                )
            ) {
                // When cancelled, the label is "subscribe again" in SubscribeAgainTextColor, drawn
                // on the yellow fill. Otherwise it is "unsubscribe" in dull_yellow on the
                // transparent button. The same `actionButtonClick` runs in both cases, so telling
                // the two actions apart is left to the caller.
                Text(
                    text = if (data?.value?.isCancelled == true) stringResource(R.string.subscribe_again) else stringResource(
                        R.string.unsubscribe
                    ), color = if (data?.value?.isCancelled == true) SubscribeAgainTextColor else colorResource(
                        id = R.color.dull_yellow
                    ),
                    style = AppTypography.buttonText
                )
            }
        }
    }
}
