package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Bottom sheet that explains diamonds (R.layout.dialog_diamond_info); the host variant is shown to the
 * room's gift receiver.
 */
class DiamondDialog : BaseBottomSheet() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The info layout binds no variables; the gift-receiver flag stays in the arguments.
        return DialogDiamondInfoBinding.inflate(inflater, container, false).root
    }

    companion object {
        private const val KEY_IS_GIFT_RECEIVER = "is_gift_receiver"

        fun newInstance(isGiftReceiver: Boolean): DiamondDialog = DiamondDialog().apply {
            arguments = Bundle().apply { putBoolean(KEY_IS_GIFT_RECEIVER, isGiftReceiver) }
        }
    }
}
