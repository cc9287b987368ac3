/*
 * Lets pages in a WebView pick files by launching the chooser intent the WebView builds and
 * passing the result back to the page's callback. An activity result launcher does the launch, and
 * its result handler parses the result into URIs. At most one page callback is held: a new request
 * cancels the previous one with null, and the handler clears it once it has delivered. Console
 * messages from the page are swallowed.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.ConsoleMessage
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.app.AppCompatActivity

import noice.app.BaseApplication
import noice.app.R

class FileChooserChromeClient(
    activity: AppCompatActivity
) : WebChromeClient() {
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so this client has
     * to be created early in the activity's lifecycle.
     */
    private val fileChooserLauncher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        StartActivityForResult()
    ) { activityResult ->
        fileCallback?.onReceiveValue(
            WebChromeClient.FileChooserParams.parseResult(
                activityResult.resultCode,
                activityResult.data
            )
        )
        // Cleared so a later result cannot be delivered to an already-answered callback.
        fileCallback = null
    }

    private var fileCallback: ValueCallback<Array<Uri>>? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        return try {
            // A pending request is answered with null first, which tells the page that its earlier
            // selection was cancelled.
            fileCallback?.onReceiveValue(null)
            fileCallback = null
            fileCallback = filePathCallback
            // With no chooser params, this returns false without launching anything.
            fileChooserLauncher.launch(fileChooserParams?.createIntent() ?: return false)
            true
        } catch (e: ActivityNotFoundException) {
            // When no app can handle the intent, the user is shown a toast and false is returned.
            val context = BaseApplication.getAppContext()
            Toast.makeText(context, context.getString(R.string.cannot_open_file_chooser), Toast.LENGTH_LONG)
                .show()
            false
        }
    }

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        // Returning true marks every console message as handled.
        return true
    }
}
