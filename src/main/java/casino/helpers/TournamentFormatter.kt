/*
 * Formats countdown durations and picks icons for tournament and mission screens. getTimeParts and
 * formatRemaining both split milliseconds into days, hours of the day, minutes of the hour and
 * seconds of the minute, then decide per unit whether to hide it. getTimeParts returns the pieces,
 * while formatRemaining joins them with localized abbreviations. The two icon methods map numeric
 * ids to resources, with a default for any other id.
 */
package casino.helpers

import android.graphics.drawable.Drawable
import casino.enums.CountdownUnit
import com.kaizengaming.betano.R
import common.helpers.AppUtils
import java.util.concurrent.TimeUnit

object TournamentFormatter {
    /**
     * Converts a countdown time to parsed into days, hours, minutes and seconds.
     *
     * @param initialMilliseconds The countdown to parse, in milliseconds.
     * @return A map of CountdownUnit.* and the number of that unit in this countdown.
     */
    fun getTimeParts(initialMilliseconds: Long): HashMap<CountdownUnit, String> {
        val timeUnits = HashMap<CountdownUnit, String>()

        // Each unit after days is the remainder of its own total, so 90,061,000 ms gives 1 day, 1
        // hour, 1 minute and 1 second.
        val days = TimeUnit.MILLISECONDS.toDays(initialMilliseconds)
        val hours = TimeUnit.MILLISECONDS.toHours(initialMilliseconds) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(initialMilliseconds) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(initialMilliseconds) % 60

        // Hiding cascades, so a unit is blanked only if it and every larger unit are zero. For
        // example, 125,000 ms gives empty days and hours, MINUTES 2 and SECONDS 5, while 3,605,000
        // ms keeps MINUTES as 0 between 1 hour and 5 seconds. Zero ms blanks all four units.
        val hideDays = days <= 0
        val hideHours = hideDays && hours <= 0
        val hideMinutes = hideHours && minutes <= 0
        val hideSeconds = hideMinutes && seconds <= 0

        timeUnits.put(CountdownUnit.DAYS, if (hideDays) "" else days.toString())
        timeUnits.put(CountdownUnit.HOURS, if (hideHours) "" else hours.toString())
        timeUnits.put(CountdownUnit.MINUTES, if (hideMinutes) "" else minutes.toString())
        timeUnits.put(CountdownUnit.SECONDS, if (hideSeconds) "" else seconds.toString())

        return timeUnits
    }

    /**
     * Converts a countdown time to a human-readable remaining time.
     *
     * @param initialMilliseconds The countdown to parse, in milliseconds.
     * @param manageDisplayByFlag Whether leading zero units are omitted.
     * @param skipEmptyValues Whether trailing zero units are omitted.
     * @return The formatted remaining time.
     */
    fun formatRemaining(
        initialMilliseconds: Long,
        manageDisplayByFlag: Boolean,
        skipEmptyValues: Boolean
    ): String {
        val days = TimeUnit.MILLISECONDS.toDays(initialMilliseconds)
        val hours = TimeUnit.MILLISECONDS.toHours(initialMilliseconds) % 24
        val minutes = TimeUnit.MILLISECONDS.toMinutes(initialMilliseconds) % 60
        val seconds = TimeUnit.MILLISECONDS.toSeconds(initialMilliseconds) % 60

        var hideDays = false
        var hideHours = false
        var hideMinutes = false
        var hideSeconds = false

        // Leading zero units are hidden here exactly as in getTimeParts.
        if (manageDisplayByFlag) {
            hideDays = days <= 0
            hideHours = hideDays && hours <= 0
            hideMinutes = hideHours && minutes <= 0
            hideSeconds = hideMinutes && seconds <= 0
        }

        // This pass walks upward from seconds and reassigns each larger flag only while the
        // smaller unit is hidden, which overrides the leading pass. With 3,600,000 ms it hides
        // seconds and minutes but keeps hours; with 3,605,000 ms the seconds stay, so minutes keep
        // their earlier flag and 0 minutes still show.
        if (skipEmptyValues) {
            hideSeconds = seconds <= 0
            if (hideSeconds) {
                hideMinutes = minutes <= 0
            }

            if (hideMinutes) {
                hideHours = hours <= 0
            }

            if (hideHours) {
                hideDays = days <= 0
            }
        }

        // Each unit is written as its count, then a localized abbreviation, then a space; seconds
        // get no trailing space.
        val builder = StringBuilder()
        if (!hideDays) {
            builder.append(
                String.format(
                    "%d%s ",
                    days,
                    AppUtils.getString(R.string.casino_tournament___time_remaining_days_abbreviated)
                )
            )
        }
        if (!hideHours) {
            builder.append(
                String.format(
                    "%d%s ",
                    hours,
                    AppUtils.getString(R.string.casino_tournament___time_remaining_hours_abbreviated)
                )
            )
        }
        if (!hideMinutes) {
            builder.append(
                String.format(
                    "%d%s ",
                    minutes,
                    AppUtils.getString(R.string.casino_tournament___time_remaining_minutes_abbreviated)
                )
            )
        }

        // When every unit is hidden, as for 0 ms with either option on, the seconds part is still
        // appended, so the result is never empty.
        if (!hideSeconds || builder.length == 0) {
            builder.append(
                String.format(
                    "%d%s", seconds,
                    AppUtils.getString(R.string.casino_tournament___time_remaining_seconds_abbreviated)
                )
            )
        }

        return builder.toString()
    }

    /**
     * Returns a drawable resource id. Several codes share one icon, and every unlisted code takes
     * the default branch.
     */
    fun getRewardIcon(rewardType: Int): Int {
        when (rewardType) {
            1, 5 -> return R.drawable.ic_mission_reward_fullbets
            11 -> return R.drawable.ic_mission_reward_goldenchips
            7 -> return R.drawable.ic_freespins_missions_reward
            8, 9 -> return R.drawable.ic_mission_reward_freebet
            else -> return R.drawable.ic_missions_reward_realmoney
        }
    }

    /**
     * Unlike getRewardIcon, this resolves the Drawable through AppUtils, and any id outside 2 to 5
     * gets the default icon.
     */
    fun getTournamentTypeIcon(gameTypeId: Int): Drawable {
        when (gameTypeId) {
            2 -> return AppUtils.getDrawable(R.drawable.icon_tournament_type_stake_counter)
            3 -> return AppUtils.getDrawable(R.drawable.icon_tournament_type_win_multiplier)
            4 -> return AppUtils.getDrawable(R.drawable.icon_tournament_type_events_in_a_row)
            5 -> return AppUtils.getDrawable(R.drawable.icon_tournament_type_best_score)
            else -> return AppUtils.getDrawable(R.drawable.icon_tournament_type_round_counter)
        }
    }
}
