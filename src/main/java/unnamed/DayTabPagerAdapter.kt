/*
 * Creates one DayTabFragment per entry of tabNames and titles each page with an Indonesian day
 * name for its short code. Only the visible fragment is resumed. Because getItemPosition returns
 * POSITION_NONE, each notifyDataSetChanged makes the pager drop and rebuild its pages, so changes
 * to the shared list show up.
 */
package unnamed

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import java.util.ArrayList

class DayTabPagerAdapter(
    fragmentManager: FragmentManager,
    private val tabNames: ArrayList<String>) :
    FragmentStatePagerAdapter(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return tabNames.size
    }

    override fun getItem(position: Int): Fragment {
        // A position outside the list throws IndexOutOfBoundsException.
        val tabName = tabNames[position]

        return DayTabFragment.newInstance(tabName)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return translateDayName(tabNames[position])
    }

    override fun getItemPosition(`object`: Any) = POSITION_NONE

    /**
     * Matching is exact: an unknown or upper-case code such as "Mon" gives an empty title.
     */
    fun translateDayName(dayName:String):String{
        return when(dayName){
            "mon" -> "Senin"
            "tue" -> "Selasa"
            "wed" -> "Rabu"
            "thu" -> "Kamis"
            "fri" -> "Jumat"
            "sat" -> "Sabtu"
            "sun" -> "Minggu"
            else -> ""
        }
    }
}
