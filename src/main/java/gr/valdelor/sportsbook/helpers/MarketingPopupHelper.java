/*
 * Builds and shows a marketing dialog from a MarketingAction. The action type picks the button
 * text and what the bottom button does: 13 adds to the betslip, 14 opens an article, and 15 or 16
 * present an event. For type 13 it also fetches the event. On success, bindEventDetails fills the
 * header as a pre-match event. On failure, onEventLoadFailed subscribes to live updates through
 * SignalRClient, and AddToBetslipLiveEventListener then rebinds the header as a live event on each
 * change. Both the close button and the bottom button schedule release of that event before
 * dismissing. bindEventToLayouts is the shared step that writes score, clock, market and selection
 * text into the header layouts.
 */
package gr.valdelor.sportsbook.helpers;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.PasswordDialogHelper;

import gr.valdelor.sportsbook.activities.MainActivity;
import gr.valdelor.sportsbook.controllers.SportsbookController;
import gr.valdelor.sportsbook.models.EventIdDto;
import gr.valdelor.sportsbook.models.HomeAwayDto;
import gr.valdelor.sportsbook.models.SelectionDto;
import gr.valdelor.sportsbook.models.actions.AddToBetslipAction;
import gr.valdelor.sportsbook.models.actions.MarketingAction;
import gr.valdelor.sportsbook.models.actions.OpenArticleAction;
import gr.valdelor.sportsbook.models.actions.PresentEventAction;
import gr.valdelor.sportsbook.models.events.EventDto;
import gr.valdelor.sportsbook.models.events.LiveEventDto;
import gr.valdelor.sportsbook.signalR.SignalRClient;
import gr.valdelor.sportsbook.viewModels.EventViewModel;
import gr.valdelor.sportsbook.viewModels.LiveEventViewModel;
import gr.valdelor.sportsbook.viewModels.BaseMarketViewModel;
import gr.valdelor.sportsbook.viewModels.SelectionViewModel;

import java.util.Locale;

import kotlin.Unit;

public class MarketingPopupHelper extends PasswordDialogHelper
{
    /**
     * Success path of the event fetch in showMarketingDialog. It binds the fetched event with
     * isLive false, so the score row is hidden and only the market and selection text are filled.
     * Returning Unit lets the callback lambda return this call's value directly.
     */
    private static Unit bindEventDetails( LinearLayout layoutHeader, LinearLayout layoutScoreHeader, AddToBetslipAction action, EventIdDto eventIdDto )
    {
        bindEventToLayouts( eventIdDto.getEvent(), layoutHeader, layoutScoreHeader, action, false );
        return Unit.INSTANCE;
    }

    /**
     * Error path of the same fetch; the error itself is not inspected. The event id is added as a
     * subscription and the connection is ensured. An AddToBetslipLiveEventListener is then set so
     * later event changes bind the same layouts as a live event.
     */
    private static Unit onEventLoadFailed( AddToBetslipAction action, LinearLayout layoutHeader, LinearLayout layoutScoreHeader, VolleyError error )
    {
        ( SignalRClient.getInstance().addEventSubscription( action.getEventId() ) ).ensureConnected();
        SignalRClient.getInstance().getSubscriptionManager().setEventListener( new AddToBetslipLiveEventListener( layoutHeader, layoutScoreHeader, action ) );
        return Unit.INSTANCE;
    }

    /**
     * Nothing is shown for a null action or for a type outside 13 to 16. All view lookups and
     * setup sit in one try block, so an exception thrown before show is logged and the dialog
     * never appears.
     */
    static void showMarketingDialog( final MainActivity activity, final MarketingAction action )
    {
        if( action == null )
        {
            return;
        }

        View dialogLayout = activity.getLayoutInflater().inflate( R.layout.dialog_marketing_dialog, null );

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder( activity );
        dialogBuilder.setView( dialogLayout );

        final AlertDialog dialog = dialogBuilder.create();
        // Taps outside the dialog do not close it; the close button and the bottom button are the
        // dismiss paths set up here.
        dialog.setCanceledOnTouchOutside( false );
        try
        {
            final ImageView bannerImage = ( ImageView ) dialogLayout.findViewById( R.id.img_action );
            final TextView title = ( TextView ) dialogLayout.findViewById( R.id.tv_title );
            final TextView message = ( TextView ) dialogLayout.findViewById( R.id.tv_message );
            final LinearLayout llAddToBetslipHolder = ( LinearLayout ) dialogLayout.findViewById( R.id.ll_add_to_betslip_holder );
            final LinearLayout llAddToBetslipScoreHolder = dialogLayout.findViewById( R.id.ll_add_to_betslip_score_holder );
            final Button btnBottom = ( AppCompatButton ) dialogLayout.findViewById( R.id.btn_bottom );
            final ImageButton ibCloseDialog = ( ImageButton ) dialogLayout.findViewById( R.id.ib_close_dialog );

            ibCloseDialog.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( final View v )
                {
                    // For type 13 the event fetched below may have been subscribed for live
                    // updates, so closing schedules its release before dismissing.
                    if( action.getType() == 13 )
                    {
                        SignalRClient.getInstance().scheduleRelease( 0, ( ( AddToBetslipAction ) action ).getEventId(), null, false );
                    }
                    dialog.dismiss();
                }
            } );

            String buttonText = action.getButtonTitle();
            final Runnable runnableAction;
            // Each case chooses a fallback button text when the action has none, decides whether
            // the event holders stay visible, and builds the runnable the bottom button will run.
            switch( action.getType() )
            {
                case 13: // add to betslip
                    if( AppUtils.isNonEmptyString( buttonText ) == false )
                    {
                        buttonText = AppUtils.getString( R.string.marketing_popup___add_to_betslip );
                    }
                    final AddToBetslipAction atbAction = ( AddToBetslipAction ) action;

                    // The fetch completes asynchronously, usually after show, so the holders are
                    // filled in later by bindEventDetails, or by the live listener if the fetch
                    // fails.
                    new SportsbookController().fetchEventId( atbAction.getEventId(), "", "", true,
                            /* success callback */ ( eventIdDto -> bindEventDetails( llAddToBetslipHolder, llAddToBetslipScoreHolder, atbAction, eventIdDto ) ),
                            /* error callback */ ( ( data ) -> onEventLoadFailed( atbAction, llAddToBetslipHolder, llAddToBetslipScoreHolder, data ) ) );

                    runnableAction = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            // Releases the event before handing the action's selection ids to
                            // NotificationActionHandler.parseSelections.
                            SignalRClient.getInstance().scheduleRelease( 0, atbAction.getEventId(), null, false );
                            NotificationActionHandler.parseSelections( atbAction.getSelectionsIds() );
                        }
                    };
                    break;
                case 14: // open article
                    if( AppUtils.isNonEmptyString( buttonText ) == false )
                    {
                        buttonText = AppUtils.getString( R.string.marketing_popup___learn_more );
                    }
                    // No event is fetched for article actions, so both event holders are hidden.
                    llAddToBetslipHolder.setVisibility( View.GONE );
                    llAddToBetslipScoreHolder.setVisibility( View.GONE );
                    runnableAction = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final OpenArticleAction oaAction = ( OpenArticleAction ) action;
                            activity.openWebView( activity, null, oaAction.getArticleId(), true );
                        }
                    };
                    break;
                case 15: // present event
                // Types 15 and 16 share this path; the type itself is passed on to presentEvent.
                case 16:
                    if( AppUtils.isNonEmptyString( buttonText ) == false )
                    {
                        buttonText = AppUtils.getString( R.string.marketing_popup___play_now );
                    }
                    llAddToBetslipHolder.setVisibility( View.GONE );
                    llAddToBetslipScoreHolder.setVisibility( View.GONE );
                    runnableAction = new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            final PresentEventAction psAction = ( PresentEventAction ) action;
                            NotificationActionHandler.presentEvent( activity, action.getType(), psAction.getEventId(), "", false, 100 );
                        }
                    };
                    break;
                default:
                    // Unknown types return before any text is set or show is called, so the
                    // created dialog is never displayed.
                    return;
            }

            btnBottom.setText( buttonText );
            // Glide loads the artwork asynchronously into the banner view.
            Glide.with( activity ).load( action.getArtworkUrl() ).into( bannerImage );
            // A missing or empty title or message hides its view instead of leaving blank text.
            if( AppUtils.isNonEmptyString( action.getTitle() ) )
            {
                title.setText( action.getTitle() );
            }
            else
            {
                title.setVisibility( View.GONE );
            }
            if( AppUtils.isNonEmptyString( action.getMessage() ) )
            {
                message.setText( action.getMessage() );
            }
            else
            {
                message.setVisibility( View.GONE );
            }

            btnBottom.setOnClickListener( new View.OnClickListener()
            {
                @Override
                public void onClick( View view )
                {
                    // Runs the type-specific action, then dismisses. For type 13 this and the
                    // close button are the two places that release the event.
                    runnableAction.run();
                    dialog.dismiss();
                }
            } );

            dialog.show();
        }
        catch( Exception e )
        {
            AppUtils.logException( e );
        }
    }

    /**
     * Fills the popup's event header, and a null event hides both layouts. When isLive is true,
     * the event must be a LiveEventDto, since it is cast without a check; the score row then shows
     * the score and, depending on the sport, a clock or a period. In every non-null case the
     * market title and selection text come from the selection whose id equals the action's
     * selection ids.
     */
    static void bindEventToLayouts( EventDto event, LinearLayout layoutHeader, LinearLayout layoutScoreHeader, AddToBetslipAction action, boolean isLive )
    {
        if( event == null )
        {
            layoutHeader.setVisibility( View.GONE );
            layoutScoreHeader.setVisibility( View.GONE );
            return;
        }

        layoutHeader.setVisibility( View.VISIBLE );
        if( isLive )
        {
            LiveEventDto liveEvent = ( LiveEventDto ) event;
            layoutScoreHeader.setVisibility( View.VISIBLE );

            final TextView tvLiveEventSCore = ( TextView ) layoutScoreHeader.findViewById( R.id.tv_live_event_score );
            final TextView tvLiveEventClock = ( TextView ) layoutScoreHeader.findViewById( R.id.tv_live_event_time );
            HomeAwayDto score = liveEvent.getScore();
            if( score != null )
            {
                String homeScore = score.getHome();
                String awayScore = score.getAway();
                // Missing sides become empty strings: home "2" and away null give "2 - ".
                tvLiveEventSCore.setText( String.format( "%s - %s", AppUtils.isNonEmptyString( homeScore ) ? homeScore : "", AppUtils.isNonEmptyString( awayScore ) ? awayScore : "" ) );
            }
            else
            {
                tvLiveEventSCore.setText( "" );
            }

            // Built with null extra arguments. It is read only in the branch below, for the clock
            // when there is no period description.
            LiveEventViewModel liveEventViewModel = new LiveEventViewModel( liveEvent, null, null );

            // Team sports with a clock show the period description followed by the formatted clock
            // seconds: period 2H with 125 seconds gives 2H followed by formatMinutesSeconds(125).
            // Without a description, only the view model's clock seconds are shown. Racquet sports
            // show just the period description, and other sports hide the clock.
            if( SportIcons.getInstance().isTeamSport( liveEvent.getSportId() ) && liveEvent.getClock() != null )
            {
                tvLiveEventClock.setVisibility( View.VISIBLE );
                if( liveEvent.getPeriodDescription() != null && !liveEvent.getPeriodDescription().equals( "" ) )
                {
                    tvLiveEventClock.setText( String.format( Locale.getDefault(), "%s %s", liveEvent.getPeriodDescription(), SportIcons.getInstance().formatMinutesSeconds( liveEvent.getClock().getSeconds() ) ) );
                }
                else
                {
                    final int clockSeconds = liveEventViewModel.getClockSeconds();
                    tvLiveEventClock.setText( SportIcons.getInstance().formatMinutesSeconds( clockSeconds ) );
                }
            }
            else if( SportIcons.getInstance().isRacquetSport( liveEvent.getSportId() ) )
            {
                tvLiveEventClock.setVisibility( View.VISIBLE );
                tvLiveEventClock.setText( liveEvent.getPeriodDescription() );
            }
            else
            {
                tvLiveEventClock.setVisibility( View.GONE );
            }

        }
        else
        {
            layoutScoreHeader.setVisibility( View.GONE );
        }

        final TextView marketName = ( TextView ) layoutHeader.findViewById( R.id.tv_market_title );
        final TextView tvSelectionName = ( TextView ) layoutHeader.findViewById( R.id.tv_selection_name );

        final EventViewModel eventViewModel = new EventViewModel( event );

        // Each market is scanned for a matching selection, and the outer loop does not stop at the
        // first hit. If several markets match, the last one's texts stay on screen; if none match,
        // both views keep their layout values.
        for( BaseMarketViewModel vm : eventViewModel.getMarkets() )
        {
            String selectionText = null;
            for( SelectionDto selection : vm.getMarket().getSelections() )
            {
                if( selection.getSelectionId().equals( action.getSelectionsIds() ) )
                {
                    final SelectionViewModel selectionViewModel = new SelectionViewModel( selection, event.isVirtual() );
                    // The name falls back from full name to name to empty: an empty full name,
                    // name Draw and a formatted price of 3.40 give "Draw @3.40".
                    selectionText = String.format(
                            "%s @%s",
                            AppUtils.isNonEmptyString( selection.getFullName() ) ? selection.getFullName() :
                                    ( AppUtils.isNonEmptyString( selection.getName() ) ? selection.getName() : "" ),
                            selectionViewModel.getFormattedPrice() );
                    break;
                }
            }
            if( AppUtils.isNonEmptyString( selectionText ) )
            {
                tvSelectionName.setText( selectionText );
                marketName.setText( vm.getMarket().getName() );
            }
        }
    }
}
