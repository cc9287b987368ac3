/*
 * Shows one user subscription taken from the launching intent, with actions to go back, email
 * support, open a cancellation survey, or start the cancellation flow. A result launcher
 * registered in onCreate receives the outcome of the cancel screen. After a successful
 * cancellation, the next action-button press finishes with RESULT_OK for the caller that launched
 * this screen.
 */
package noice.app.modules.subscription.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import noice.app.R
import noice.app.modules.browser.InAppBrowserActivity
import noice.app.modules.coins.model.UserSubscription
import noice.app.utils.PrefUtils
import unnamed.AppUtils
import unnamed.BaseViewModelActivity
import unnamed.PackageDetailScreen
import unnamed.PackageDetailViewModel
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.activity.result.ActivityResultLauncher

class PackageDetailActivity: BaseViewModelActivity<PackageDetailViewModel>() {
    companion object {
        /**
         * Does not start the screen itself; it hands the intent to the given ActivityResultLauncher so the caller
         * receives the result.
         */
        fun start(ctx: Context, userSubscription: UserSubscription, subCancelListener: ActivityResultLauncher<Intent>) {
            val intent = Intent(ctx, PackageDetailActivity::class.java)
            intent.putExtra("USER_SUBSCRIPTION", userSubscription)
            subCancelListener.launch(intent)
        }
    }
    /**
     * Set in onCreate and used by the action button to launch SubscriptionCancelActivity. It is
     * lateinit, so it must be registered before any click can reach it.
     */
    private lateinit var cancelCallback: ActivityResultLauncher<Intent>
    override fun createViewModel(): PackageDetailViewModel {
        return ViewModelProvider(this).get(PackageDetailViewModel::class.java)
    }

    @Composable
    override fun ContentView() {
        // onSheetDismiss opens the survey URL from the CDN config. If that value is null or empty,
        // it falls back to a built-in form link.
        PackageDetailScreen(
            state = viewModel.state,
            onSheetDismiss = {
                val cdnConfig = PrefUtils.instance.cdnConfig
                val cancelsurvey =
                    if (cdnConfig?.survey_subscription_cancel_reason.isNullOrEmpty())
                        "https://form.asana.com/?k=FORM_KEY&d=FORM_ID"
                    else cdnConfig?.survey_subscription_cancel_reason

                InAppBrowserActivity.start(
                    this,
                    cancelsurvey ?: "", ""
                )
            },
            backClick = {
                finish()
            },
            supportEmailClick = {
                sendSupportEmail()
            },
            actionButtonClick = {
                if (viewModel.userSubscription.value?.isCancelled == true){
                    // Reached only when the subscription is already cancelled. RESULT_OK is set
                    // only if a cancellation happened during this visit; otherwise finish()
                    // returns the default RESULT_CANCELED.
                    if (viewModel.hasChanged()) {
                        setResult(RESULT_OK)
                    }
                    finish()
                }else SubscriptionCancelActivity.start(
                    this,
                    viewModel.userSubscription.value,
                    cancelCallback
                )

            }
        )

    }

    @SuppressLint("StringFormatMatches")
    private fun sendSupportEmail() {
        val currentSubscription = viewModel.userSubscription.value

        // Fills the support template in order: display name, user name, a fixed version string, a
        // no/yes answer that is no when the subscription is cancelled, and the package name.
        val information = getString(
            R.string.subscription_package_support,
            PrefUtils.instance.user?.displayName,
            PrefUtils.instance.user?.userName.toString(),
            "3.29",
            if (currentSubscription?.isCancelled == true) getString(R.string.tidak) else getString(
                R.string.yes
            ),
            currentSubscription?.packageName
        )
        // The subject appends the subscription id; a null id is concatenated as the text null.
        AppUtils.instance.sendEmail(
            this, information, "[App Support] - " + currentSubscription?.id, null
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSubscriptionFromIntent()

        // On RESULT_OK from the cancel screen, this flags the cached subscription as cancelled in
        // place and sets subscriptionCancelled, so the action button now takes the finish path.
        cancelCallback = registerForActivityResult(StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.setChanged(true)
                viewModel.userSubscription.value?.isCancelled = true
                viewModel.subscriptionCancelled.value = true
            }
        }
    }


    private fun loadSubscriptionFromIntent() {
        // API 33 and above use the typed getter. Older versions use the deprecated untyped getter
        // with a safe cast, so a missing or wrong-typed extra gives null.
        val userSubscription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("USER_SUBSCRIPTION", UserSubscription::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("USER_SUBSCRIPTION") as? UserSubscription
        }
        viewModel.userSubscription.value = userSubscription
    }
}
