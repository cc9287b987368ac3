/*
 * Exposes two methods to JavaScript in a WebView through @JavascriptInterface, and passes each
 * call unchanged to the Callback given at construction.
 */
package unnamed

import android.webkit.JavascriptInterface

class JsBridge(val callback: Callback) {
    @JavascriptInterface
    fun onResult(result: String?, data: String?) {
        this.callback.onJsEvent(result, data)
    }

    @JavascriptInterface
    fun showMessageInNative(message: String) {
        this.callback.showMessage(message)
    }

    interface Callback {
        fun onJsEvent(result: String?, data: String?)

        fun showMessage(message: String)
    }
}
