/*
 * Turns error-detail callbacks into ErrorDetail records and hands them to the backend, attaching
 * the recorded HTTP requests when a request tracker is present. On construction it subscribes
 * itself as a listener to every observable passed in. onDisabled undoes that subscription, stops
 * request tracking and clears the backend. Config changes push one HTTP request limit to both the
 * tracker and the backend queue. onReset zeroes the counter that numbers each record.
 */
package unnamed

import android.content.Context
import com.bitmovin.analytics.features.errordetails.ErrorData
import com.bitmovin.analytics.features.errordetails.ErrorDetail
import com.bitmovin.analytics.features.errordetails.ErrorDetailTrackingConfig
import com.bitmovin.analytics.features.httprequesttracking.HttpRequest
import com.bitmovin.analytics.license.FeatureConfigContainer

class AnalyticsErrorTracker(
    private val context: Context,
    private val analyticsConfig: AnalyticsSettings,
    private val backend: AnalyticsBackend,
    private val httpRequestTracking: HttpRequestTracker?,
    vararg observables: Observable<TrackingListener>
) : FeatureConfigHolder<FeatureConfigContainer, ErrorDetailTrackingConfig>(), TrackingListener {
    /**
     * Sequence number stamped on each record: the post-increment in onErrorDetail gives the first
     * record 0 and the next 1, and onReset starts it over at 0.
     */
    private var eventCount: Long = 0

    // Store reference to observables for cleanup later
    private val observables: Array<out Observable<TrackingListener>>

    init {
        this.observables = observables

        for (observable in observables) {
            observable.subscribe(this)
        }
    }

    public override fun onErrorDetail(
        impressionId: String,
        code: Int?,
        message: String?,
        errorData: ErrorData?
    ) {
        // isEnabled comes from the FeatureConfigHolder base; when it is false nothing is sent and
        // eventCount does not advance.
        if (!this.isEnabled) {
            return
        }
        var httpRequests: MutableList<HttpRequest>? = null
        // When there is no tracker, or it reports a null collection, httpRequests stays null in
        // the record.
        val httpRequestCollection = if (this.httpRequestTracking == null) null else this.httpRequestTracking.httpRequests
        if (httpRequestCollection != null) {
            httpRequests = CollectionUtils.toMutableList<HttpRequest>(httpRequestCollection)
        }
        // A null errorData is replaced by an empty ErrorData().
        val ed = ErrorDetail(
            DeviceInfo.getPlatform(DeviceInfo.isTvDevice(this.context)),
            analyticsConfig.key,
            DeviceInfo.getDomain(this.context),
            impressionId,
            this.eventCount++,
            DeviceInfo.getTimestamp(),
            code,
            message,
            if (errorData == null) ErrorData() else errorData,
            httpRequests
        )
        backend.send(ed)
    }

    override fun onDisabled() {
        if (this.httpRequestTracking != null) {
            this.httpRequestTracking.disableTracking()
        }
        this.backend.clear()
        // Unregister 'this' as observer
        for (observable in this.observables) {
            observable.unsubscribe(this)
        }
    }

    override fun onEnabled() {
        // Re-enabling the backend comes before the flush so that queued records are sent.
        this.backend.enabled = true
        this.backend.flush()
    }

    override fun onReset() {
        if (this.httpRequestTracking != null) {
            this.httpRequestTracking.reset()
        }
        this.eventCount = 0
    }

    override fun getErrorDetailConfig(featureConfigs: FeatureConfigContainer): ErrorDetailTrackingConfig? {
        return featureConfigs.errorDetails
    }

    override fun onConfigChanged(enabled: Boolean, config: ErrorDetailTrackingConfig?) {
        // A null config gives a limit of 0, applied to the tracker and the backend queue alike.
        val numberOfHttpRequests = config?.numberOfHttpRequests ?: 0
        if (this.httpRequestTracking != null) {
            this.httpRequestTracking.configure(numberOfHttpRequests)
        }
        this.backend.limitHttpRequestsInQueue(numberOfHttpRequests)
    }
}
