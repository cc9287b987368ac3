package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import noice.app.R

/**
 * Bottom sheet that explains diamonds (R.layout.dialog_diamond_info); the host variant is shown to the
 * room's gift receiver.
 */
class DiamondDialog : BaseBottomSheet() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The gift receiver gets the host variant: R.layout.dialog_diamond with its host part shown
        // (its balances come from a WalletViewModel, which no caller gives it). Everyone else gets
        // the info layout, which binds no variables.
        if (requireArguments().getBoolean(KEY_IS_GIFT_RECEIVER)) {
            return DataBindingUtil.inflate<DialogDiamondBinding>(inflater, R.layout.dialog_diamond, container, false)
                .apply { setHostEnabled(true) }.root
        }
        return DialogDiamondInfoBinding.inflate(inflater, container, false).root
    }

    companion object {
        private const val KEY_IS_GIFT_RECEIVER = "is_gift_receiver"

        fun newInstance(isGiftReceiver: Boolean): DiamondDialog = DiamondDialog().apply {
            arguments = Bundle().apply { putBoolean(KEY_IS_GIFT_RECEIVER, isGiftReceiver) }
        }
    }
}
