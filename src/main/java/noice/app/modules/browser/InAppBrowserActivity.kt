/*
 * Hosts a web page in a WebView and routes what the page reports back into native screens. The
 * view model reads the page URL, title and headers from the launching intent. Page lifecycle
 * events reach handleWebEvent through AppWebViewClient, and calls made by page scripts reach
 * onJsEvent through the JsBridge registered as "JSBridge". A subscription purchase runs from the
 * confirmation dialog through handlePurchase to the view model, then reloads the page and opens a
 * success screen. onCreate configures the WebView inside setupToolbar before the first loadUrl, so
 * the clients and the bridge are in place when the page starts.
 */
package noice.app.modules.browser

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.URLUtil
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import noice.app.R
import noice.app.modules.browser.clients.AppWebViewClient
import noice.app.modules.browser.viewmodel.AppBrowserViewModel
import noice.app.modules.coins.activity.CoinTopUpActivity
import noice.app.modules.coins.model.UserSubscription
import noice.app.modules.live.event.LiveTrigger
import noice.app.modules.podcast.fragment.SubscriptionSuccessPage
import noice.app.modules.subscription.activity.PackageDetailActivity
import noice.app.utils.PrefUtils
import noice.app.views.SnackbarHelper
import org.json.JSONObject
import unnamed.ActivityInAppBrowserBinding
import unnamed.AppScope
import unnamed.AppSettings
import unnamed.BaseActivity
import unnamed.CoinTransactionDetailFragment
import unnamed.ConfirmDialogBuilder
import unnamed.DataBindingUtils
import unnamed.DeviceInfo
import unnamed.FileChooserChromeClient
import unnamed.JsBridge
import unnamed.JsEvent
import unnamed.LoginDataProvider
import unnamed.LoginDialog
import unnamed.ModerationEventListener
import unnamed.PlayerQueue
import unnamed.ResourceStatus
import unnamed.TransactionBottomSheet
import unnamed.WebEvent

class InAppBrowserActivity : BaseActivity(), JsBridge.Callback {
    private lateinit var binding: ActivityInAppBrowserBinding
    /**
     * Holds the open subscription confirmation so that handlePurchase can close it once the
     * purchase leaves LOADING, and onDestroy can close it if it is still showing.
     */
    private var dialog: ConfirmDialogBuilder? = null
    private val viewModel by viewModels<AppBrowserViewModel>()
    private val chromeClient = FileChooserChromeClient(this)

    /**
     * Used for the top-up and package-detail screens; only a RESULT_OK result reloads the page,
     * and any other result leaves the page unchanged.
     */
    private val reloadResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) reloadPage()
    }

    /**
     * Passed to the success page; on RESULT_OK it shows the transaction detail for pendingUrl,
     * which handlePurchase has set to the purchase id, and a null id becomes the text "null".
     */
    private val dialogResultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        if (it.resultCode == RESULT_OK) {
            CoinTransactionDetailFragment.show(supportFragmentManager, viewModel.pendingUrl.toString())
        }
    }

    companion object {
        /**
         * pageHeader may be null, and the extra is then stored as null.
         */
        fun start(ctx: Context, url: String, browserTitle: String, pageHeader: String? = null) {
            val intent = Intent(ctx, InAppBrowserActivity::class.java).apply {
                putExtra("URL", url)
                putExtra("BROWSER_TITLE", browserTitle)
                putExtra("PAGE_HEADER", pageHeader)
            }
            ctx.startActivity(intent)
        }
    }

    private fun hideErrorView() {
        binding.errorView.hide()
    }

    /**
     * Loads viewModel.url again instead of calling reload(), so a page that failed on its first
     * load is requested again.
     */
    private fun onErrorRetry() {
        binding.errorView.resetError()
        loadUrl()
    }

    /**
     * Goes through the dispatcher so the callback added in onCreate can emit a refresh before the
     * activity closes.
     */
    private fun goBack() = onBackPressedDispatcher.onBackPressed()

    private fun handleWebEvent(event: WebEvent, data: Any?) {
        when (event) {
            WebEvent.REDIRECT_TO_MARKET -> openExternalUrl(data.toString())
            WebEvent.VOUCHER_REDEEMED -> viewModel.subscribed = true
            // The error view is hidden 1500 ms after the page reports it has finished loading.
            WebEvent.PAGE_LOAD_FINISHED -> Handler(Looper.getMainLooper()).postDelayed({
                hideErrorView()
            }, 1500L)
            // The string form of data serves as both the error argument and the shown message.
            WebEvent.ON_LOAD_ERROR ->
                binding.errorView.handleError(
                    data.toString(),
                    screenName = "In_App_Browser",
                    errorMessage = data.toString()
                )
            // Example: a URL whose deep_link_sub1 is "link" and whose deep_link_value is non-empty
            // loads that value in this WebView. The same URL with an empty value opens externally.
            // Without sub1 equal to "link", the browser closes and every query parameter is copied
            // into a JSON object. When redirects are disabled, the URL always opens externally.
            WebEvent.IN_APP_REDIRECTION -> {
                if (viewModel.isRedirectEnabled()) {
                    val uri = Uri.parse(data.toString())
                    if (uri?.getQueryParameter("deep_link_sub1") == "link") {
                        val value = uri.getQueryParameter("deep_link_value")
                        if (!value.isNullOrEmpty()) {
                            viewModel.url = value
                            loadUrl()
                        } else openExternalUrl(data.toString())
                    } else {
                        closeBrowser()
                        val deepLinkJson = JSONObject()
                        uri.queryParameterNames.forEach { deepLinkJson.put(it, uri.getQueryParameter(it)) }
                        DeviceInfo.handleDeepLink(deepLinkJson)
                    }
                } else openExternalUrl(data.toString())
            }
            else -> {}
        }
    }

    private fun handlePurchase(settings: AppSettings) {
        viewModel.purchase(settings).observe(this) {
            // LOADING updates are skipped so the dialog stays up until a final status arrives.
            if (it?.status == ResourceStatus.LOADING) return@observe
            dialog?.dismiss()
            dialog = null
            // Success also needs a non-null subscription in the response; any other outcome shows
            // the server message, or a fallback text when that is null.
            if (it?.status == ResourceStatus.SUCCESS && it.data?.data?.subscription != null) {
                PlayerQueue.resetPlayback()
                viewModel.pendingUrl = it.data?.data?.id
                reloadPage()
                AppScope.eventBus.post(it.data?.data?.subscription)
                SubscriptionSuccessPage.start(
                    this,
                    viewModel.pendingUrl.toString(),
                    settings.get("entityTitle").asString,
                    dialogResultLauncher
                )
            } else SnackbarHelper.SnackbarBuilder()
                .setAnchorView(binding.root)
                .setText(it?.message ?: getString(R.string.something_is_wrong))
                .show()

        }
    }

    private fun openExternalUrl(url: String) {
        // The WebView is destroyed and the activity finished before the external viewer is
        // started.
        closeBrowser()
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    private fun reloadPage() {
        binding.errorView.resetError()
        binding.webView.reload()
    }

    /**
     * The message text is ignored; the call only emits a refresh and closes the browser.
     */
    override fun showMessage(message: String) {
        LiveTrigger.emitRefresh()
        finish()
    }

    /**
     * A null event or an event not listed here is ignored.
     */
    override fun onJsEvent(event: String?, json: String?) {
        when (event) {
            JsEvent.BUY_SUBSCRIPTION.event -> handleDialogResult(Gson().fromJson(json, AppSettings::class.java))
            JsEvent.TOP_UP.event -> CoinTopUpActivity.launch(this, "In_App_Browser", reloadResultLauncher)
            JsEvent.TRANSACTION_DETAILS.event -> {
                val settings = Gson().fromJson(json, AppSettings::class.java)
                val id = settings.get("ledgerId").asString
                val transactionType = settings.get("transactionType").asString
                // Transaction types found in DeviceInfo's cached list open the detail fragment,
                // and all other types open the bottom sheet.
                if (DeviceInfo.getCachedList().contains(transactionType)) {
                    CoinTransactionDetailFragment.show(supportFragmentManager, id)
                } else TransactionBottomSheet.show(supportFragmentManager, id)
            }
            JsEvent.LOGIN.event -> {
                val data = LoginDataProvider.getLoginDialogData("")
                LoginDialog.show(supportFragmentManager, source = "In_App_Browser", loginDialogData = data)
            }
            JsEvent.ACTIVE_SUBSCRIPTION_CLICK.event -> {
                // Nothing happens if the JSON does not parse into a subscription.
                val subscription = DeviceInfo.fromJson<UserSubscription>(json)
                subscription?.let { PackageDetailActivity.start(this, it, reloadResultLauncher) }
            }
        }
    }

    private fun handleDialogResult(settings: AppSettings) {
        dialog = viewModel.buildSubscriptionDialog(settings).setCallback(object : ModerationEventListener<Boolean> {
            override fun onBooleanCode(data: Boolean, code: Int) {
                // Only code 88 starts the purchase; the boolean data is not read.
                if (code == 88) handlePurchase(settings)
            }
        }).show(supportFragmentManager)
    }

    private fun showDownloadDialog(url: String, contentDisposition: String, mimetype: String) {
        // The shown file name is guessed from the URL, the content disposition and the MIME type.
        val fileName: String = URLUtil.guessFileName(url, contentDisposition, mimetype)
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Download")
        builder.setMessage("Do you want to save $fileName")
        builder.setPositiveButton("Yes") { _, _ -> startDownload(url, mimetype, fileName) }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, _ -> cancelDialog(dialog) }
        builder.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtils.setContentView(this, R.layout.activity_in_app_browser)
        binding.errorView.resetError()
        viewModel.handleIntent(intent)
        setupToolbar()
        // On the first back press, this callback emits a refresh if a voucher was redeemed. It
        // then removes itself and dispatches back again, so the default back handling closes the
        // activity. Without remove() the dispatch would call this callback again.
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (viewModel.subscribed) LiveTrigger.emitRefresh()
                remove()
                onBackPressedDispatcher.onBackPressed()
            }
        })
        loadUrl()
    }

    override fun onDestroy() {
        // The WebView is destroyed before the dialog is closed and before the superclass teardown
        // runs.
        binding.webView.destroy()
        dialog?.dismiss()
        super.onDestroy()
    }

    private fun closeBrowser() {
        binding.webView.destroy()
        finish()
    }

    private fun setupToolbar() {
        configureWebView()
        binding.toolbar.setToolbarTitle(viewModel.browserTitle)
        binding.toolbar.setBackClick {
            goBack()
        }
        binding.errorView.setOnReturnClick {
            onErrorRetry()
        }
    }

    private fun configureWebView() {
        binding.webView.apply {
            settings.javaScriptEnabled = true
            settings.allowContentAccess = true
            settings.domStorageEnabled = true
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.databaseEnabled = true
            settings.loadWithOverviewMode = true
            settings.defaultTextEncodingName = "utf-8"
            webChromeClient = chromeClient
            // Each page event from this client is forwarded to handleWebEvent together with its
            // payload.
            webViewClient = AppWebViewClient(this@InAppBrowserActivity) { event, data ->
                handleWebEvent(event, data)
            }
            // Page scripts reach onJsEvent and showMessage through the global name "JSBridge".
            addJavascriptInterface(JsBridge(this@InAppBrowserActivity), "JSBridge")

            setDownloadListener { url, _, contentDisposition, mimetype, _ ->
                onDownloadRequested(url, contentDisposition, mimetype)
            }
        }
    }

    private fun onDownloadRequested(url: String, contentDisposition: String, mimetype: String) {
        showDownloadDialog(url, contentDisposition, mimetype)
    }

    private fun loadUrl() {
        // A null or empty URL skips loading and leaves the WebView blank.
        if (!viewModel.url.isNullOrEmpty())
            binding.webView.loadUrl(viewModel.url, viewModel.headers)
    }

    private fun startDownload(url: String, mimetype: String, fileName: String) {
        // The download itself is handled by the view model, using the name the user confirmed.
        viewModel.startDownload(url, mimetype, fileName)
    }

    private fun cancelDialog(dialog: DialogInterface) {
        dialog.cancel()
    }
}
