package unnamed

import noice.app.model.LoginDialogData

/** Opens the login sheet over an activity that can host it, with the texts for the action that asked for login. */
object LoginDialogHelper {
    fun getLoginDialogData(flag: String): LoginDialogData = LoginDialogProvider.getDialogData(flag)

    fun showLoginDialog(
        activity: LoginGateActivity,
        entityId: String? = null,
        entityType: String? = null,
        extra: String? = null,
        data: LoginDialogData? = null,
    ) = activity.showLoginDialog(entityId, entityType, extra, data)
}
