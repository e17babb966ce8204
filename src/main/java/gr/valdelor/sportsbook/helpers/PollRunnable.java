/*
 * Sends one mission-status poll for the task's list with the current shared attempt count, using
 * PollCallback as the success handler and no error handler.
 */
package gr.valdelor.sportsbook.helpers;

import gr.valdelor.sportsbook.models.MissionPollingDto;
import gr.valdelor.sportsbook.controllers.SportsbookApi;

class PollRunnable implements Runnable
{
    final MissionPollTask task;

    PollRunnable( MissionPollTask task )
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        new SportsbookApi<MissionPollingDto>().pollMissionStatus( task.list, MissionManager.pollAttempts, new PollCallback( this ), null );
    }
}
