/*
 * Maps reward type codes to icons and labels and tracks when a free-spins reminder was last shown.
 * typeFromFlags turns three booleans into the code that getIconForType and getLabelForType read: 0
 * free spins, 1 golden chips, 3 free games, 2, 4 and 5 for pairs of them, and 6 for all three.
 * saveReminderTime stores the current time under FREE_SPINS_ID, and isReminderDue reads it back to
 * tell whether a day has passed. The reminder object itself lives only in the singleton's memory.
 */
package common.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;

import com.kaizengaming.betano.R;

import common.models.FreeSpinsReminderDto;

import java.util.Calendar;
import java.util.Date;

public class FreeSpinsHelper {
    private static FreeSpinsHelper INSTANCE = new FreeSpinsHelper();

    private FreeSpinsReminderDto reminder;

    public static FreeSpinsHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Codes outside 0 to 6, including the -1 from typeFromFlags, fall through to the gift icon.
     */
    public static Drawable getIconForType(int type) {
        switch(type) {
            case 1:
                return AppUtils.getDrawable(R.drawable.ic_golden_chips);
            case 2:
            case 4:
            case 6:
                return AppUtils.getDrawable(R.drawable.ic_free_spins_golden_chips);
            case 0:
            case 3:
            case 5:
            default:
                return AppUtils.getDrawable(R.drawable.gift_walk);
        }
    }

    /**
     * Unknown codes, including -1, give an empty label. The single "%s" formats only copy the
     * string.
     */
    public static String getLabelForType(int type) {
        switch(type) {
            case 1:
                return String.format("%s", AppUtils.getString(R.string.casino___golden_chips));
            case 0:
                return String.format("%s", AppUtils.getString(R.string.casino___free_spins));
            case 2:
                return String.format("%s & %s", AppUtils.getString(R.string.casino___free_spins), AppUtils.getString(R.string.casino___golden_chips));
            case 4:
                return String.format("%s & %s", AppUtils.getString(R.string.casino___golden_chips), AppUtils.getString(R.string.casino___free_games));
            case 6:
                return String.format("%s", AppUtils.getString(R.string.casino___rewards));
            case 3:
                return String.format("%s", AppUtils.getString(R.string.casino___free_games));
            case 5:
                return String.format("%s & %s", AppUtils.getString(R.string.casino___free_spins), AppUtils.getString(R.string.casino___free_games));
            default:
                return "";
        }
    }

    public boolean isReminderDue(Context context) {
        android.content.SharedPreferences preferences =
                PreferenceManager.getDefaultSharedPreferences(context);

        // With nothing saved, the default -1 puts the time just before the epoch, so the reminder
        // counts as due.
        long startupTimeMillis = preferences.getLong("FREE_SPINS_ID", -1);

        Date startupDate = new Date(startupTimeMillis);

        Calendar startup = Calendar.getInstance();
        startup.setTime(startupDate);

        long millisNow = Calendar.getInstance().getTimeInMillis();
        long millisToCompare = startup.getTimeInMillis();

        // Integer division counts whole days: 25 hours after saving gives 1 and makes the reminder
        // due, while 23 hours gives 0. The Calendar round trip leaves the millisecond value
        // unchanged.
        long daysSince = (millisNow - millisToCompare) / (1000 * 60 * 60 * 24);
        return daysSince >= 1;
    }

    public FreeSpinsReminderDto getReminder() {
        return reminder;
    }

    public void setReminder(FreeSpinsReminderDto reminder) {
        this.reminder = reminder;
    }

    public void saveReminderTime() {
        PreferenceUtils.putLong("FREE_SPINS_ID", new Date().getTime());
    }

    /**
     * Order matters: the three-flag case is tested first, then the pairs, then the single flags,
     * and no flag at all gives -1.
     */
    public static int typeFromFlags(boolean hasFreeSpins, boolean hasGoldenChips, boolean hasFreeGames) {
        if(hasFreeSpins && hasGoldenChips && hasFreeGames) {
            return 6;
        } else if(hasFreeSpins && hasGoldenChips) {
            return 2;
        } else if(hasFreeSpins && hasFreeGames) {
            return 5;
        } else if(hasGoldenChips && hasFreeGames) {
            return 4;
        } else if(hasFreeSpins) {
            return 0;
        } else if(hasGoldenChips) {
            return 1;
        } else if(hasFreeGames) {
            return 3;
        }
        return -1;
    }
}
