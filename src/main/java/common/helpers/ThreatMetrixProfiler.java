/*
 * Runs ThreatMetrix device profiling at most once every two hours and sends the resulting session
 * id to the backend. profileIfDue checks the time stored under TM_MILLIS, fetches a session id
 * through AccountController, saves the new time, initializes the SDK with the server's
 * organization id and starts profiling. ProfilingCompleteListener then submits the session id when
 * the status is TMX_OK and logs the status whenever its checks pass. setSessionListener must be
 * called first, because both steps stop when sessionListener is null.
 */
package common.helpers;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.VolleyError;
import com.threatmetrix.TrustDefender.TMXConfig;
import com.threatmetrix.TrustDefender.TMXEndNotifier;
import com.threatmetrix.TrustDefender.TMXProfiling;
import com.threatmetrix.TrustDefender.TMXProfilingHandle;
import com.threatmetrix.TrustDefender.TMXProfilingOptions;

import common.activities.BaseActivity;
import common.controllers.AccountController;
import common.interfaces.AuthService;
import common.models.BaseResponse;
import common.models.ThreatMetrixSessionDto;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class ThreatMetrixProfiler {
    private static final ThreatMetrixProfiler INSTANCE = new ThreatMetrixProfiler();

    /**
     * Shared by the fetch in profileIfDue and the submit in ProfilingCompleteListener; each reads
     * it at the moment it runs.
     */
    private AuthService sessionListener;

    private ThreatMetrixProfiler() {
    }

    private void startProfiling(String sessionId) {
        TMXProfilingOptions options = new TMXProfilingOptions().setSessionID(sessionId);
        TMXProfiling.getInstance().profile(options, new ProfilingCompleteListener());
    }

    public static ThreatMetrixProfiler getInstance() {
        return INSTANCE;
    }

    public long getLastProfileTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        // Returns 0 when no profile time has been saved, which makes the first check due.
        return prefs.getLong("TM_MILLIS", 0);
    }

    public void saveProfileTime() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppUtils.getContext());
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putLong("TM_MILLIS", new Date().getTime());
        prefsEditor.apply();
    }

    public void setSessionListener(AuthService sessionListener) {
        this.sessionListener = sessionListener;
    }

    public void profileIfDue(final BaseActivity activity) {
        long millisNow = new Date().getTime();
        // Profiling is due when the last run is at least two hours old. Saved at 08:00, a call at
        // 10:30 gives 30 minutes, so it runs; a call at 09:30 gives a negative value, so it is
        // skipped.
        long millisToCompare = millisNow - TimeUnit.HOURS.toMillis(2);
        long millisSinceLastCall = millisToCompare - getLastProfileTime();

        if(sessionListener != null && millisSinceLastCall >= 0) {
            // The time is saved only in the success callback below, and the error callback is
            // null.
            new AccountController<ThreatMetrixSessionDto>().fetchThreatMetrixSessionId(sessionListener,
                    new SuccessCallback<BaseResponse<ThreatMetrixSessionDto>>() {
                        @Override
                        public void accept(BaseResponse<ThreatMetrixSessionDto> baseResponse) {
                            // The time is saved before the checks below, so an empty response or a
                            // missing organization id still waits two hours before the next
                            // attempt.
                            saveProfileTime();
                            // A missing response or data, an empty organization id or session id,
                            // or a null activity ends the run without profiling.
                            if(baseResponse == null || baseResponse.getData() == null || !AppUtils.isNonEmptyString(AppManager.getInstance().getServerConfig().getThreadMetrixOrganizationId())
                                    || !AppUtils.isNonEmptyString(baseResponse.getData().getSessionId())  || activity == null) {
                                return;
                            }
                            TMXConfig config = new TMXConfig().setOrgId(AppManager.getInstance().getServerConfig().getThreadMetrixOrganizationId()).
                                    setContext(activity.getApplicationContext());

                            // init comes before profiling, so the SDK has the organization id and
                            // application context before the session id is profiled.
                            TMXProfiling.getInstance().init(config);

                            startProfiling(baseResponse.getData().getSessionId());
                        }
                    }, null);
        }
    }

    private class ProfilingCompleteListener implements TMXEndNotifier {
        @Override
        public void complete(TMXProfilingHandle.Result result) {
            // Returns silently, without logging, when the result, the listener or the session id
            // is missing.
            if(result == null || sessionListener == null || !AppUtils.isNonEmptyString(result.getSessionID()))
                return;

            String status;
            switch(result.getStatus()) {
                case TMX_OK:
                    status = "ok";
                    // Only TMX_OK sends the session id to the backend, and the outcome of that
                    // request is only logged.
                    new AccountController<>().submitThreatMetrix(sessionListener,
                            result.getSessionID(),
                            new SuccessCallback<BaseResponse<Object>>() {
                                @Override
                                public void accept(BaseResponse<Object> objectBaseResponse) {
                                    AppUtils.logDebug("ThreatMetrix Profile Succeeded");
                                }
                            }, new SuccessCallback<VolleyError>() {
                                @Override
                                public void accept(VolleyError volleyError) {
                                    AppUtils.logDebug("ThreatMetrix Profile Failed");
                                }
                            });
                    break;
                // The remaining statuses map to text used only in the log line.
                case TMX_NetworkTimeout_Error:
                    status = "Timed Out";
                    break;
                case TMX_HostNotFound_Error:
                    status = "Host Not Found error";
                    break;
                case TMX_Internal_Error:
                    status = "Internal Error";
                    break;
                case TMX_Interrupted_Error:
                    status = "Interrupted Error";
                    break;
                default:
                    status = "Other error";
                    break;
            }
            AppUtils.logDebug(String.format("Threatmetrix Profile completed with status: %s ,and session Id: %s", status, result.getSessionID()));
        }
    }
}
