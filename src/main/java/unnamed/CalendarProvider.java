package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Provider for {@link Calendar} instances whose initial time or timezone may be specified.
 */
public class CalendarProvider {
  /**
   * With no fixed time and no time zone, this yields calendars for the current time in the default
   * zone.
   */
  public static final CalendarProvider DEFAULT = new CalendarProvider(null, null);

  public final Long timeMillis;
  public final TimeZone timeZone;

  public CalendarProvider(Long timeMillis, TimeZone timeZone) {
    this.timeMillis = timeMillis;
    this.timeZone = timeZone;
  }

  /** Gets a default {@link CalendarProvider}. */
  public static CalendarProvider getDefault() {
    return DEFAULT;
  }

  /** Gets a {@link Calendar} with the configured initial time or time zone. */
  public Calendar toCalendar() {
    // A null timeZone falls back to the default zone.
    return toCalendar(timeZone);
  }

  /**
   * Gets a {@link Calendar} with the configured initial time and the specified initial time zone.
   */
  public Calendar toCalendar(TimeZone defaultTimeZone) {
    Calendar calendar =
        (defaultTimeZone == null) ? Calendar.getInstance() : Calendar.getInstance(defaultTimeZone);
    // A null timeMillis leaves the calendar at the time it was created.
    if (timeMillis != null) {
      calendar.setTimeInMillis(timeMillis);
    }
    return calendar;
  }
}
