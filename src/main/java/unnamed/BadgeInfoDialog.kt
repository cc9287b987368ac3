/*
 * Shows a dialog that explains a profile badge, chosen by the type string that newInstance stores
 * in the arguments. onViewCreated maps that type to an icon, title and message from the ep_badge
 * resources and sets both buttons to dismiss the dialog. The window background and the button
 * texts are left as the layout sets them.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import noice.app.R

/**
 * Explains a badge shown on a profile: VIP_BADGE (VIP subscriber), N_PLUS (original creator) or
 * POD_CASTER (any other creator).
 */
class BadgeInfoDialog : DialogFragment() {

    /**
     * Assigned in onCreateView and never cleared, so reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: InfoDialogBinding

    companion object {
        private const val BADGE_TYPE = "BADGE_TYPE"

        fun newInstance(badgeType: String): BadgeInfoDialog = BadgeInfoDialog().apply {
            arguments = Bundle().apply { putString(BADGE_TYPE, badgeType) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = InfoDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any type other than VIP_BADGE or N_PLUS, including missing arguments, shows the
        // podcaster texts with the verified-tick icon.
        val (icon, title, message) = when (arguments?.getString(BADGE_TYPE)) {
            "VIP_BADGE" -> Triple(R.drawable.ic_vip_badge, R.string.ep_badge_vip_title, R.string.ep_badge_vip_message)
            "N_PLUS" -> Triple(R.drawable.ic_n_plus_badge, R.string.ep_badge_nplus_title, R.string.ep_badge_nplus_message)
            else -> Triple(R.drawable.ic_verified_tag, R.string.ep_badge_podcaster_title, R.string.ep_badge_podcaster_message)
        }
        binding.dialogIcon.setImageResource(icon)
        binding.dialogTitle.setText(title)
        binding.dialogMessage.setText(message)
        binding.okButton.setOnClickListener { dismissAllowingStateLoss() }
        binding.closeButton.setOnClickListener { dismissAllowingStateLoss() }
    }
}
