package unnamed

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

/** The state of an app update as the store reports it: the store's info and the install status. */
class AppUpdateStatus(private val updateInfo: AppUpdateInfo?, private val installStatus: Int = InstallStatus.UNKNOWN) {

    fun getUpdateInfo(): AppUpdateInfo? = updateInfo

    fun isUpdateAvailable(): Boolean =
        updateInfo?.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE

    fun isDownloading(): Boolean = installStatus == InstallStatus.DOWNLOADING

    fun isDownloaded(): Boolean =
        installStatus == InstallStatus.DOWNLOADED || updateInfo?.installStatus() == InstallStatus.DOWNLOADED
}
