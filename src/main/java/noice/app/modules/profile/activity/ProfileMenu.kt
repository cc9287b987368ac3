/*
 * Shows a user's avatar, name, verified tag and bio, with report and block actions. `start` puts
 * `MODE` and a parcelable `User` into the intent. `onCreate` must call `readMode` before
 * `renderUser`, because `renderUser` reads the `mode` and `user` fields that `readMode` fills.
 * Report and block both check login first and show a login dialog instead when logged out.
 * Blocking goes through a confirm dialog and then the view model's block call, whose LiveData
 * result is observed to show a snackbar.
 */
package noice.app.modules.profile.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import noice.app.R
import noice.app.model.user.User
import noice.app.modules.chat.block.BlockUserRequest
import noice.app.modules.chat.report.ReportActivity
import noice.app.modules.profile.fragment.userprofile.UserProfileViewModel
import noice.app.utils.PrefUtils
import unnamed.AppUtils
import unnamed.BooleanCallback
import unnamed.ConfirmDialog
import unnamed.ImageUtils
import unnamed.LoginDialogProvider
import unnamed.LoginGateActivity
import unnamed.ProfileMenuBinding
import unnamed.ResourceStatus

class ProfileMenu : LoginGateActivity() {
    private lateinit var binding: ProfileMenuBinding

    private var mode: String = "USER_MODE"

    private val viewModel: UserProfileViewModel by viewModels()

    private var user: User? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ProfileMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readMode()
        bindListeners()
        renderUser()
    }

    private fun bindListeners() {
        binding.toolbar.setBackClick {
            onBackPressed()
        }
        binding.reportButton.setOnClickListener {
            // Logged-out users get the login dialog and the listener returns early, so
            // `ReportActivity` is opened only with a session.
            if (!PrefUtils.isLoggedIn()) {
                showLoginDialog(
                    extra = "profile menu",
                    data = LoginDialogProvider.getLoginDialogData("login-on-report-content")
                )
                return@setOnClickListener
            }
            // The report targets the shown user, and `ENTITY_ID` is put as null when no user was
            // read from the intent.
            startActivity(Intent(this, ReportActivity::class.java).apply {
                putExtra("ENTITY_ID", user?.id)
                putExtra("ENTITY_TYPE", "user")

            })
        }
        binding.blockButton.setOnClickListener {
            if (!PrefUtils.isLoggedIn()) {
                showLoginDialog(
                    extra = "profile menu",
                    data = LoginDialogProvider.getLoginDialogData("login-on-report-content")
                )
                return@setOnClickListener
            }
            ConfirmDialog.Builder().setMessage(getString(R.string.block_user))
                .setTitle(getString(R.string.block_user_dialog_title))
                .setPositiveButton(getString(R.string.yes)).setNegativeButton(getString(R.string.not))
                .setListener(object : BooleanCallback<Boolean> {
                    override fun onBlockConfirmed(confirmed: Boolean, blockStatus: Int) {
                        // Only action code 88 blocks the user
                        when (blockStatus) {
                            // Nothing happens unless the dialog reports `POSITIVE`, and a missing
                            // user id is passed to `blockUser` as an empty string.
                            ConfirmDialog.POSITIVE -> blockUser(user?.id ?: "")
                        }
                    }
                }).show(supportFragmentManager)
        }

    }

    private fun renderUser() {
        // In any mode other than `USER_MODE` nothing is drawn, since `user` is null there. With a
        // user, the verified drawable goes at the end of the name. The compound drawables are
        // cleared otherwise, so an earlier tag does not remain.
        if (mode == "USER_MODE") {
            ImageUtils.loadImage(
                binding.avatar,
                user?.smallImage,
                true,
                R.drawable.ic_user_profile,
                user?.smallImage
            )
            binding.displayName.text = user?.displayName
            if (user?.isVerified == true) {
                binding.displayName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.ic_verified_tag,
                    0
                )
            } else {
                binding.displayName.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    0,
                    0
                )
            }
            binding.userName.text = user?.userName
            // A null or empty bio hides the view entirely rather than leaving a blank line.
            if (user?.bio.isNullOrEmpty()) {
                binding.bio.visibility = View.GONE
            } else {
                binding.bio.text = user?.bio
                binding.bio.visibility = View.VISIBLE

            }
        }
    }

    private fun readMode() {
        // A missing `MODE` falls back to `USER_MODE`. From `TIRAMISU` (API 33) on, the typed
        // `getParcelableExtra` overload is used, and older versions use the untyped one.
        mode = intent.getStringExtra("MODE") ?: "USER_MODE"
        user = if (mode == "USER_MODE") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("PROFILE_DATA", User::class.java)
            } else {
                intent.getParcelableExtra("PROFILE_DATA")
            }
        } else {
            null
        }
    }

    companion object {
        fun start(ctx: Context, user: User) {
            val intent = Intent(ctx, ProfileMenu::class.java).apply {
                putExtra(
                    "MODE",
                    "USER_MODE"
                )
                putExtra("PROFILE_DATA", user)

            }
            ctx.startActivity(intent)
        }
    }

    /**
     * The request carries the user id and `true`. `SUCCESS` shows the block message. Every other
     * emission, a null one included, shows its message or the generic error text.
     */
    private fun blockUser(userId: String) {
        viewModel.profileUseCase.blockUser.blockUser(BlockUserRequest(userId, true))
            .observe(this) {
                when (it?.status) {
                    ResourceStatus.SUCCESS -> {
                        AppUtils.showSnackbar(
                            binding,
                            getString(R.string.msg_user_block)
                        )
                    }

                    else -> {
                        AppUtils.showSnackbar(binding, it?.message ?: getString(R.string.something_is_wrong))
                    }
                }
            }
    }

}
