/*
 * Single-method callback that receives an OnDownloadFinishedEventObject when a download finishes.
 */
package unnamed

import com.bitmovin.analytics.features.httprequesttracking.OnDownloadFinishedEventObject

interface OnDownloadFinishedListener {
    fun onDownloadFinished(eventObject: OnDownloadFinishedEventObject)
}
