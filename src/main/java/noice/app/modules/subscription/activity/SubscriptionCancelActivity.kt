/*
 * Shows the confirmation screen for cancelling one subscription and reports the outcome to whoever
 * launched it. The launcher puts the subscription into the intent, and onCreate copies it into the
 * view model. The Compose screen then renders from that view model. Pressing proceed logs a
 * confirmation event, starts the repository cancellation and reacts to each result it emits.
 * Success returns RESULT_OK and closes the screen. An error shows a snackbar and keeps the user
 * here.
 */
package noice.app.modules.subscription.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.runtime.Composable
import androidx.lifecycle.ViewModelProvider
import noice.app.R
import noice.app.modules.coins.model.UserSubscription
import noice.app.modules.subscription.viewmodels.SubscriptionCancelViewModel
import noice.app.views.SnackbarHelper
import unnamed.AnalyticsTracker2
import unnamed.BaseViewModelActivity
import unnamed.Resource
import unnamed.SubscriptionCancelScreen

class SubscriptionCancelActivity : BaseViewModelActivity<SubscriptionCancelViewModel>() {

    override fun createViewModel(): SubscriptionCancelViewModel {
        return ViewModelProvider(this).get(SubscriptionCancelViewModel::class.java)
    }

    @Composable
    override fun ContentView() {
        // The view model comes from the base activity, which builds it through createViewModel.
        val viewModel = getViewModel()
        SubscriptionCancelScreen(
            viewModel = viewModel,
            backClick = { finish() },
            proceedButton = { unsubscribe() }
        )
    }

    fun loadSubscription() {
        val viewModel = getViewModel()
        // On API 33 and above the typed overload is used. Older versions read the extra untyped
        // and use as?, so an extra of another type becomes null.
        viewModel.subscription = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("USER_SUBSCRIPTION", UserSubscription::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>("USER_SUBSCRIPTION") as? UserSubscription
        }
    }

    private fun unsubscribe() {
        val viewModel = getViewModel()

        // Each field is read with ?., so a missing subscription still sends the event, with null
        // values.
        val confirmEvent = AnalyticsTracker2.create()
        confirmEvent.put("package id", viewModel.subscription?.id)
        confirmEvent.put("package name", viewModel.subscription?.packageName)
        confirmEvent.put("price coin", viewModel.subscription?.priceCoin)
        confirmEvent.put("expire period", viewModel.subscription?.expirePeriod)
        confirmEvent.sendEvent("cancel subscription confirmed")

        viewModel.unsubscribe { response ->
            when (response) {
                is Resource.Loading -> return@unsubscribe

                is Resource.Success -> {
                    viewModel.unsubscribing.value = false
                    // The caller's ActivityResultLauncher receives RESULT_OK only on success.
                    // Closing the screen any other way leaves the default result.
                    setResult(RESULT_OK)
                    finish()
                }

                is Resource.Error -> {
                    viewModel.unsubscribing.value = false
                    SnackbarHelper.SnackbarBuilder()
                        .setAnchorView(window.decorView.rootView)
                        .setYOffset(resources.getDimensionPixelSize(R.dimen.dp36))
                        .setMessage(response.message.toString())
                        .show()
                }

                else -> viewModel.unsubscribing.value = false

            }

            val finishEvent = AnalyticsTracker2.create()
            finishEvent.put("package id", viewModel.subscription?.id)
            finishEvent.put("package name", viewModel.subscription?.packageName)
            finishEvent.put("price coin", viewModel.subscription?.priceCoin)
            finishEvent.put("expire period", viewModel.subscription?.expirePeriod)
            // Every response other than Success counts as failed, including the else branch.
            finishEvent.put("status", if (response is Resource.Success) "success" else "failed")
            if (response is Resource.Error) {
                finishEvent.put("error message", response.message)
            }
            finishEvent.sendEvent("cancel subscription finished")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadSubscription()
    }

    companion object Launcher {
        /**
         * A null subscription is still put into the intent, and loadSubscription then leaves the
         * view model's subscription null.
         */
        fun start(ctx: Context, subscription: UserSubscription?, cancelCallback: ActivityResultLauncher<Intent>) {
            cancelCallback.launch(
                Intent(ctx, SubscriptionCancelActivity::class.java)
                    .putExtra("USER_SUBSCRIPTION", subscription)
            )
        }
    }

}
