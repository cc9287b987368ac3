package unnamed

import androidx.fragment.app.FragmentManager
import noice.app.model.LoginDialogData

/** Opens the login sheet from screens that are not login-gate activities (the in-app browser). */
object LoginDialog {
    @JvmStatic
    fun show(fragmentManager: FragmentManager, source: String? = null, loginDialogData: LoginDialogData? = null) =
        LoginBottomSheet.show(fragmentManager, null, null, source, loginDialogData)
}
