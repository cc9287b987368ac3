/*
 * Routes WebView navigation and load events to the hosting screen through one callback that takes
 * a BrowserEvent and optional data. Visited-history updates detect the voucher success page, and
 * finished loads and page-level errors are reported. Link clicks are sorted by scheme into
 * external handoff, market redirects, in-app redirects or normal loading inside the WebView.
 * Certificate errors become a non-cancelable dialog whose buttons proceed with or cancel the
 * pending load.
 */
package noice.app.modules.browser.clients

import android.net.http.SslError
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import noice.app.R

import unnamed.BrowserEvent
import unnamed.ShareHelper

class AppWebViewClient(
    private val activity: AppCompatActivity,
    private val callback: (BrowserEvent, data: Any?) -> Unit
) : WebViewClient() {

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        // url.toString() turns a null url into the text "null", so a null url is compared as that
        // text.
        if (url.toString() == activity.getString(R.string.live_voucher_success_url)) {
            callback.invoke(BrowserEvent.VOUCHER_REDEEMED, null)
        }
        super.doUpdateVisitedHistory(view, url, isReload)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        callback.invoke(BrowserEvent.PAGE_LOAD_FINISHED, null)
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        // Only errors for the page itself are reported: the request must match the WebView's
        // current URL or target the main frame, and other subresource failures are ignored.
        if (request?.url.toString() == view?.url || request?.isForMainFrame == true) {
            callback.invoke(BrowserEvent.ON_LOAD_ERROR, error?.description)
        }
    }

    /**
     * Returning true stops the WebView from loading the URL itself. The gojek, ovo and market
     * prefix checks ignore case, but the noice check compares the parsed scheme exactly.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Payment app links are handed over outside the WebView
        return if (request?.url.toString().startsWith("gojek://", true) ||
            request?.url.toString().startsWith("ovo://", true)) {
            ShareHelper.openUrl(activity, request?.url.toString())
            return true
        }
        else if (request?.url.toString().startsWith("market://", true)) {
            callback.invoke(BrowserEvent.REDIRECT_TO_MARKET, request?.url.toString())
            return true
        }
        else if (request?.url?.scheme == "noice") {
            callback.invoke(BrowserEvent.IN_APP_REDIRECTION, request?.url.toString())
            return true
        }
        else {
            // Everything else loads in the WebView, including a null request, whose url text is
            // "null" and whose scheme is null.
            return false
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The user decides whether to continue despite the certificate error
        val builder = AlertDialog.Builder(activity)
        // An unknown or null error code gives an empty label for the formatted message.
        val message: String = when (error?.primaryError) {
            SslError.SSL_NOTYETVALID -> "SSL_NOT_YET_VALID"
            SslError.SSL_EXPIRED -> "SSL_EXPIRED"
            SslError.SSL_IDMISMATCH -> "SSL_ID_MISMATCH"
            SslError.SSL_UNTRUSTED -> "SSL_UNTRUSTED"
            else -> ""
        }
        val finalMessage = activity.getString(R.string.ssl_error_msg, message)
        builder.setCancelable(false)
        builder.setTitle(activity.getString(R.string.ssl_certificate_error))
        builder.setMessage(finalMessage)
        builder.setPositiveButton(activity.getString(R.string.continue_eng)) { dialog, _ ->
            handler?.proceed()
            // Dismissal is skipped once the activity is finishing, since its window is being torn
            // down.
            if(!activity.isFinishing) dialog.dismiss()
        }
        builder.setNegativeButton(activity.getString(R.string.cancel)) { dialog, _ ->
            handler?.cancel()
            if(!activity.isFinishing) dialog.dismiss()
        }
        val dialog = builder.create()
        // If the activity is already finishing, the dialog is never shown, so neither proceed nor
        // cancel is called on the handler.
        if(!activity.isFinishing) dialog.show()
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        // Returning true tells the WebView the render crash is handled, so the app process is not
        // killed. The dead WebView is not recreated here.
        return true
    }
}
