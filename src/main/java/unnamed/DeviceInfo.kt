/*
 * A stateless facade. Most members call AppUtils directly, and the Context, view and layout
 * helpers reach its extension functions inside with(AppUtils). The TV check, platform string,
 * package name, clock and toast are done here. JSON parsing goes through one shared Gson. There is
 * no other state besides the SDK level, which is read once when the object is first initialised.
 */
package unnamed

import android.app.Activity
import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import noice.app.exoplayer.BasePlayerActivity
import org.json.JSONObject

/**
 * Device, format and screen helpers in the forms the views and screens call them: most hand on to
 * [AppUtils].
 */
object DeviceInfo {
    @JvmField
    val apiLevel: Int = Build.VERSION.SDK_INT

    /**
     * Shared by every fromJson call. The public inline reified functions read it, so it has to
     * stay public API.
     */
    @JvmStatic
    val gson = Gson()

    /**
     * A null duration falls back to Toast.LENGTH_SHORT, and any other Int is handed to Toast as
     * given.
     */
    fun showToast(context: Context, message: String, duration: Int? = null) {
        Toast.makeText(context, message, duration ?: Toast.LENGTH_SHORT).show()
    }

    fun showToast(binding: ViewBinding, message: String) = showToast(binding.root.context, message)

    fun showMessage(context: Context, message: String) = showToast(context, message)

    /**
     * Unlike the Context overload, which shows a toast, this overload shows a snackbar on the
     * binding's root view.
     */
    fun showMessage(binding: ViewBinding, message: String) = AppUtils.showSnackbarView(binding.root, message)

    fun showSnackbarForActivity(context: Context, message: String) = AppUtils.showSnackbarForActivity(context, message)

    fun formatCount(number: Number): String = AppUtils.formatCount(number)

    fun calculatePercent(duration: Long?, totalDuration: Long?): Int = AppUtils.calculatePercent(duration, totalDuration)

    /**
     * Uses the same AppUtils calculation as calculatePercent, with elapsed as the part and
     * duration as the whole.
     */
    fun getProgressPercent(elapsed: Long?, duration: Long?): Int = AppUtils.calculatePercent(elapsed, duration)

    fun millisToSeconds(millis: Long?): Int = AppUtils.millisToSeconds(millis)

    fun isAudioType(type: String?): Boolean = AppUtils.isAudioType(type)

    fun findPlayerContext(context: Context?): BasePlayerActivity? = with(AppUtils) { context?.findPlayerContext() }

    fun unwrapActivity(context: Context): Context = with(AppUtils) { context.unwrap() }

    fun findActivity(context: Context): androidx.appcompat.app.AppCompatActivity? = with(AppUtils) { context.findActivity() }

    fun getBaseActivity(context: Context): BaseActivity? = with(AppUtils) { context.findBaseActivity() }

    fun setTextWithIcon(view: TextView, text: String?, showIcon: Boolean?, iconRes: Int) =
        with(AppUtils) { view.setTextWithIcon(text, showIcon, iconRes) }

    fun hideKeyboard(view: View) = AppUtils.hideKeyboard(view)

    fun hideKeyboardFromActivity(context: Context) = AppUtils.hideKeyboardInActivity(context)

    fun disableInputLayout(layout: TextInputLayout) = with(AppUtils) { layout.disableInput() }

    fun checkPlayServices(activity: Activity) = AppUtils.checkPlayServices(activity)

    fun handleDeepLink(data: JSONObject?) = AppUtils.handleDeepLink(data)

    fun getCachedList(): List<String> = AppUtils.cachedList

    /** The device id the back end knows this install by. */
    fun getDeviceId(): String = AppUtils.getAudience()

    fun getAge(dob: String?): String = AppUtils.ageFromBirthYear(dob)

    fun getAgeGroup(dob: String?): String = AppUtils.toAgeGroup(dob)

    /**
     * Gives false when the service is absent or is not a UiModeManager, because the safe cast and
     * ?. give null, which never equals the television mode.
     */
    fun isTvDevice(context: Context): Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION

    fun getPlatform(isTv: Boolean): String = if (isTv) "androidTV" else "android"

    fun getDomain(context: Context): String = context.packageName

    fun getTimestamp(): Long = System.currentTimeMillis()

    /**
     * Null or empty JSON returns null without touching Gson. Otherwise Gson parses into
     * T::class.java, so the type arguments of a generic T such as List<Foo> are not passed on.
     */
    inline fun <reified T> fromJson(json: String?): T? = if (json.isNullOrEmpty()) null else gson.fromJson(json, T::class.java)

    inline fun <reified T> parseEntry(json: String?): T? = fromJson<T>(json)
}
