/*
 * Draws a full-screen black cancellation screen: a header button, a title, a subtitle with the
 * subscription's end date, four benefit rows and an unsubscribe button at the bottom. All children
 * sit in one ConstraintLayout and are chained top to bottom, with the subtitle and benefit rows
 * taking their horizontal edges from the title. Tapping the bottom button logs an analytics event
 * with the subscription's fields and sets the view model's unsubscribing value to true. While that
 * value is true, a confirmation dialog is composed; it receives the same value and the
 * proceedButton callback, while backClick goes only to the header button.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import noice.app.R
import noice.app.enums.MonthFormat
import noice.app.modules.subscription.viewmodels.SubscriptionCancelViewModel

/**
 * The viewModel parameter may be null. In that case, the subtitle is built from the text "null",
 * the analytics fields are all null, and the unsubscribing value is null. The bottom button then
 * only logs the event, and the dialog is never shown.
 */
@Composable
fun SubscriptionCancelScreen(
    viewModel: SubscriptionCancelViewModel?,
    backClick: () -> Unit,
    proceedButton: () -> Unit,
) {
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .background(colorResource(R.color.black))
    ) {
        // Destructuring createRefs gives one reference per constrained child. All eight are used
        // below, so adding a child needs another name here.
        val (unsubscribeButton, title, subtitle, benefit1, benefit2, benefit3, benefit4, footer) = createRefs()
        // Spans the full width at the top of the parent. Its click calls backClick, not
        // proceedButton.
        PsButtonWithIcon(modifier = Modifier
            .constrainAs(unsubscribeButton) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)
            },
            onClick = backClick,
            label = stringResource(R.string.unsubscribe),
        )


        // The title is the horizontal anchor for the content. It is inset 16dp from both parent
        // edges and fills between them, so its width is the parent width minus 32dp. The subtitle
        // and every benefit row link to title.start and title.end, so they take the same width.
        Text(
            modifier = Modifier
                .constrainAs(title) {
                    start.linkTo(parent.start, 16.dp)
                    top.linkTo(unsubscribeButton.bottom, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(R.string.cancel_screen_title),
            style = appTypography.title,
        )
        // Each step is a safe call, so a null viewModel or subscription gives a null
        // subscriptionTime. Calling toString on that null in Kotlin gives the string "null", and
        // that string is passed to the formatter.
        val subscription = viewModel?.subscription
        val subscriptionTime = subscription?.endTime
        val subscriptionEndTime =
            DateFormatter.formatDayMonthTime(
                subscriptionTime.toString(), monthFormat = MonthFormat.THREE_LETTER
            )
        // The formatted end date fills the format argument of sub_cancel_desc. The subtitle sits
        // 8dp below the title and shares its edges.
        Text(
            modifier = Modifier
                .constrainAs(subtitle) {
                    start.linkTo(title.start)
                    top.linkTo(
                        title.bottom, 8.dp
                    )
                    end.linkTo(title.end)
                    width = Dimension.fillToConstraints
                },
            text = stringResource(
               R.string.sub_cancel_desc,
                subscriptionEndTime
            ),
            style = appTypography.body,
        )
        // Each benefit row is a 48dp by 48dp icon followed by a column holding a title and a
        // description, centred vertically. The first row is 20dp below the subtitle and each later
        // row is 16dp below the previous one. Reordering or inserting a row means updating the top
        // links of the rows after it.
        Row(
            modifier = Modifier.constrainAs(benefit1) {
                width = Dimension.fillToConstraints
                start.linkTo(title.start)
                top.linkTo(subtitle.bottom, 20.dp)
                end.linkTo(title.end)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.ad_cross_icon),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.width(48.dp).height(48.dp),
            )
            // The 8dp start padding separates the text from the icon. The description gets a
            // further 8dp top padding below its title.
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    text = stringResource(R.string.advertisement),
                    color = primaryTextColor,
                    style = appTypography.itemTitle,
                )
                Text(
                    text = stringResource(R.string.benefit_removed_desc1),
                    modifier = Modifier.padding(top = 8.dp),
                    color = secondaryTextColor,
                    style = appTypography.itemDescription,
                )
            }
        }

        // Linked to the bottom of benefit1, so its position follows the height of the first row.
        Row(
            modifier = Modifier.constrainAs(benefit2) {
                width = Dimension.fillToConstraints
                start.linkTo(title.start)
                top.linkTo(benefit1.bottom, 16.dp)
                end.linkTo(title.end)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.benefit_removed_2),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.width(48.dp).height(48.dp),
            )
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    text = stringResource(R.string.vip_content),
                    color = primaryTextColor,
                    style = appTypography.itemTitle,
                )
                Text(
                    text = stringResource(R.string.benefit_removed_desc2),
                    modifier = Modifier.padding(top = 8.dp),
                    color = secondaryTextColor,
                    style = appTypography.itemDescription,
                )
            }
        }

        // Linked to the bottom of benefit2 in the same chain.
        Row(
            modifier = Modifier.constrainAs(benefit3) {
                width = Dimension.fillToConstraints
                start.linkTo(title.start)
                top.linkTo(benefit2.bottom, 16.dp)
                end.linkTo(title.end)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.benefit_removed_3),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.width(48.dp).height(48.dp),
            )
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    text = stringResource(R.string.video_content),
                    color = primaryTextColor,
                    style = appTypography.itemTitle,
                )
                Text(
                    text = stringResource(R.string.benefit_removed_desc3),
                    modifier = Modifier.padding(top = 8.dp),
                    color = secondaryTextColor,
                    style = appTypography.itemDescription,
                )
            }
        }

        // The last row in the chain. Nothing links to it, so it only fixes its own place below
        // benefit3.
        Row(
            modifier = Modifier.constrainAs(benefit4) {
                width = Dimension.fillToConstraints
                start.linkTo(title.start)
                top.linkTo(benefit3.bottom, 16.dp)
                end.linkTo(title.end)
            },
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(
                painter = painterResource(R.drawable.benefit_removed_4),
                contentDescription = stringResource(R.string.app_name),
                modifier = Modifier.width(48.dp).height(48.dp),
            )
            Column(modifier = Modifier.padding(start = 8.dp)) {
                Text(
                    text = stringResource(R.string.download),
                    color = primaryTextColor,
                    style = appTypography.itemTitle,
                )
                Text(
                    text = stringResource(R.string.benefit_removed_desc4),
                    modifier = Modifier.padding(top = 8.dp),
                    color = secondaryTextColor,
                    style = appTypography.itemDescription,
                )
            }
        }
        // Reads the view model's unsubscribing holder once. Because remember has no keys, the same
        // reference is kept on every recomposition.
        val unsubscribing = remember { viewModel?.unsubscribing }

        // The click first logs "cancel subscription clicked" with the package id, name, coin price
        // and expire period. Each of these is null when there is no subscription. It then sets
        // unsubscribing to true, which is the only step here that leads to the dialog.
        Button(
            onClick = {
                AnalyticsTracker2.instance.create().apply {
                    put("package id", viewModel?.subscription?.id)
                    put("package name", viewModel?.subscription?.packageName)
                    put("price coin", viewModel?.subscription?.priceCoin)
                    put("expire period", viewModel?.subscription?.expirePeriod)
                    logEvent("cancel subscription clicked")
                }
                unsubscribing?.value = true
            },
            modifier = Modifier
                .height(52.dp)
                .constrainAs(footer) {
                    width = Dimension.fillToConstraints
                    start.linkTo(parent.start, 16.dp)
                    end.linkTo(parent.end, 16.dp)
                    bottom.linkTo(parent.bottom, 16.dp)
                },
            shape = RoundedCornerShape(14.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.dull_yellow)),
        ) {
            Text(
                text = stringResource(R.string.unsubscribe),
                color = colorResource(R.color.black),
            )
        }
        // The dialog is composed only when the holder exists and its value is true. Its
        // onDismissRequest does nothing, so a back press or a tap outside does not close it.
        // ConfirmationDialog receives the same holder as shouldShowDialog and proceedButton as its
        // unsubscribeButton action.
        if (unsubscribing != null && unsubscribing.value) {
            Dialog(onDismissRequest = {},
                content = {
                    ConfirmationDialog(
                        title = stringResource(R.string.unsubscribe_process),
                        description = stringResource(R.string.unsubscribe_desc),
                        shouldShowDialog = unsubscribing,
                        unsubscribeButton = proceedButton,
                    )
                })
        }
    }
}
