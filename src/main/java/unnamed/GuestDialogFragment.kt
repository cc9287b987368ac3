package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import noice.app.modules.dashboard.activity.HomeActivity
import noice.app.utils.PrefUtils

/**
 * Shown when the user enters as a guest: continuing marks the guest login and opens Home in a new
 * task; logging in closes the dialog and leaves the login screen in place.
 */
class GuestDialogFragment : DialogFragment() {

    private lateinit var binding: DialogGuestBinding

    companion object {
        const val TAG = "GuestDialogFragment"

        fun show(fragmentManager: FragmentManager) {
            if (fragmentManager.findFragmentByTag(TAG) == null) {
                GuestDialogFragment().show(fragmentManager, TAG)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogGuestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.continueButton.setOnClickListener {
            PrefUtils.setLoginType("GUEST_LOGIN")
            PrefUtils.setGuest(true)
            val intent = Intent(requireContext(), HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
            dismissAllowingStateLoss()
        }
        binding.loginButton.setOnClickListener { dismissAllowingStateLoss() }
    }
}
