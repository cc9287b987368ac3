/*
 * Column names for network log rows: standard _ID, gtime and details.
 */
package unnamed

import android.provider.BaseColumns

internal object NetworkLogColumns {

    val columns = arrayOf(
        BaseColumns._ID,
        "gtime",
        "details"
    )

}
