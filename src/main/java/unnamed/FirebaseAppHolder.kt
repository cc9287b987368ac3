package unnamed

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Named Firebase apps and the crash reporter. */
object FirebaseAppHolder {
    val crashlytics: FirebaseCrashlytics get() = FirebaseCrashlytics.getInstance()

    /** Initializes the named app once; later calls keep the first one. */
    fun initialize(context: Context, options: FirebaseOptions, name: String): FirebaseApp =
        FirebaseApp.getApps(context).firstOrNull { it.name == name } ?: FirebaseApp.initializeApp(context, options, name)

    fun app(name: String): FirebaseApp = FirebaseApp.getInstance(name)
}
