/*
 * Converts server ISO-8601 timestamps, epoch milliseconds and clock-time strings into Indonesian
 * display text: relative "ago" labels, day-month-year text with Indonesian month names, durations
 * and time-range checks. Most parsers read the input digits as UTC and format in the device zone,
 * so the date shown follows the device's local day. Several methods share the single calendar and
 * isoDateFormat fields, and each call sets the calendar time before reading its fields. Most
 * failures print a stack trace and return an empty string, 0L or null, but reformatDateInZone and
 * parseToMillis let an unparseable string throw ParseException.
 */
package unnamed

import android.annotation.SuppressLint
import android.text.format.DateUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import noice.app.enums.MonthFormat

object DateFormatter{

    /**
     * The pattern treats Z as a literal letter, and with no zone set this formatter parses in the
     * device zone; only formatDayMonthYear(String) reads through it.
     */
    private val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
    /**
     * Shared Calendar in the device default zone, used by the day-month formatters and
     * formatDateFromMillis; each of them overwrites its time before reading day, month or year.
     */
    private val calendar = Calendar.getInstance()

    /**
     * Both arrays are indexed by Calendar.MONTH, which is zero-based, so they must hold exactly
     * twelve names in calendar order.
     */
    private val monthNames = arrayOf("Januari", "Februari", "Maret", "April", "Mei", "Juni", "Juli", "Agustus", "September", "Oktober", "November", "Desember")
    private val shortMonthNames = arrayOf("Jan", "Feb", "Mar", "Apr", "Mei", "Jun", "Jul", "Agu", "Sep", "Okt", "Nov", "Des")

    /**
     * Gives a compact Indonesian age label for an ISO UTC timestamp by sorting the gap to now into
     * years, months, weeks, days, hours or minutes; null or unparseable input gives an empty
     * string.
     */
    fun shortTimeAgo(time: String?): String {
        if (time != null) {
            try {
                // Z is quoted as a literal, so setting UTC on the next line is what makes the
                // digits count as UTC.
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // Convert first Date
                var dateOne: Date? = null
                try {
                    dateOne = sdf.parse(time)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return ""
                }

                // Convert Second Date
                val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT)
                sdfs.timeZone = TimeZone.getDefault()
                val formattedDate = sdfs.format(dateOne?.time)
                // The UTC instant is printed as device-local wall-clock digits and then reparsed
                // in the device zone, so the resulting Date equals the original instant. If the
                // first parse failed, an empty label has already been returned.
                val dateTwo = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).parse(formattedDate)

                val oldTime: Date = dateTwo ?: return ""
                val nowTime = Date()
                // Positive for past instants; a future timestamp gives a negative gap, no bucket
                // below is positive, and the label falls through to "1 dtk".
                val dateDiff = nowTime.time - oldTime.time
                val minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
                val hour = TimeUnit.MILLISECONDS.toHours(dateDiff)
                val day = TimeUnit.MILLISECONDS.toDays(dateDiff).toInt()
                val yearDivider = 365
                val monthDivider = 30
                val weekDivider = 7
                // Buckets use fixed 365, 30 and 7 day lengths with strict greater-than, so 7 days
                // gives "7 hri", 10 gives "1 mgu", 30 gives "4 mgu", 40 gives "1 bln" and 400
                // gives "1 thn".
                if (day > 0) {
                    // tahun
                    if (day > yearDivider) {
                        return "${(day / (yearDivider))} thn"
                    }
                    //bulan
                    else if (day > monthDivider) {
                        return "${(day / (monthDivider))} bln"
                    }
                    //minggu
                    else if (day > weekDivider) {
                        return "${(day / (weekDivider))} mgu"
                    }

                    return "$day hri"
                }


                //Jam
                val hour2 = hour - (day * 24)
                if (hour2 > 0) {
                    return "$hour2 jm"
                }
                //Menit
                val minute2 = minute - (hour * 60)
                if (minute2 > 0) {
                    return "$minute2 mnt"
                }
                return "1 dtk"
            }
            catch (e: ParseException) {
            }

        }
        return ""
    }

    /**
     * Reads date as UTC with inputFormat and prints it with outputFormat in the device zone; null,
     * empty or unparseable input or a bad pattern gives an empty string.
     */
    fun reformatDate(date: String?, inputFormat: String, outputFormat: String): String {
        if (date == null || date.isEmpty()){
            return ""
        }
        return try {
            val format = SimpleDateFormat(inputFormat, Locale.ROOT)
            format.timeZone = TimeZone.getTimeZone("UTC")
            val instance = format.parse(date)
            val format2 = SimpleDateFormat(outputFormat, Locale.ROOT)
            format2.format(instance!!) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Formats a UTC date with outputFormat, swapping the month digits for a three-letter
     * Indonesian name, and when the date is the current local day keeps the text after the first
     * "-" behind a "Hari ini -" prefix; null, empty or failing input gives an empty string.
     */
    fun formatDateOrTodayLabel(dateStr: String?, inputFormat: String, outputFormat: String, monthYearFormat: String): String {
        if (dateStr == null || dateStr.isEmpty()){
            return ""
        }

        return try {
            val srcDf = SimpleDateFormat(inputFormat, Locale.ROOT)
            srcDf.timeZone = TimeZone.getTimeZone("UTC")
            val dateFirst = srcDf.parse(dateStr)
            val c = Calendar.getInstance()
            c.time = dateFirst
            // Calendar c uses the device zone, so day, month and year are the local values of the
            // UTC instant.
            val day = c.get(Calendar.DAY_OF_MONTH)
            val year = c.get(Calendar.YEAR)
            val month = c[Calendar.MONTH] + 1
            // Zero-padded to two digits so it can match the MM field of monthYearFormat, e.g.
            // month 3 becomes "03".
            var monthString = month.toString()
            if (month < 10) {
                monthString = "0$monthString"
            }
            // calendarOne holds the current time and supplies the values for the today comparison
            // below.
            val calendarOne = Calendar.getInstance()
            val dateSecond = Date(System.currentTimeMillis())
            c.time = dateSecond
            val dayCompare = calendarOne.get(Calendar.DAY_OF_MONTH)
            val monthCompare = calendarOne[Calendar.MONTH] + 1
            val yearCompare = calendarOne.get(Calendar.YEAR)
            val dstDf = SimpleDateFormat(outputFormat, Locale.ROOT)
            val dstTemp = SimpleDateFormat(monthYearFormat, Locale.ROOT)
            // With monthYearFormat "MM yyyy" and outputFormat "dd MM yyyy" for day 5 of month 3,
            // the temp text starts "03 ", its first "03" becomes "Mar", and that piece replaces
            // the matching part of the full output, giving "05 Mar" plus the year.
            var strDate = dstTemp.format(dateFirst!!)
            strDate = strDate.replaceFirst(monthString, shortMonthNames[month - 1], false)
            strDate = dstDf.format(dateFirst).replace(dstTemp.format(dateFirst), strDate, false)
            // Matches on year, month and day.
            if (year == yearCompare && month == monthCompare && day == dayCompare) {
                // On a today match, drops everything up to and including the first "-"; with no
                // "-", indexOf gives -1 and the whole string is kept.
                strDate = strDate.substring(strDate.indexOf("-") + 1)
                var end = strDate.length - 1
                var start = 0
                var wordStarted = false
                var index: Int
                while (start <= end) {
                    index = if (!wordStarted) start else end
                    val findSpace = strDate[index].code <= ' '.code
                    if (!wordStarted) {
                        if (findSpace) start++ else wordStarted = true
                    } else {
                        if (findSpace) end-- else break
                    }
                }
                strDate.subSequence(start, end + 1).toString()
                strDate = "Hari ini -$strDate"
            }
            strDate
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Picks todayFormat with a "Hari ini - " prefix when the UTC-read date falls on the same local
     * day as LiveUtils.getServerTimeMillis(), otherwise outputFormat, using the given locale for
     * names; null, empty or failing input gives an empty string.
     */
    fun formatDateOrTodayLabelLocalized(
        dateStr: String? = "",
        inputFormat: String,
        outputFormat: String,
        todayFormat: String,
        locale: Locale = TextUtil.currentLocale()
    ): String {
        if (dateStr == null || dateStr.isEmpty()){
            return ""
        }

        return try {
            // check "today" in device time zone
            val instantMs = parseToMillis(dateStr, inputFormat) // UTC-based
            // isSameDate compares era, year and day of year in the device zone, so the today check
            // follows the local day.
            val isToday = isSameDate(Date(LiveUtils.getServerTimeMillis()), Date(instantMs))
            val srcDf = SimpleDateFormat(inputFormat, locale).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            // The string is parsed a second time with the same pattern and UTC zone; the first
            // parse only feeds the day check.
            val dateParsed = srcDf.parse(dateStr)!!
            val pattern = if (isToday) todayFormat else outputFormat
            val formatter = SimpleDateFormat(pattern, locale)
            val formatted = formatter.format(dateParsed)

            if (isToday) "Hari ini - ${formatted ?: ""}" else formatted ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Tells whether the current UTC clock time lies strictly between two HH:mm:ss times, including
     * ranges that cross midnight. All three parse through one formatter, so they compare as times
     * on the same reference day; the endpoints are excluded and an unparseable time gives false.
     */
    fun isTimeBetween(from: String, to: String): Boolean {
        //time format should be like 10:02:20
        try {
            val srcDf = SimpleDateFormat("HH:mm:ss", Locale.ROOT)
            //get current date time with calendar()
            val currentTime = formatCurrentTime("HH:mm:ss")
            val parsedCurrentTime = srcDf.parse(currentTime)
            val parsedFromTime = srcDf.parse(from)
            val parsedToTime = srcDf.parse(to)

            // Plain range, e.g. from 09:00:00 to 17:00:00 with now at 12:00:00.
            if (parsedFromTime?.before(parsedCurrentTime) == true && parsedToTime?.after(parsedCurrentTime) == true) {
                // range within the same day
                println("Yes time between")
                return true
            } else if (parsedToTime?.before(parsedFromTime) == true && (parsedCurrentTime?.before(parsedToTime) == true || parsedCurrentTime?.after(parsedFromTime) == true)) {
                // range crossing midnight
                println("Yes time between")
                return true
            }
            return false
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Null for either argument gives false; matching era, year and day of year give true whatever
     * the time of day, using each Calendar's own zone.
     */
    fun isSameDay(date1: Calendar?, day2: Calendar?): Boolean {
        return date1 != null && day2 != null && (date1[Calendar.ERA] == day2[Calendar.ERA] && date1[Calendar.YEAR] == day2[Calendar.YEAR] && date1[Calendar.DAY_OF_YEAR] == day2[Calendar.DAY_OF_YEAR])
    }

    /**
     * Both Calendars use the device default zone with the given locale, so two instants on either
     * side of local midnight count as different days even when minutes apart.
     */
    fun isSameDate(d1: Date?, d2: Date?, locale: Locale = TextUtil.currentLocale()): Boolean {
        if (d1 == null || d2 == null) return false
        // device timezone => compare in local day
        val c1 = Calendar.getInstance(locale).apply { time = d1 }
        val c2 = Calendar.getInstance(locale).apply { time = d2 }
        return isSameDay(c1, c2)
    }

    /**
     * Reads the string as UTC through parseIsoDate and lets DateUtils.isToday check it against the
     * device's current local day; null, empty or unparseable input gives false.
     */
    fun isToday(dateStr: String?): Boolean {
        if (dateStr == null || dateStr.isEmpty()){
            return false
        }
        val date = parseIsoDate(dateStr)
        return date?.let { DateUtils.isToday(it.time) } ?: false
    }

    /**
     * No zone is set, so the date prints in the device zone; a null date or bad pattern gives an
     * empty string.
     */
    fun formatDate(date: Date?, format: String): String {
        return try {
            if (date == null){
                ""
            }else {
                val sdf = SimpleDateFormat(format, Locale.ROOT)
                sdf.format(date)
            }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Builds an Indonesian "d Hari, h Jam, m Menit" label from seconds, dropping zero parts and
     * rounding 30 or more leftover seconds up by one minute. For 3725 s: 1 h, 2 min, 5 s gives "1
     * Jam, 2 Menit"; 90 s gives "2 Menit"; 20 s or null gives "0 Menit".
     */
    fun formatDuration(seconds: Long?): String {
        var formatedDuration = ""
        if (seconds != null){
            val day = TimeUnit.SECONDS.toDays(seconds ?: 0).toInt()
            // Each unit subtracts the next larger whole unit, so hour stays in 0 to 23 and minute
            // in 0 to 59 before rounding.
            var hour = TimeUnit.SECONDS.toHours(seconds) - (day * 24)
            var minute = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds) * 60)
            val secondMinute = TimeUnit.SECONDS.toSeconds(seconds) - (TimeUnit.SECONDS.toMinutes(seconds) * 60)
            if(secondMinute >= 30){
                minute++
            }
            if (day > 0) {
                formatedDuration = "$day Hari"
            }
            if (hour > 0) {
                if(formatedDuration.isNotEmpty()) formatedDuration += ", "
                formatedDuration += "$hour Jam"
            }
            if (minute > 0) {
                if(formatedDuration.isNotEmpty()) formatedDuration += ", "
                formatedDuration += "$minute Menit"
            }
        }
        if(formatedDuration.isEmpty()){
            formatedDuration = "0 Menit"
        }
        return formatedDuration
    }

    /**
     * Reads the ISO string as UTC and prints "day Month year, HH:mm" in the device zone, with the
     * full or three-letter month name chosen by monthFormat.
     */
    fun formatDayMonthTime(dateString: String?, monthFormat: MonthFormat): String {
        if (dateString == null || dateString.isEmpty()){
            return ""
        }
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val date = sdf.parse(dateString)
            // Writing the shared calendar turns the UTC instant into local date fields through its
            // device zone.
            calendar.time = date!!
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)
            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val formattedDate =if (monthFormat == MonthFormat.FULL) "$day ${monthNames[month]} $year" else "$day ${shortMonthNames[month]} $year"
            return "$formattedDate, ${timeFormat.format(date)}"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
        // Reached only from the catch block, since the try block always returns.
        return ""
    }

    /**
     * Same UTC parse as formatDayMonthTime but gives "day Mon - HH:mm" with the three-letter name
     * and no year; null, empty or failed input gives an empty string.
     */
    fun formatDayMonthWithTime(dateString: String?): String {
        if (dateString == null || dateString.isEmpty()){
            return ""
        }

        try {
            // This local formatter sets UTC and shadows the shared isoDateFormat field.
            val isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val date = isoDateFormat.parse(dateString)
            if (date != null){
                calendar.time = date
                val day = calendar.get(Calendar.DAY_OF_MONTH)
                val month = calendar.get(Calendar.MONTH)
                val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                return "$day ${shortMonthNames[month]} - ${timeFormat.format(date)}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Gives "day Mon year" with the three-letter month name through the shared calendar; a null
     * from parseIsoDate fails at the non-null assertion and is caught, giving an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDayMonthYearShort(dateString: String?): String {
        if (dateString == null || dateString.isEmpty()){
            return ""
        }
        return try {
            // Reads the digits as UTC, like formatDayMonthTime.
            val date = parseIsoDate(dateString)
            calendar.time = date!!
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)
            "$day ${shortMonthNames[month]} $year"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /** The date with its month in the given form: three letters or the full name. */
    fun formatDayMonthYear(dateString: String?, monthFormat: noice.app.enums.MonthFormat): String =
        if (monthFormat == noice.app.enums.MonthFormat.THREE_LETTER) formatDayMonthYearShort(dateString) else formatDayMonthYear(dateString)

    /**
     * Gives "day Month year" with the full month name through the shared isoDateFormat, which has
     * no zone set and so reads the digits in the device zone; null, empty or unparseable input
     * gives an empty string.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatDayMonthYear(dateString: String?): String {
        if (dateString == null || dateString.isEmpty()){
            return ""
        }
        return try {
            val date = isoDateFormat.parse(dateString)
            calendar.time = date!!
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)
            "$day ${monthNames[month]} $year"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Formats a Date as "day Month year" with the full name in the device zone; a null date fails
     * at the non-null assertion and gives an empty string.
     */
    fun formatDayMonthYearFromDate(date: Date?): String {
        return try {
            calendar.time = date!!
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val month = calendar.get(Calendar.MONTH)
            val year = calendar.get(Calendar.YEAR)
            "$day ${monthNames[month]} $year"
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Parses date as UTC with inputFormat, then reuses the same formatter with the target zone and
     * outPutFormat. Null input or a null parse result gives an empty string, while an unparseable
     * string throws ParseException to the caller.
     */
    fun reformatDateInZone(date: String?, inputFormat: String, outPutFormat: String, timeZone: TimeZone = TimeZone.getDefault()): String {
        if (date != null) {
            val df = SimpleDateFormat(inputFormat, Locale.ROOT)
            df.timeZone = TimeZone.getTimeZone("UTC") // input is parsed as UTC
            val dateS = df.parse(date)

            // change timezone
            df.timeZone = timeZone
            if (dateS != null) {
                df.applyPattern(outPutFormat)
                return df.format(dateS)
            }
        }
        return ""
    }

    /**
     * Turns 24-hour "HH:mm" into 12-hour "hh:mm a", e.g. "14:05" becomes "02:05 PM" in an English
     * locale; the marker text follows the locale, and unparseable input comes back unchanged.
     */
    fun formatTimeAmPm(time: String, locale: Locale = TextUtil.currentLocale()): String {
        return try {
            val inputFormat = SimpleDateFormat("HH:mm", locale)
            val outputFormat = SimpleDateFormat("hh:mm a", locale)
            val date = inputFormat.parse(time)
            date?.let { outputFormat.format(it) } ?: time // fallback kalau null
        } catch (e: ParseException) {
            e.printStackTrace()
            time
        }
    }

    /**
     * Gives epoch milliseconds for an ISO string read as UTC; 0L also comes back for unparseable
     * input.
     */
    fun parseIsoToMillis(dateStr: String?): Long {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT)
            sdf.timeZone = TimeZone.getTimeZone("UTC")
            // Null or empty input returns 0L; the digits are read as UTC.
            if (dateStr.isNullOrEmpty()) return 0L
            sdf.parse(dateStr)?.time ?: 0L
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * Formats epoch milliseconds in the device zone with the given locale; the default pattern
     * gives the full weekday name, a two-digit day and a short standalone month name, and a bad
     * pattern gives null.
     */
    fun formatMillis(millis: Long, pattern: String = "EEEE, dd LLL", locale: Locale = TextUtil.currentLocale()): String? {
        return try {
            SimpleDateFormat(pattern, locale).format(millis)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Reads the ISO string as UTC; null, empty or unparseable input gives null, and isToday and
     * formatDayMonthYearShort build on this.
     */
    fun parseIsoDate(dateString: String?): Date? {
        if (dateString == null || dateString.isEmpty()){
            return null
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }
        return try {
            sdf.parse(dateString)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Gives a zero-padded "yyyy-MM-dd" of the local date in the device zone through the shared
     * calendar, e.g. month 3 and day 7 end in "-03-07".
     */
    fun formatDateFromMillis(millis: Long): String {
        calendar.timeInMillis = millis
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH) + 1
        val day = calendar.get(Calendar.DAY_OF_MONTH)
        val monthString = if (month < 10) "0$month" else month.toString()
        val dayString = if (day < 10) "0$day" else day.toString()
        return "$year-$monthString-$dayString"
    }
    /**
     * Prints the instant as UTC digits with milliseconds and a literal Z, the form parseIsoDate
     * reads back to the same millisecond.
     */
    fun formatIsoTimestamp(millis: Long): String {
        return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(millis))
    }

    /**
     * Parses an HH:mm:ss time in the device zone; null or empty input uses the current UTC clock
     * time from formatCurrentTime, and a parse failure returns the Date() set first, the current
     * moment with its full date.
     */
    fun parseTime(time: String?): Date? {
        val sdf = SimpleDateFormat("HH:mm:ss", Locale.ROOT)
        var parsedTime: Date? = Date()
        try {
            if (time.isNullOrEmpty()){
                parsedTime = sdf.parse(formatCurrentTime("HH:mm:ss"))
            }else{
                parsedTime = sdf.parse(time)
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return parsedTime
    }

    /**
     * Splits on ":" and returns hour and minute with no range check: "09:30" and "09:30:15" give
     * (9, 30), while "9", "ab:30" or null give (null, null).
     */
    fun parseHourMinute(time: String?): Pair<Int?, Int?> {
        val parts = time?.split(":")
        val parsedHour = parts?.getOrNull(0)?.toIntOrNull()
        val parsedMinute = parts?.getOrNull(1)?.toIntOrNull()

        return if (parsedHour != null && parsedMinute != null) {
            Pair(parsedHour, parsedMinute)
        } else {
            null to null
        }
    }

    /**
     * Reads an HH:mm:ss clock time as UTC and prints the same moment in the device zone, e.g.
     * "01:00:00" becomes "08:00:00" on a UTC+7 device; null or unparseable input gives an empty
     * string.
     */
    @SuppressLint("SimpleDateFormat")
    fun formatTimeOfDay(time: String?): String {
        return try {
            val sdf = SimpleDateFormat("HH:mm:ss", Locale.ROOT).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }
            var parsedTime: Date? = null

            // First, try parsing the provided time string
            if (time != null) {
                try {
                    parsedTime = sdf.parse(time)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }else{
                return ""
            }

            // Then, try converting the parsed time to the default timezone
            val sdf2 = SimpleDateFormat("HH:mm:ss", Locale.ROOT).apply {
                timeZone = TimeZone.getDefault()
            }
            if (parsedTime != null){
                sdf2.format(parsedTime.time)
            }else{
                ""
            }
        } catch (e: ParseException) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Reads "yyyy-MM-dd HH:mm:ss" in the device zone and prints it in UTC, so on a UTC+7 device
     * 08:00:00 becomes 01:00:00, and times before 07:00:00 move to the previous day; empty or
     * unparseable input gives an empty string.
     */
    fun normalizeDateTime(dateString: String): String {
        if (dateString.isEmpty()){
            return ""
        }

        return try {
            val inputDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
            val outputDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).apply { timeZone = TimeZone.getTimeZone("UTC") }
            val date = inputDateFormat.parse(dateString)
            if (date != null){
                outputDateFormat.format(date)
            }else{
                ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Reads dateStr as UTC with pattern, so the default pattern gives UTC midnight of that day.
     * Null or empty input gives the current time rather than 0L, and an unparseable string throws
     * ParseException to the caller.
     */
    fun parseToMillis(dateStr: String?, pattern: String = "yyyy-MM-dd", locale: Locale = TextUtil.currentLocale()): Long {
        if (dateStr.isNullOrEmpty()) return System.currentTimeMillis()
        val df = SimpleDateFormat(pattern, locale).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return df.parse(dateStr)?.time ?: 0L
    }

    /**
     * Converts seconds to minutes, rounding up when the leftover fraction is at least 0.3: 75 s
     * (1.25) gives "1" and 80 s (1.33) gives "2"; null gives an empty string.
     */
    fun formatMinutesRounded(seconds: Long?): String {
        if (seconds != null) {
            val minutesFloat = seconds.toFloat() / 60
            val minutesInt = minutesFloat.toInt()
            val fraction = minutesFloat - minutesInt

            return if (fraction >= 0.3) {
                (minutesInt + 1).toString()
            } else {
                minutesInt.toString()
            }
        }
        return ""
    }

    /**
     * Uses the same buckets as shortTimeAgo with full Indonesian words and "lalu", starting from
     * epoch milliseconds: 3 days gives "3 hari lalu", 40 days "1 bulan lalu"; gaps under a minute
     * and future times give "1 detik lalu", and null gives an empty string.
     */
    fun formatTimeAgo(time: Long?): String {
        if (time != null){
            val oldTime = Date(time)
            val nowTime = Date()
            val dateDiff = nowTime.time - oldTime.time
            val minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
            val hour = TimeUnit.MILLISECONDS.toHours(dateDiff)
            val day = TimeUnit.MILLISECONDS.toDays(dateDiff).toInt()
            val yearDivider = 365
            val monthDivider = 30
            val weekDivider = 7
            if (day > 0) {
                // tahun
                if (day > yearDivider) {
                    return "${(day / (yearDivider))} tahun lalu"
                }
                //bulan
                else if (day > monthDivider) {
                    return "${(day / (monthDivider))} bulan lalu"
                }
                //minggu
                else if (day > weekDivider) {
                    return "${(day / (weekDivider))} minggu lalu"
                }
                return "$day hari lalu"
            }
            //Jam
            val hour2 = hour - (day * 24)
            if (hour2 > 0) {
                return "$hour2 jam lalu"
            }
            //Menit
            val minute2 = minute - (hour * 60)
            if (minute2 > 0) {
                return "$minute2 menit lalu"
            }
            return "1 detik lalu"
        }
        return ""
    }

    /**
     * Reads an ISO UTC string the same way as shortTimeAgo and labels its age with formatTimeAgo's
     * full-word buckets; null or unparseable input gives an empty string.
     */
    fun timeAgoFromIso(isoDate: String?): String {
        if (isoDate != null) {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT)
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // Convert first Date
                var dateOne: Date? = null
                try {
                    dateOne = sdf.parse(isoDate)
                } catch (e: ParseException) {
                    e.printStackTrace()
                    return ""
                }

                // Convert Second Date
                val sdfs = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT)
                sdfs.timeZone = TimeZone.getDefault()
                // A failed first parse has already returned an empty string, so dateOne is set
                // here.
                val formattedDate = sdfs.format(dateOne?.time)
                // Parsing the device-zone digits back in the device zone gives the same instant as
                // dateOne.
                val dateTwo = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ROOT).parse(formattedDate)

                val oldTime: Date = dateTwo ?: return ""
                val nowTime = Date()
                val dateDiff = nowTime.time - oldTime.time
                val minute = TimeUnit.MILLISECONDS.toMinutes(dateDiff)
                val hour = TimeUnit.MILLISECONDS.toHours(dateDiff)
                val day = TimeUnit.MILLISECONDS.toDays(dateDiff).toInt()
                val yearDivider = 365
                val monthDivider = 30
                val weekDivider = 7
                if (day > 0) {
                    // tahun
                    if (day > yearDivider) {
                        return "${(day / (yearDivider))} tahun lalu"
                    }
                    //bulan
                    else if (day > monthDivider) {
                        return "${(day / (monthDivider))} bulan lalu"
                    }
                    //minggu
                    else if (day > weekDivider) {
                        return "${(day / (weekDivider))} minggu lalu"
                    }

                    return "$day hari lalu"
                }
                //Jam
                val hour2 = hour - (day * 24)
                if (hour2 > 0) {
                    return "$hour2 jam lalu"
                }
                //Menit
                val minute2 = minute - (hour * 60)
                if (minute2 > 0) {
                    return "$minute2 menit lalu"
                }
                return "1 detik lalu"
            }
            catch (e: ParseException) {
            }

        }
        return ""
    }

    /**
     * Formats the current moment with the given pattern in UTC, not the device zone; isTimeBetween
     * and parseTime take "now" from here.
     */
    fun formatCurrentTime(formate: String): String {
        return try {
            val sdf = SimpleDateFormat(formate, Locale.ROOT)
            sdf.timeZone = TimeZone.getTimeZone("UTC")

            // Get the current date and time
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = System.currentTimeMillis()

            // Format the current date as a string
            sdf.format(calendar.time)
        }
        catch (e: ParseException) {""}
    }
}
