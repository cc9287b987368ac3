/*
 * Builds a dialog URI for an action and can open it in a custom tab. The constructor picks the
 * host: an action matching a raw value of DialogAction gets the custom-tab authority with path
 * /dialog/<action>, any other goes through buildDialogUri with the API version prefix.
 * openInCustomTab then launches the stored uri with a prepared session.
 */
package unnamed

import android.app.Activity
import android.content.ActivityNotFoundException
import android.net.Uri
import android.os.Bundle

class WebDialogLauncher(
    action: String,
    parameters: Bundle?
) {
    var uri: Uri

    init {
        // A null parameter bundle becomes an empty one, so a Bundle is always passed on.
        val bundle = parameters ?: Bundle()
        val entries = DialogAction.values()
        val arrayList = ArrayList<Any?>(entries.size)
        for (entry in entries) {
            arrayList.add(entry.getRawValue())
        }
        val actionStrings = arrayList
        if (actionStrings.contains(action)) {
            val path = "/dialog/$action"
            uri = UriBuilder.buildUri(ServerEndpoints.getCustomTabAuthority(), path, bundle)
        } else {
            uri = buildDialogUri(action, bundle)
        }
    }

    companion object {
        fun buildDialogUri(
            action: String,
            parameters: Bundle?
        ): Uri {
            val hostName = ServerEndpoints.getDialogAuthority()
            val path = SdkSettings.getApiVersionPrefix() + "/dialog/" + action
            return UriBuilder.buildUri(hostName, path, parameters)
        }
    }

    fun openInCustomTab(
        activity: Activity,
        packageName: String?
    ): Boolean {
        val session = CustomTabPrefetcher.getPreparedSession()
        val tabIntent = TabIntent.Builder(session).build()
        // A null packageName clears the package restriction, leaving the intent open to any
        // handler.
        tabIntent.intent.setPackage(packageName)
        try {
            tabIntent.launchUrl(activity, this.uri)
            return true
        } catch (e: ActivityNotFoundException) {
            return false
        }
    }
}
