/*
 * Watches the device's location and turns each fix into addresses for a Listener. Construction
 * builds the settings request and starts updates at once. A failed settings check either launches
 * the system resolution dialog through the given launcher or shows a toast. Fixes come from a
 * stored lastLocation, a cached network fix or passive-provider updates, and each goes through
 * onLocationChanged, which reverse-geocodes up to three addresses for the listener.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Build
import android.util.Log
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import org.greenrobot.eventbus.EventBus

/**
 * mContext must be an Activity, since startLocationUpdates casts it to one to scope the
 * settings-task callbacks.
 */
class DeviceLocationTracker(
    private val mContext: Context,
    private var deviceLocationListener: Listener,
    private val launcherLocation: ActivityResultLauncher<IntentSenderRequest>,
) : LocationListener, CoroutineScope {

    /**
     * Once set, startLocationUpdates replays this fix through onLocationChanged instead of
     * registering for updates.
     */
    private var lastLocation: Location? = null
    private var locationManager: LocationManager? = null
    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(mContext)
    /**
     * Held weakly, so lookups can return null once the context is collected; onLocationChanged
     * then skips geocoding.
     */
    private val contextRef = WeakReference(mContext)
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    private val settingsRequest: LocationSettingsRequest

    companion object {}

    init {
        // Interval 10000 ms with high accuracy; updates come at most every 2000 ms.
        val locationRequest = LocationRequest.Builder(
            LocationRequest.PRIORITY_HIGH_ACCURACY, 10000,
        ).setMinUpdateIntervalMillis(2000).build()

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        settingsRequest = builder.build()
        builder.setAlwaysShow(true)

        // Running from init means callbacks can fire during construction, so the listener and
        // launcher must be ready when passed in.
        startLocationUpdates()
    }

    fun startLocationUpdates() {
        if (locationManager == null) locationManager =
            contextRef.get()?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Returns early only when no LocationManager exists; a disabled passive provider still
        // allows the settings check and replay but skips registering.
        val isGpsProviderEnabled = locationManager?.isProviderEnabled(LocationManager.PASSIVE_PROVIDER) ?: return

        // Both fine and coarse location permissions are required.
        if (ContextCompat.checkSelfPermission(
                contextRef.get()!!,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED &&
            ContextCompat.checkSelfPermission(
                contextRef.get()!!,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // The check is asynchronous: success only tells the listener a search started, and
            // failure goes to onSettingsResolutionFailed. The steps below do not wait for it.
            val locationSettingsResponseTask =
                settingsClient.checkLocationSettings(settingsRequest)
            locationSettingsResponseTask
                .addOnSuccessListener(mContext as Activity, OnSuccessListener {
                    deviceLocationListener.onLocationSearchStart()
                })
                .addOnFailureListener(mContext, OnFailureListener { e ->
                    onSettingsResolutionFailed(e)
                })

            if (lastLocation != null) {
                onLocationChanged(lastLocation!!)
            } else {
                // Try to get the last known location.
                if (isGpsProviderEnabled) {
                    // Zero interval and zero distance ask for every passive fix, delivered to
                    // onLocationChanged until stopLocationUpdates.
                    locationManager!!.requestLocationUpdates(
                        LocationManager.PASSIVE_PROVIDER, 0L,
                        0f, this
                    )

                    // This call may return null when the network provider has no cached fix, which
                    // is reported through onLocationSearchEnd.
                    lastLocation =
                        locationManager!!.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
                    if (lastLocation == null) {
                        deviceLocationListener.onLocationSearchEnd()
                    } else {
                        onLocationChanged(lastLocation!!)
                    }
                }
            }
        }
    }

    private fun onSettingsResolutionFailed(e: Exception) {

        // Status codes other than the two below are ignored.
        when ((e as ApiException).statusCode) {
            LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                val rae = e as ResolvableApiException
                val intentSenderRequest = IntentSenderRequest.Builder(rae.resolution).build()
                // The launcher shows the system dialog for changing settings; its result goes to
                // whoever registered the launcher.
                launcherLocation.launch(intentSenderRequest)
            } catch (sie: IntentSender.SendIntentException) {
                // Both catch branches post the same ActionEvent and log, so subscribers see one
                // outcome for either failure.
                EventBus.getDefault().post(ActionEvent("", 114))
                Log.i(ContentValues.TAG, "PendingIntent unable to execute request.")
            } catch (cce: java.lang.ClassCastException) {
                EventBus.getDefault().post(ActionEvent("", 114))
                Log.i(ContentValues.TAG, "PendingIntent unable to execute request.")
            }
            LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                val errorMessage = "Location settings are inadequate, and cannot be " +
                        "fixed here. Fix in Settings."
                Log.e(ContentValues.TAG, errorMessage)
                // The listener gets no callback on this path.
                Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Search start follows a passed settings check, search end a missing cached network fix, and
     * found addresses may be null.
     */
    interface Listener {
        fun onLocationSearchEnd()
        fun onLocationSearchStart()
        fun onAddressesFound(addresses: List<Address>?)
    }

    private fun deliverAddresses(addresses: List<Address>?) {
        deviceLocationListener.onAddressesFound(addresses)
    }

    fun stopLocationUpdates() {
        locationManager?.removeUpdates(this)
    }

    override fun onProviderDisabled(provider: String) {

    }

    override fun onProviderEnabled(provider: String) {

    }

    /**
     * Every fix lands here and is stored first, so a later startLocationUpdates can replay it.
     */
    override fun onLocationChanged(newDeviceLocation: Location) {
        lastLocation = newDeviceLocation
        val context = contextRef.get()
        if (context != null) {
            // API 33 and up use the callback form of getFromLocation, which hands its results to
            // deliverAddresses.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Geocoder(context, Locale.getDefault()).getFromLocation(
                    newDeviceLocation.latitude,
                    newDeviceLocation.longitude,
                    3
                ) {
                    deliverAddresses(it)
                }
            } else {
                // Older APIs only offer the blocking lookup, so it runs as a coroutine block.
                CoroutineUtils.launchOnMain({
                    Geocoder(context,
                        Locale.getDefault())
                        .getFromLocation(newDeviceLocation.latitude,
                            newDeviceLocation.longitude,
                            3)
                }) {
                    // This block receives the first block's result as it; its data holds the
                    // address list, or null.
                    deviceLocationListener.onAddressesFound(it?.data)
                }
            }
        }
    }

}
