/*
 * Opens a URI string by starting an ACTION_VIEW activity from the given context. startActivity
 * throws if no installed activity can handle the intent.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri

class UriLauncher(private val context: Context) : UriOpener {

    override fun openUri(uri: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(uri))
        context.startActivity(intent)
    }
}
