package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.MutableLiveData
import dagger.hilt.android.internal.managers.ActivityComponentManager
import noice.app.model.LoginDialogData
import noice.app.modules.dashboard.viewmodel.DashboardViewModel
import noice.app.modules.onboarding.activity.CompleteUserNameActivity
import noice.app.utils.PrefUtils

/**
 * Base for screens that gate actions behind login and can send the user to fill in a user name,
 * reporting the outcome through LiveData. It holds the activity's DI component (built from the
 * application's graph by hilt-android's ActivityComponentManager on first use) for the inject
 * bases.
 */
abstract class LoginGateActivity : BaseActivity(), ComponentProvider {

    private val componentManager by lazy { ActivityComponentManager(this) }

    private var loginBottomSheet: LoginBottomSheet? = null
    private var fillUserNameResult: MutableLiveData<Boolean>? = null
    private lateinit var fillUserNameLauncher: ActivityResultLauncher<Intent>
    val dashboardViewModel: DashboardViewModel by viewModels()

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Injects this activity's members: its subclasses' inject bases override it; it has none. */
    open fun inject() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launcher is registered in onCreate because result callers must be registered before
        // the activity is started.
        fillUserNameLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            fillUserNameResult?.value = result.resultCode == Activity.RESULT_OK
            // Cleared after delivery so a later result cannot reach an earlier caller's LiveData.
            fillUserNameResult = null
        }
    }

    /**
     * Returns true only for a logged-in non-guest user; otherwise shows the login sheet and
     * returns false.
     */
    fun ensureLoggedIn(
        entityType: String,
        entityId: String,
        extra: String?
    ): Boolean {
        val pref = PrefUtils.instance
        // A guest session is treated as logged out even when isLoggedIn is set.
        return if (pref.isGuest || !pref.isLoggedIn) {
            // The argument order here differs from this method's parameters, because
            // showLoginDialog takes the id first.
            showLoginDialog(entityId, entityType, extra)
            false
        } else {
            true
        }
    }

    fun dismissLoginDialog() {
        // The reference is kept while the sheet is not yet added, so a pending sheet is not
        // forgotten.
        val bs = loginBottomSheet ?: return
        if (bs.isAdded) {
            // dismissAllowingStateLoss lets this run after state has been saved without throwing.
            bs.dismissAllowingStateLoss()
            loginBottomSheet = null
        }
    }

    fun showLoginDialog(
        entityId: String? = null,
        entityType: String? = null,
        extra: String? = null,
        data: LoginDialogData? = null
    ) {
        // Any open sheet is closed first, so at most one login sheet is tracked at a time.
        dismissLoginDialog()
        val dialogData = data ?: LoginDataProvider.instance.getDefaultLoginData("")
        loginBottomSheet = LoginBottomSheet.show(
            supportFragmentManager,
            entityId,
            entityType,
            extra,
            dialogData
        )
    }

    /**
     * Each call replaces the pending LiveData, so only the latest caller receives the result.
     */
    fun requestUserName(): MutableLiveData<Boolean>? {
        fillUserNameResult = MutableLiveData()
        val intent = Intent(this, CompleteUserNameActivity::class.java)
        fillUserNameLauncher.launch(intent)
        return fillUserNameResult
    }
}
