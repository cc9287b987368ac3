/*
 * Lists four column names, starting with the standard BaseColumns _ID.
 */
package unnamed

import android.provider.BaseColumns

val COLUMNS = arrayOf(
    BaseColumns._ID,
    "timestamp",
    "request_id",
    "payload"
)
