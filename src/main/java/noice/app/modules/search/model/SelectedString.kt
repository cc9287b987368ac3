/*
 * Pairs a string with a mutable selection flag that starts as false.
 */
package noice.app.modules.search.model

data class SelectedString(val data: String, var isSelected: Boolean = false)
