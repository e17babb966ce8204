/*
 * Labels a timestamp with the localized "today" string when it falls on the current calendar day,
 * and otherwise formats it with the given pattern.
 */
package common.helpers

import com.kaizengaming.betano.R
import java.util.Calendar
import java.util.GregorianCalendar

class DateLabels {
    companion object {
        fun formatDate(dateInMillis: Long, dateFormat: String): String {
            val date = GregorianCalendar()
            date.timeInMillis = dateInMillis
            val now = GregorianCalendar()
            // Both year and day of year must match in the default time zone; day of year alone
            // would also match the same date in other years.
            return if (date[Calendar.YEAR] == now[Calendar.YEAR] && date[Calendar.DAY_OF_YEAR] == now[Calendar.DAY_OF_YEAR]) {
                AppUtils.getString(R.string.generic___today)
            } else {
                AppUtils.formatTimestamp(dateInMillis, dateFormat)
            }
        }
    }
}
