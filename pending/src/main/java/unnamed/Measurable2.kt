/*
 * Declares an item with an id, a settable title, a MeasurableState and a count.
 */
package unnamed

interface Measurable2 {

    val id: Int
    fun setTitle(lable: String)
    val state: MeasurableState
    fun getCount(): Int
}
