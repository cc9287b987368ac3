/*
 * Pairs an action name with the PendingIntent it triggers.
 */
package noice.app.exoplayer

import android.app.PendingIntent

data class DownloadAction(val name: String, val pendingIntent: PendingIntent)
