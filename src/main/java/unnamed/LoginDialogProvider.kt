package unnamed

import com.amplitude.experiment.Variant
import com.google.gson.Gson
import noice.app.model.LoginDialogData

/**
 * Login prompt content per feature, from the experiment flag of the same name (e.g.
 * "login-on-comment"): the variant's payload holds {text, image}. With no flag served the prompt
 * has no custom content (text and image null) and getVariant gives the caller's default.
 */
object LoginDialogProvider {
    private val gson = Gson()

    private fun variant(flag: String): Variant? = ExperimentClientFactory.current()?.variant(flag, null)

    fun getLoginDialogData(flag: String): LoginDialogData {
        val payload = variant(flag)?.payload ?: return LoginDialogData(null, null)
        return runCatching { gson.fromJson(gson.toJson(payload), LoginDialogData::class.java) }.getOrNull()
            ?: LoginDialogData(null, null)
    }

    fun getDialogData(flag: String): LoginDialogData = getLoginDialogData(flag)

    fun create(flag: String): LoginDialogData = getLoginDialogData(flag)

    fun getContent(flag: String): String? = getLoginDialogData(flag).text

    /** The flag's variant value, or default when the flag has none. */
    fun getVariant(flag: String, default: String): String = variant(flag)?.value ?: default
}
