package unnamed

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView

/** The in-app browser's chrome client: the page title becomes the activity's title. */
class BrowserChromeClient(private val activity: Activity) : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (!title.isNullOrEmpty() && !activity.isFinishing) activity.title = title
    }
}
