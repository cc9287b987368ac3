package unnamed

import android.content.Intent
import android.net.Uri

/** Intents into the store listing of an app. */
object PlayStoreUtils {
    fun getPlayStoreIntent(packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
