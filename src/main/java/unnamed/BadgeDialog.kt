/*
 * Shows a dialog that explains a user badge. The badge name given to newInstance or create is
 * stored in the arguments, and once the view exists it picks an icon, title and message for the
 * InfoDialogBinding layout. The binding is held only between onCreateView and onDestroyView, and
 * either button dismisses the dialog.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import noice.app.R

/**
 * Explains a badge shown next to a user (VIP_BADGE, N_PLUS, POD_CASTER; no badge name means the
 * verified tick): its icon, name and what it means, closed by either button.
 */
class BadgeDialog : DialogFragment() {
    private var binding: InfoDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = InfoDialogBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Returns without filling the views if the binding has already been cleared.
        val b = binding ?: return
        // Any other name falls to the verified-tick resources, including the null that newInstance
        // stores when called with no argument.
        val (icon, title, message) = when (arguments?.getString(ARG_BADGE)) {
            "VIP_BADGE" -> Triple(R.drawable.ic_vip_badge, R.string.badge_vip_title, R.string.badge_vip_message)
            "N_PLUS" -> Triple(R.drawable.ic_n_plus_badge, R.string.badge_n_plus_title, R.string.badge_n_plus_message)
            "POD_CASTER" -> Triple(R.drawable.ic_noicemaker_badge, R.string.badge_podcaster_title, R.string.badge_podcaster_message)
            else -> Triple(R.drawable.ic_verified_tag, R.string.badge_verified_title, R.string.badge_verified_message)
        }
        b.dialogIcon.setImageResource(icon)
        b.dialogTitle.setText(title)
        b.dialogMessage.setText(message)
        b.okButton.setText(R.string.badge_ok)
        b.closeButton.setText(R.string.badge_close)
        // dismissAllowingStateLoss avoids an exception if the click arrives after the host's state
        // has been saved.
        b.okButton.setOnClickListener { dismissAllowingStateLoss() }
        b.closeButton.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not kept while the fragment instance lives
        // on.
        binding = null
    }

    companion object {
        private const val ARG_BADGE = "badge"

        @JvmStatic
        fun newInstance(badge: String? = null): BadgeDialog = BadgeDialog().apply {
            // Kept in the arguments so the badge survives the system recreating the fragment.
            arguments = Bundle().apply { putString(ARG_BADGE, badge) }
        }

        @JvmStatic
        fun create(badge: String): BadgeDialog = newInstance(badge)
    }
}
