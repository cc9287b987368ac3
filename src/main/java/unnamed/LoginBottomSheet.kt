package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import noice.app.model.LoginDialogData
import noice.app.modules.onboarding.activity.LoginActivity

/**
 * The login prompt a guest sees when an action needs an account: the text and image of the
 * prompt, a login button that opens the login screen (the entity and source go along as extras)
 * and a later button that closes the sheet.
 */
class LoginBottomSheet : BottomSheetDialogFragment() {

    private lateinit var binding: BottomSheetLoginBinding

    companion object {
        private const val ENTITY_ID = "ENTITY_ID"
        private const val ENTITY_TYPE = "ENTITY_TYPE"
        private const val EXTRA = "EXTRA"
        private const val DIALOG_DATA = "LOGIN_DIALOG_DATA"

        @JvmStatic
        fun show(
            fragmentManager: FragmentManager,
            entityId: String?,
            entityType: String?,
            extra: String?,
            data: LoginDialogData?
        ): LoginBottomSheet {
            val sheet = LoginBottomSheet().apply {
                arguments = Bundle().apply {
                    putString(ENTITY_ID, entityId)
                    putString(ENTITY_TYPE, entityType)
                    putString(EXTRA, extra)
                    putParcelable(DIALOG_DATA, data)
                }
            }
            // State may already be saved (the sheet can be asked for from a callback), so the
            // commit allows state loss rather than throwing.
            fragmentManager.beginTransaction().add(sheet, LoginBottomSheet::class.java.simpleName).commitAllowingStateLoss()
            return sheet
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetLoginBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val data = BundleCompat.getParcelable(args, DIALOG_DATA, LoginDialogData::class.java)
        if (!data?.text.isNullOrEmpty()) binding.text.text = data?.text
        if (!data?.image.isNullOrEmpty()) {
            binding.image.visibility = View.VISIBLE
            Glide.with(this).load(data?.image).into(binding.image)
        }
        binding.loginButton.setOnClickListener {
            val intent = Intent(requireContext(), LoginActivity::class.java).apply {
                putExtra("source", args.getString(EXTRA) ?: "Login_Sheet")
                putExtra(ENTITY_ID, args.getString(ENTITY_ID))
                putExtra(ENTITY_TYPE, args.getString(ENTITY_TYPE))
            }
            startActivity(intent)
            dismissAllowingStateLoss()
        }
        binding.laterButton.setOnClickListener { dismissAllowingStateLoss() }
    }
}
