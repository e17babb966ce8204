/*
 * Holds the app-wide mission list and the subset whose opt-in window contains the current time.
 * The list is fetched through SportsbookApi, and the last successful refresh time is stored in
 * default shared preferences. A single instance, created at class load, registers a foreground
 * listener that refetches when that stored time is over 30 minutes old. Most network entry points
 * do nothing when missions are disabled in the server config. It also starts mission-status
 * polling through MissionPollTask, notifies registered MissionsListeners after an opt-in request,
 * and shows start and campaign dialogs.
 */
package gr.valdelor.sportsbook.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.NetworkMonitor;
import common.helpers.SiteConfigManager;
import common.helpers.SuccessCallback;
import common.models.BaseResponse;
import common.activities.BaseBettingActivity;
import common.operation.common.ListenerRegistry;

import gr.valdelor.sportsbook.activities.BaseActivity;
import gr.valdelor.sportsbook.controllers.SportsbookApi;
import gr.valdelor.sportsbook.helpers.dialogs.MissionProgressDialog;
import gr.valdelor.sportsbook.helpers.dialogs.MissionStartDialog;
import gr.valdelor.sportsbook.models.MissionArrayHolderDto;
import gr.valdelor.sportsbook.models.MissionCampaignSingleHolderDto;
import gr.valdelor.sportsbook.models.MissionDto;
import gr.valdelor.sportsbook.models.MissionSingleHolderDto;
import gr.valdelor.sportsbook.models.missions.MissionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MissionManager extends ListenerRegistry<MissionManager.MissionsListener>
{
    /**
     * Created eagerly at class load, so the constructor's foreground listener is registered as
     * soon as the class is first used.
     */
    private static final MissionManager instance = new MissionManager();

    /**
     * Shared by every poll chain. It is incremented before each poll is posted, sent with each
     * request, and reset to 0 by PollCallback when the server ends polling.
     */
    static int pollAttempts = 0;

    /**
     * missions is the last list passed to setMissions, held by reference. optedInMissions is its
     * subset inside the opt-in window and stays null until refreshOptInState first runs.
     */
    private ArrayList< MissionDto > missions, optedInMissions;
    /**
     * Used as a set of mission ids already in optedInMissions, so each mission is added once and
     * expired ones can be detected for removal.
     */
    private HashMap< Integer, Boolean > optedInIds;

    private MissionManager()
    {
        // The listener key string is also the preference key read by getLastRefreshTime.
        NetworkMonitor.getInstance().registerListener( "LAST_MISSIONS_REFRESH", new NetworkMonitor.ForegroundListener()
        {
            @Override
            public void onForeground()
            {
                // refresh when the last refresh is older than 30 minutes
                if( System.currentTimeMillis() > getLastRefreshTime() + 1800000L )
                {
                    // With no stored time the default is 0, so the first foreground always
                    // refreshes; a refresh done 20 minutes earlier (1200000 ms) does not trigger
                    // one.
                    refreshMissions();
                }
            }

            @Override
            public void onBackground()
            {
            }
        } );
    }

    public static MissionManager getInstance()
    {
        return instance;
    }

    public boolean isAnonymousNavigationEnabled()
    {
        return SiteConfigManager.getInstance().getServerConfig().isMissionsAnonymousNavigationEnabled();
    }

    private static long getLastRefreshTime()
    {
        return PreferenceManager.getDefaultSharedPreferences( AppUtils.getContext() ).getLong( "LAST_MISSIONS_REFRESH", 0 );
    }

    /**
     * apply persists in the background, while reads in this process see the new value at once.
     */
    private static void saveLastRefreshTime( long time )
    {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences( AppUtils.getContext() ).edit();
        editor.putLong( "LAST_MISSIONS_REFRESH", time );
        editor.apply();
    }

    /**
     * Returns without calling back when missions are disabled or the response is null. No error
     * callback is passed, so callback may never run.
     */
    public static void fetchMissionArticleUrl( BaseActivity activity, int missionId, SuccessCallback< String > callback )
    {
        if( !SiteConfigManager.getInstance().getServerConfig().isMissionsEnabled() )
        {
            return;
        }

        SuccessCallback< BaseResponse< MissionSingleHolderDto > > successCallback = new SuccessCallback< BaseResponse< MissionSingleHolderDto > >()
        {
            @Override
            public void accept( BaseResponse< MissionSingleHolderDto > data )
            {
                if( data != null )
                {
                    callback.accept( data.getData().getMission().getArticleUrl() );
                }
            }
        };

        new SportsbookApi<MissionSingleHolderDto>().getMission( missionId, successCallback, null );
    }

    /**
     * A fresh empty list is returned when nothing is loaded, so changes made to it are not kept.
     */
    private ArrayList< MissionDto > getMissionsOrEmpty()
    {
        return missions == null ? new ArrayList<>() : missions;
    }

    /**
     * Before the first opt-in refresh this falls back to all missions; afterwards it returns the
     * opt-in subset, even when that subset is empty.
     */
    public ArrayList< MissionDto > getOptedInMissions()
    {
        return optedInMissions == null ? getMissionsOrEmpty() : optedInMissions;
    }

    /**
     * The zero-delay TimerTask runs once on the Timer's own thread, and cancelling in finally ends
     * that thread even if the task throws. The task only posts to the main looper, so each poll
     * request starts from the main thread.
     */
    public static void startPolling( BaseActivity activity, ArrayList< String > list )
    {
        if( !SiteConfigManager.getInstance().getServerConfig().isMissionsEnabled() )
        {
            return;
        }
        final MissionPollTask task = new MissionPollTask( list, activity );
        final Timer timer = new Timer();
        timer.schedule( new TimerTask()
        {
            @Override
            public void run()
            {
                try
                {
                    task.run();
                }
                finally
                {
                    timer.cancel();
                }
            }
        }, 0L );
    }

    /**
     * The refresh time is saved only on success, so after a failed request the foreground check
     * stays due.
     */
    public static void refreshMissions()
    {
        if( !SiteConfigManager.getInstance().getServerConfig().isMissionsEnabled() )
        {
            return;
        }

        SuccessCallback< BaseResponse< MissionArrayHolderDto > > successCallback = new SuccessCallback< BaseResponse< MissionArrayHolderDto > >()
        {
            @Override
            public void accept( BaseResponse< MissionArrayHolderDto > data )
            {
                ArrayList< MissionDto > missions = data.getData().getMissionsList();
                if( missions != null )
                {
                    getInstance().setMissions( missions );
                }
                // setMissions already reset the opt-in state when a list arrived. This reset also
                // covers responses without a list, rebuilding from the previously stored missions.
                getInstance().refreshOptInState( true );
                saveLastRefreshTime( System.currentTimeMillis() );
            }
        };

        new SportsbookApi<MissionArrayHolderDto>().getMissions( successCallback, null );
    }

    /**
     * Stores any returned missions, then counts only an explicit true from hasSucceeded as
     * success, which shows the start dialog and runs afterLoaded. A null or false result shows an
     * alert with the message, or empty text, and afterLoaded does not run.
     */
    public void handleMissionResult( MissionArrayHolderDto data, MissionModel model, BaseBettingActivity activity, Runnable afterLoaded )
    {
        if( data.getMissionsList() != null )
        {
            setMissions( data.getMissionsList() );
        }

        if( data.hasSucceeded() != null && data.hasSucceeded() )
        {
            new MissionStartDialog( activity, R.style.CustomPopupDialog, model, data.getMessage() ).show();
            if( afterLoaded != null )
            {
                afterLoaded.run();
            }
            return;
        }

        String alertMessage = data.getMessage() == null ? "" : data.getMessage();

        AppUtils.showAlertDialog( activity, null, alertMessage );
    }

    /**
     * Calls neither callback when missions are disabled; otherwise it sends the hideMission
     * request for the id.
     */
    public void loadMission( int missionId, SuccessCallback< BaseResponse< MissionArrayHolderDto > > successCallback, SuccessCallback< VolleyError > errorCallback )
    {
        if( !SiteConfigManager.getInstance().getServerConfig().isMissionsEnabled() )
        {
            return;
        }
        new SportsbookApi<MissionArrayHolderDto>().hideMission( missionId, successCallback, errorCallback );
    }

    /**
     * Listeners are told before the caller's callback runs, on every success, without the response
     * being read.
     */
    private SuccessCallback< BaseResponse< MissionArrayHolderDto > > wrapCallback( SuccessCallback< BaseResponse< MissionArrayHolderDto > > originalCallback )
    {
        return new SuccessCallback< BaseResponse< MissionArrayHolderDto > >()
        {
            @Override
            public void accept( BaseResponse< MissionArrayHolderDto > data )
            {
                for( MissionManager.MissionsListener listener : getListeners() )
                {
                    listener.onMissionsChanged();
                }
                // Call the original callback
                originalCallback.accept( data );
            }
        };
    }

    /**
     * Sends the optInMission request with the wrapped success callback so MissionsListeners hear
     * of it first; the error callback is passed through unchanged.
     */
    public void loadMissionAndNotify( int missionId, SuccessCallback< BaseResponse< MissionArrayHolderDto > > successCallback, SuccessCallback< VolleyError > errorCallback )
    {
        SuccessCallback< BaseResponse< MissionArrayHolderDto > > wrapCallback = wrapCallback( successCallback );
        new SportsbookApi<MissionArrayHolderDto>().optInMission( missionId, wrapCallback, errorCallback );
    }

    /**
     * A null or empty list shows nothing; otherwise one progress dialog is shown per campaign, in
     * list order.
     */
    static void showCampaignPopups( BaseActivity activity, ArrayList< MissionCampaignSingleHolderDto > list )
    {
        if( list == null || list.isEmpty() )
        {
            return;
        }

        for( MissionCampaignSingleHolderDto holder : list )
        {
            new MissionProgressDialog( activity, R.style.CustomPopupDialog, holder ).show();
        }
    }

    /**
     * Returns true when any mission entered or left the opt-in set. The window is exclusive at
     * both ends: with optinFrom 1000 and optinTo 2000, now 1500 adds the mission, now 2500 removes
     * a previously added one, and now exactly 1000 or 2000 changes nothing. With reset true, both
     * collections start empty, so removal only fires for an id added earlier in the same pass.
     */
    public boolean refreshOptInState( boolean reset )
    {
        boolean changed = false;
        final long now = System.currentTimeMillis();
        if( optedInMissions == null )
        {
            optedInMissions = new ArrayList<>();
        }
        if( optedInIds == null )
        {
            optedInIds = new HashMap<>();
        }
        if( reset )
        {
            optedInIds.clear();
            optedInMissions.clear();
        }
        for( MissionDto dto : MissionManager.getInstance().getMissionsOrEmpty() )
        {
            if( now > dto.getOptinFrom() && now < dto.getOptinTo() && !optedInIds.containsKey( dto.getId() ) )
            {
                optedInMissions.add( dto );
                optedInIds.put( dto.getId(), true );
                changed = true;
            }
            else if( now < dto.getOptinFrom() || now > dto.getOptinTo() )
            {
                if( optedInIds.containsKey( dto.getId() ) )
                {
                    optedInMissions.remove( dto );
                    optedInIds.remove( dto.getId() );
                    // Dropping a mission whose window has passed starts a full refetch from the
                    // server.
                    refreshMissions();
                    changed = true;
                }
            }
        }
        return changed;
    }

    /**
     * Replaces the list and rebuilds the opt-in subset from scratch.
     */
    public void setMissions( ArrayList< MissionDto > missions )
    {
        this.missions = missions;
        refreshOptInState( true );
    }

    public interface MissionsListener
    {
        void onMissionsChanged();
    }
}
