/*
 * Drives mission-status polling. Each schedulePoll bumps MissionManager.pollAttempts and posts a
 * PollRunnable to the main thread after the given delay, and PollCallback calls it again until
 * polling ends.
 */
package gr.valdelor.sportsbook.helpers;

import android.os.Handler;
import android.os.Looper;

import gr.valdelor.sportsbook.activities.BaseActivity;

import java.util.ArrayList;
import java.util.TimerTask;

class MissionPollTask extends TimerTask
{
    final ArrayList list;
    final BaseActivity activity;

    MissionPollTask( ArrayList list, BaseActivity activity )
    {
        this.list = list;
        this.activity = activity;
    }

    void schedulePoll( int interval )
    {
        MissionManager.pollAttempts++;
        new Handler( Looper.getMainLooper() ).postDelayed( new PollRunnable( this ), interval );
    }

    @Override
    public void run()
    {
        schedulePoll( 0 );
    }
}
