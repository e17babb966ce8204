/*
 * Handles each poll response. When the server ends polling, it shows any campaign popups and
 * resets the attempt counter to 0; otherwise it schedules the next poll after the configured
 * interval.
 */
package gr.valdelor.sportsbook.helpers;

import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;

import gr.valdelor.sportsbook.models.MissionPollingDto;

class PollCallback extends SuccessCallback< BaseResponse< MissionPollingDto > >
{
    final PollRunnable runnable;

    PollCallback( PollRunnable runnable )
    {
        this.runnable = runnable;
    }

    @Override
    public void accept( BaseResponse< MissionPollingDto > data )
    {
        MissionPollingDto dto = data.getData();
        // A null endPolling counts as not ended, so polling continues.
        if( dto.endPolling() != null && dto.endPolling() )
        {
            if( dto.getMissionCampaigns() != null )
            {
                MissionManager.showCampaignPopups( runnable.task.activity, dto.getMissionCampaigns() );
            }
            MissionManager.pollAttempts = 0;
        }
        else
        {
            int interval = SiteConfigManager.getInstance().getServerConfig().getMissionPollingInterval();
            runnable.task.schedulePoll( interval );
        }
    }
}
