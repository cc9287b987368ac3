/*
 * Lays out the purchase sheet as a vertical column built from the view model's proposal and its
 * dialog state. This code only displays: every click goes to one of the callbacks, so buying,
 * closing, changing vouchers and handling links belong to the caller. Parts without data are left
 * out instead of shown empty. The exceptions are the name, the header and the button text, which
 * fall back to empty strings.
 */
package unnamed

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import noice.app.R
import noice.app.modules.coins.viewmodel.PurchaseEntityViewModel

/**
 * The purchase sheet: its badge and title, what is bought (name, price, benefits under the section
 * header), the coin balance, the buy button
 * ([onUnlock]), a close action ([onDismiss]) and the terms links, reported to [onTagClick] as
 * "tag0" (terms) and "tag1" (FAQ). A benefit with a link opens it through [onUnlockedFlexibleClick];
 * a proposal that allows vouchers offers [onChangeVoucher].
 */
@Composable
fun PurchaseDialogScreen(
    viewModel: PurchaseEntityViewModel,
    onDismiss: () -> Unit,
    onUnlock: () -> Unit,
    onTagClick: (String) -> Unit,
    onChangeVoucher: () -> Unit = {},
    onUnlockedFlexibleClick: (String) -> Unit = {},
) {
    val proposal = viewModel.proposal
    // The dialog state's value is read once here, and the balance and the buy button both use it.
    val state = viewModel.getDialogState().value
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            Image(painter = painterResource(viewModel.getBadgeRes()), contentDescription = null)
            Text(text = viewModel.getPurchaseText(), color = Color.White)
            TextButton(onClick = onDismiss) { Text(text = stringResource(R.string.tutup)) }
        }
        Text(text = proposal?.name.orEmpty(), color = Color.White)
        // The price row appears only when the proposal has a price, which is formatted into the
        // coin price string.
        proposal?.price?.let { Text(text = stringResource(R.string.purchase_price_coins, it), color = Color.White) }
        Text(text = viewModel.getHeaderText(), color = Color.White)
        proposal?.benefits?.forEach { benefit ->
            val link = benefit.redirectionUrl
            // A benefit with a null or empty link is plain text. A benefit with a link becomes a
            // button that passes that exact link to onUnlockedFlexibleClick.
            if (link.isNullOrEmpty()) {
                Text(text = benefit.desc.orEmpty(), color = Color.White)
            } else {
                TextButton(onClick = { onUnlockedFlexibleClick(link) }) { Text(text = benefit.desc.orEmpty()) }
            }
        }
        // Only a showVoucher of true shows the voucher action; null hides it, as false does.
        if (proposal?.showVoucher == true) {
            TextButton(onClick = onChangeVoucher) { Text(text = stringResource(R.string.purchase_change_voucher)) }
        }
        state.coinBalance?.let { Text(text = stringResource(R.string.purchase_balance_coins, it), color = Color.White) }
        // The buy button is always shown and enabled; when there is no button text, the label is
        // empty.
        Button(onClick = onUnlock, modifier = Modifier.fillMaxWidth()) { Text(text = state.buttonText.orEmpty()) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            TextButton(onClick = { onTagClick("tag0") }) { Text(text = stringResource(R.string.purchase_terms)) }
            TextButton(onClick = { onTagClick("tag1") }) { Text(text = stringResource(R.string.purchase_faq)) }
        }
    }
}
