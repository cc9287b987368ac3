/*
 * Supplies one label view per weekday for a calendar header, starting from a chosen first day of
 * the week. Each position is mapped to a Calendar DAY_OF_WEEK value, the shared calendar is set to
 * that day, and its localized short or narrow name becomes the text while the long name fills the
 * content description.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Calendar;
import java.util.Locale;

public class WeekdayAdapter extends BaseAdapter {

    @NonNull
    public final Calendar calendar = CalendarUtils.newCalendar();
    public final int daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
    public final int firstDayOfWeek;

    /**
     * NARROW_FORMAT needs API 26, so older versions fall back to SHORT names.
     */
    public static final int DAY_STYLE =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? Calendar.NARROW_FORMAT
                    : Calendar.SHORT;

    public WeekdayAdapter() {
        firstDayOfWeek = calendar.getFirstDayOfWeek();
    }

    public WeekdayAdapter(int firstDayOfWeek) {
        this.firstDayOfWeek = firstDayOfWeek;
    }

    @Override
    public int getCount() {
        return daysInWeek;
    }

    @Override
    public Integer getItem(int position) {
        // Positions past the week yield null instead of a day.
        if (position >= daysInWeek) {
            return null;
        }
        return getDayIndex(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        TextView day = (TextView) convertView;
        if (convertView == null) {
            day =
                    (TextView)
                            LayoutInflater.from(parent.getContext())
                                    .inflate(MaterialLayout.mtrl_calendar_day_of_week, parent, false);
        }

        // The one calendar is reused for every row, so its day is set again before each name
        // lookup.
        calendar.set(Calendar.DAY_OF_WEEK, getDayIndex(position));
        Locale locale = day.getResources().getConfiguration().locale;
        day.setText(calendar.getDisplayName(Calendar.DAY_OF_WEEK, DAY_STYLE, locale));

        day.setContentDescription(String.format(
                       parent.getContext().getString(MaterialString.mtrl_picker_day_of_week_column_header),
                       calendar.getDisplayName(
                               Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));

        return day;
    }

    public final int getDayIndex(int position) {
        int indexDay = firstDayOfWeek + position;
        // Wraps past the week's end: with Monday (2) first and 7 days, position 6 gives 8, which
        // becomes 1, Sunday.
        return indexDay > daysInWeek ? indexDay - daysInWeek : indexDay;
    }
}
