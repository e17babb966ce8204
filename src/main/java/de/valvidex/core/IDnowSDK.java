/*
 * Runs the setup before a session as a chain of asynchronous REST calls. Each success callback
 * enqueues the next request: client info, then the start call, then the texts. The last step posts
 * the activity launch. Along the way the steps write shared static state that later parts read:
 * the company id in the orchestrator's session config, the CaptureData singleton, the document
 * text overrides and the license fields. initialize must run before startIdent, which otherwise
 * ends with an ERROR result.
 */
package de.valvidex.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import de.valvidex.core.data.easyrs.EasyRsUtils;
import de.valvidex.core.data.rest.IDnowClientInfo;
import de.valvidex.core.data.rest.IDnowResources;
import de.valvidex.core.data.rest.IDnowStartResponse;
import de.valvidex.core.dto.CaptureData;
import de.valvidex.core.network.ApiClient;
import de.valvidex.core.network.ResponseListener;
import de.valvidex.core.network.RestCallback;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.util.DocumentCaptureTexts;
import de.valvidex.core.util.SentryLogger;

import java.util.Map;

/**
 * Entry point of the SDK. initialize keeps the calling activity and the config; startIdent loads
 * the ident's client info, starts it over REST (which gives the WebSocket session key), loads the
 * texts and then opens IDnowActivity, which runs the session. The result reaches the listener.
 */
public class IDnowSDK {

    public interface IDnowResultListener {
        void onIdentResult(IDnowResult result);
    }

    private static IDnowSDK instance;

    public Activity activity;
    public IDnowConfig config;

    public static synchronized IDnowSDK getInstance() {
        if (instance == null) {
            instance = new IDnowSDK();
        }
        return instance;
    }

    /**
     * Points REST and WebSocket at one server for every ident id, e.g. "http://127.0.0.1:8080/";
     * the socket is then at ws://127.0.0.1:8080/ws/v1. A null URL removes the override.
     */
    public static void setCustomServer(String baseUrl) {
        // Clearing first means a new call replaces any earlier override, and null leaves none.
        IDnowOrchestrator.settings.customEnvironments.clear();
        if (baseUrl != null) {
            String base = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
            String ws = base.replaceFirst("^http", "ws") + "ws/v1";
            IDnowOrchestrator.settings.customEnvironments.add(new ServerEnvironment("", base, ws, base, ".+"));
        }
    }

    public void initialize(Activity activity, IDnowConfig config) {
        this.activity = activity;
        this.config = config;
        IDnowOrchestrator.applicationContext = activity.getApplicationContext();
        // The device id is written onto the caller's config object, which is then also stored as
        // the orchestrator's static config.
        config.deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        IDnowOrchestrator.config = config;
        DocumentCaptureTexts.language = config.language;
    }

    public void startIdent(String identId, IDnowResultListener listener) {
        final IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
        // The listener is stored before the checks. The two early errors reach it directly on the
        // calling thread, unlike later failures, which are posted to the main thread.
        orchestrator.resultListener = listener;
        if (activity == null || config == null) {
            listener.onIdentResult(new IDnowResult(IDnowResult.IDnowStatusCode.ERROR, "initialize was not called"));
            return;
        }
        if (TextUtils.isEmpty(identId)) {
            listener.onIdentResult(new IDnowResult(IDnowResult.IDnowStatusCode.ERROR, "no ident id"));
            return;
        }
        orchestrator.identId = identId;
        IDnowOrchestrator.settings.idnowId = identId;
        IDnowOrchestrator.identStartTime = System.currentTimeMillis();
        SentryLogger.identId = identId;
        // startIdent returns right away; every later step runs in a REST callback.
        loadClientInfo(orchestrator, identId);
    }

    private void loadClientInfo(final IDnowOrchestrator orchestrator, final String identId) {
        ApiClient.getService().getClientInfo(identId).enqueue(new RestCallback(new Step<IDnowClientInfo>() {
            @Override
            public void onSuccess(IDnowClientInfo info) {
                // A null body counts as a failure and is reported through Step as an ERROR result.
                if (info == null) {
                    onError("no client info");
                    return;
                }
                CaptureData data = CaptureData.getInstance();
                data.clientInfo = info;
                if (info.getClientSetting() != null) {
                    data.customLog = info.getClientSetting().getCustomLog();
                }
                // The short name becomes the company id that the start and resources requests both
                // use.
                IDnowOrchestrator.sessionConfig.companyId = info.getShortname();
                SentryLogger.company = info.getShortname();
                startSession(orchestrator, identId);
            }
        }));
    }

    private void startSession(final IDnowOrchestrator orchestrator, final String identId) {
        ApiClient.getService().startIdent(IDnowOrchestrator.sessionConfig.companyId, identId)
                .enqueue(new RestCallback(new Step<IDnowStartResponse>() {
                    @Override
                    public void onSuccess(IDnowStartResponse response) {
                        if (response == null) {
                            onError("no start response");
                            return;
                        }
                        // The start response's session key is kept as the ident token before the
                        // texts are requested.
                        orchestrator.identToken = response.getSessionKey();
                        loadResources(orchestrator);
                    }
                }));
    }

    /**
     * The texts are optional: without them the activity opens with its built-in ones.
     */
    private void loadResources(final IDnowOrchestrator orchestrator) {
        ServerEnvironment.getCustomizationApi()
                .getResources(IDnowOrchestrator.sessionConfig.companyId, config.language)
                .enqueue(new RestCallback(new Step<IDnowResources>() {
                    @Override
                    public void onSuccess(IDnowResources resources) {
                        // Without a body there is nothing to apply, but the activity still opens.
                        if (resources == null) {
                            openActivity();
                            return;
                        }
                        apply(resources);
                        openActivity();
                    }

                    // Both failure callbacks are overridden, so Step.fail never runs here and
                    // every outcome of this request opens the activity.
                    @Override
                    public void onError(String errorMessage) {
                        openActivity();
                    }

                    @Override
                    public void onRequestFailed() {
                        openActivity();
                    }
                }));
    }

    private void apply(IDnowResources resources) {
        if (resources == null) {
            return;
        }
        if (resources.getMessages() != null) {
            // putAll merges into the overrides: server keys replace equal keys, and other
            // overrides stay in place.
            DocumentCaptureTexts.overrides.putAll(resources.getMessages());
        }
        if (resources.getIntroItemDatas() != null) {
            CaptureData.getInstance().introItems = resources.getIntroItemDatas();
        }
        Map<String, String> license = resources.getFacetecLicense();
        if (license != null) {
            // A license map without these entries leaves the fields null.
            EasyRsUtils.apiKey = license.get("key");
            EasyRsUtils.licenseKey = license.get("license");
        }
    }

    private void openActivity() {
        // The host is read now. The launch is posted to the main looper so startActivity runs on
        // the main thread whichever thread calls this.
        final Activity host = activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                host.startActivity(new Intent(host, IDnowActivity.class));
            }
        });
    }

    /**
     * Reports a failed REST step as an ERROR result on the main thread.
     */
    private abstract class Step<T> implements ResponseListener<T>, IDnowOrchestrator.RequestListener {

        /**
         * Each Step instance reports at most once, so a second failure callback on the same
         * request is ignored.
         */
        private boolean reported;

        @Override
        public void onError(String errorMessage) {
            fail(errorMessage);
        }

        @Override
        public void onRequestFailed() {
            fail("network error");
        }

        private void fail(final String message) {
            if (reported) {
                return;
            }
            reported = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
                    // The orchestrator is stopped before the listener hears of the failure. The
                    // listener then gets ERROR with the step's message, or "network error" when
                    // the request itself failed.
                    orchestrator.stop();
                    if (orchestrator.resultListener != null) {
                        orchestrator.resultListener.onIdentResult(new IDnowResult(IDnowResult.IDnowStatusCode.ERROR, message));
                    }
                }
            });
        }
    }
}
