/*
 * Callbacks for a picked year, month and day, or for a dismissed dialog.
 */
package unnamed

internal interface DateSelectionListener {
    fun onDateSelected(year: Int,month: Int,day: Int)
    fun onDateDialogCancelled()
}
