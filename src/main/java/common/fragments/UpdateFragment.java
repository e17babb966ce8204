/*
 * Shows an update prompt whose title and message come from build info, with an update button and a
 * skip button that report to a listener. newInstance packs an urgency flag and a JSON string into
 * the fragment arguments. onCreate reads them back and parses the JSON into build info, and
 * onCreateView falls back to the app's server configuration when nothing was parsed. The host must
 * register a listener through setListener, since a click with no listener set does nothing.
 */
package common.fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.google.gson.reflect.TypeToken;
import com.kaizengaming.betano.R;

import common.helpers.AppManager;
import common.helpers.AppUtils;
import common.helpers.serializers.GsonSerializer;
import common.models.BuildInfoDto;

public class UpdateFragment extends Fragment {

    /**
     * Read from the arguments in onCreate; when true the skip button is hidden whatever the app
     * manager allows.
     */
    private boolean             urgentUpdate = false;
    private UpdateListener      listener;
    /**
     * Stays null unless the arguments carry non-empty JSON or the server configuration supplies
     * build info; while null, the layout's own title and message text are left as they are.
     */
    private BuildInfoDto        buildInfo    = null;

    public static UpdateFragment newInstance(boolean urgentUpdate, String serverConfigData) {
        UpdateFragment fragment = new UpdateFragment();
        Bundle args = new Bundle();
        args.putBoolean("UrgentUpdate", urgentUpdate);
        // The build info JSON goes under the key ErrorData, which is the key onCreate reads it
        // back from.
        args.putString("ErrorData", serverConfigData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            urgentUpdate = getArguments().getBoolean("UrgentUpdate", false);

            String errorData = getArguments().getString("ErrorData");
            if (AppUtils.isNonEmptyString(errorData)) {
                // The anonymous TypeToken subclass keeps the BuildInfoDto type at runtime so the
                // serializer knows the target class.
                buildInfo = (BuildInfoDto) GsonSerializer.getInstance().fromJson(errorData, new TypeToken<BuildInfoDto>() {
                }.getType());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_update, container, false);
        CardView btnUpdate = v.findViewById(R.id.cv_update_required_btn);
        TextView updateTitle = v.findViewById(R.id.tv_update_title);
        TextView updateMessage = v.findViewById(R.id.tv_update_message);

        // The shared server configuration is consulted only when the arguments gave no build info,
        // so build info passed through newInstance takes priority.
        if(buildInfo == null && AppManager.getInstance().getServerConfig() != null) {
            buildInfo = AppManager.getInstance().getServerConfig().getBuildInfo();
        }

        if (buildInfo != null) {
            updateTitle.setText(String.format("%s %s", AppUtils.getString(R.string.update___whats_new_title), buildInfo.getCurrentVersion()));

            String updateContent = AppUtils.isNonEmptyString(buildInfo.getUpdateArticle()) ? buildInfo.getUpdateArticle() : AppUtils.getString(R.string.update___default_update_message);
            // The flagged fromHtml overload exists from Android N (API 24); older versions fall
            // back to the deprecated single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                updateMessage.setText(Html.fromHtml(updateContent,Html.FROM_HTML_MODE_LEGACY));
            } else {
                //noinspection deprecation
                updateMessage.setText(Html.fromHtml(updateContent));
            }
        }

        Button btnSkip = v.findViewById(R.id.btn_skip);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onUpdate();
                }
            }
        });

        // Skip is visible only when the app manager allows continuing and the update is not
        // urgent. For example, canContinue true with urgentUpdate false shows it, and if either
        // condition fails the button is hidden.
        btnSkip.setVisibility((!AppManager.getInstance().canContinue() || urgentUpdate) ? View.GONE : View.VISIBLE);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });

        return v;
    }


    /**
     * Returns the flag set in onCreate, so it is false before onCreate has run.
     */
    public boolean isUrgentUpdate() {
        return urgentUpdate;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    public interface UpdateListener {
        void onUpdate();

        void onSkip();
    }
}
