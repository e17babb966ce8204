package gr.valdelor.sportsbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;
import com.kaizengaming.betano.R;
import org.junit.Test;
import start.User;

/** S14 from the launcher by taps. */
public class CouponJobTest extends SportsbookJobs {
    /**
     * S14: the Coupon tab, logged out (CouponFragment): the full coupon's next football events of every league by start
     * time; the Favorite tab (api/frontrunners/) lists events by their favourite's price range, per sport. The harmless
     * mistake: a range no football favourite falls in (the first, 1.00 - 1.50), which shows no events.
     */
    @Test
    public void s14_couponAndFavourites() {
        User u = User.launch();
        u.tap("Coupon");
        u.waitFor("Carden");
        assertTrue(u.sees("Football") && u.sees("Dunmore"));
        u.scrollTo("Alcora"); // La Liga's, after Premier League's
        u.scrollTo("Akrata"); // and Super League's
        assertTrue(u.sees("Vrontou"));

        // From here the rows the list is told of add up to its rows, each insert at or before its end (the footer's too).
        RecyclerView.Adapter<?> list = u.<RecyclerView>view(R.id.rv_coupon).getAdapter();
        int[] rows = {list.getItemCount(), 0}; // rows told of, inserts past the end
        list.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { rows[0] = list.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) { rows[1] += start > rows[0] ? 1 : 0; rows[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { rows[0] -= count; }
        });
        u.scrollTo("Favorite");
        u.tap("Favorite");
        u.waitFor("1.00 - 1.50");
        assertTrue(u.sees("Football") && !u.sees("Carden") && !u.sees("Elston"));
        u.step(500); // the footer's post: an empty list counts no footer
        assertEquals(list.getItemCount(), rows[0]);

        u.scrollTo("Favorite"); // the filters above the list
        u.tap(R.id.sp_frontrunner_odds);
        u.tap("2.00 +");
        u.waitFor("Carden");
        assertTrue(u.sees("Alcora") && !u.sees("Elston"));
        u.scrollTo("Akrata");

        u.scrollTo("Favorite"); // the filters above the list
        u.tap(R.id.sp_frontrunner_odds);
        u.tap("1.50 - 2.00");
        u.waitFor("Elston");
        assertTrue(u.sees("Kastri") && !u.sees("Carden"));

        u.scrollTo("Favorite");
        u.tap(R.id.sp_frontrunner_sport);
        u.tap("Tennis");
        u.waitFor("C. Varga");
        assertTrue(u.sees("1.00 - 1.50") && !u.sees("Elston"));

        u.scrollTo("Full"); // back to the full coupon: its events, then the footer after them
        u.tap("Full");
        u.waitFor("Carden");
        u.step(500);
        assertEquals(list.getItemCount(), rows[0]);
        assertEquals(0, rows[1]);
    }
}
