package unnamed

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The base of the app's own activities: an AppCompatActivity that keeps the intent it was last
 * started with (onNewIntent replaces it) so screens read their extras from getIntent(); its view models come from AppViewModelFactory.
 */
abstract class BaseActivity : AppCompatActivity() {

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() = AppViewModelFactory

    init {
        // What a screen's generated DI base does: its @Inject members are set once a context is
        // available, by the activity component's inject overload for its class (bases that hold
        // their own component inject themselves).
        addOnContextAvailableListener {
            val inject = ApplicationComponent.ActivityComponent::class.java.methods
                .firstOrNull { it.name == "inject" && it.parameterTypes.singleOrNull() == javaClass }
            if (inject != null && this !is ComponentProvider && application is GeneratedComponentManager<*>) inject.invoke(ActivityComponentManager(this).generatedComponent(), this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }
}
