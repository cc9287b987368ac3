/*
 * Keeps the state of an in-app browser screen, built from launch Intent extras, and adds helpers
 * for subscription purchases and file downloads. Until handleIntent runs, url is empty and headers
 * has no entries. handleIntent sets the url, title, page header and app-link flag, and fills the
 * request headers from stored tokens. buildSubscriptionDialog and purchase both read keyed fields
 * from the same BitmovinUserData: the first describes the offer, and the second sends a purchase
 * through the coin repository. startDownload hands a file to the system DownloadManager.
 */
package noice.app.modules.browser.viewmodel

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment

import androidx.lifecycle.LiveData

import noice.app.R
import noice.app.modules.coins.model.PurchaseRequest
import noice.app.modules.coins.model.PurchaseResponse
import noice.app.rest.Resource
import noice.app.utils.PrefUtils

import unnamed.ApiResponse
import unnamed.BaseViewModel
import unnamed.BitmovinUserData
import unnamed.ConfirmDialog
import unnamed.CoinRepository
import unnamed.ifNotEmpty

class AppBrowserViewModel(application: Application,
                          private val coinsRepository: CoinRepository) : BaseViewModel(application) {

    val app: Application = getApplication()
    var url: String = ""
    var browserTitle: String = ""
    var pageHeader: String? = null
    val headers: HashMap<String, String> = HashMap()
    var subscribed: Boolean = false
    var pendingUrl: String? = null
    var oneLink: Boolean = false

    fun handleIntent(intent: Intent) {
        url = intent.getStringExtra("URL") ?: ""
        val uri: Uri = Uri.parse(url)
        // The flag is true only for this exact host, and it backs isRedirectEnabled. An empty url
        // parses with a null host, which gives false.
        oneLink = uri.host == "app-links.example"
        browserTitle = intent.getStringExtra("BROWSER_TITLE") ?: ""
        pageHeader = intent.getStringExtra("PAGE_HEADER")
        // Only the token part after the scheme is sent
        PrefUtils.authorization.ifNotEmpty { headers["authorization"] = it.split(" ")[1] }
        PrefUtils.refreshToken.ifNotEmpty { headers["refreshToken"] = it }
        pageHeader.ifNotEmpty { headers["page"] = it }
    }

    fun buildSubscriptionDialog(obj: BitmovinUserData): ConfirmDialog.Builder {
        val validity = obj["validity"].asInt
        var dialogMessage: String
        // 30 gives "30 hari", 365 gives "1 tahun", and 400 gives "1 tahun, 35 hari". 730 gives "1
        // tahun, 365 hari", because the years are never counted past one.
        val text = when {
            validity < 365 -> "$validity hari"
            validity == 365 -> "1 tahun"
            else -> "1 tahun, ${validity - 365} hari"
        }
        dialogMessage = app.getString(R.string.sub_confirmation_desc, text)

        val title: String = app.getString(R.string.start_subscription_question_mark,
            obj["entityTitle"].asString)
        // No click action is attached here. Only the title, message, positive text and its colour
        // are set.
        return ConfirmDialog.Builder().setShowTitle(true)
            .setTitle(title).setMessage(dialogMessage).setPositiveText(app.getString(R.string.yes)).setPositiveTextColor(R.color.white)
            .setCancelable(true)
    }

    fun purchase(obj: BitmovinUserData): LiveData<Resource<ApiResponse<PurchaseResponse>>?> {
        val purchaseRequest = PurchaseRequest(obj["entityId"].asString, obj["userId"].asString,
            obj["entityTitle"].asString, obj["entityType"].asString, obj["entitySubType"].asString)
        // The repository's LiveData is returned as is, and the caller observes it for the purchase
        // result.
        return coinsRepository.purchaseCoins(purchaseRequest)
    }

    /** Links inside the page are handled in the app only for pages opened from an app link. */
    fun isRedirectEnabled(): Boolean = oneLink

    fun startDownload(fileUrl: String, mimetype: String, filename: String) {
        val dm = DownloadManager.Request(Uri.parse(fileUrl))
        dm.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        dm.setMimeType(mimetype)
        // The system notification shows during the download and stays after it completes.
        dm.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        dm.setDestinationInExternalFilesDir(app, Environment.DIRECTORY_DOWNLOADS, filename)
        // This replaces the destination set on the line above, because a request keeps only its
        // last destination, so the file goes to the shared Downloads folder.
        dm.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename)
        val manager = app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The download id returned by enqueue is not kept, so this class cannot track or cancel
        // the download.
        manager.enqueue(dm)
    }

}
