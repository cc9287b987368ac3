package noice.app.modules.dashboard.activity

import android.app.Activity
import android.os.Parcelable
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import unnamed.ActionEvent
import org.greenrobot.eventbus.EventBus

/**
 * Activity result listener for parcelable data exchange
 * Posts the returned parcelable list as an action event
 */
object ParcelableResultListener : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // Cancelled results and results without a "result" extra post nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (intent != null && intent.hasExtra("result")) {
                val extras = intent.getParcelableArrayListExtra<Parcelable>("result")
                // The list is posted with action code 173; it may still be null if the extra is
                // not a parcelable list.
                EventBus.getDefault().post(ActionEvent(extras, 173))
            }
        }
    }
}
