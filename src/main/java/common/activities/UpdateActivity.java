/*
 * Shows the installed version and whether an optional update exists, refreshing both on every
 * resume. onCreate binds the four views, and onResume fills them from SiteConfigManager. An
 * optional update with isSdkSupported true shows a button that requests storage permission with
 * the server configuration. An optional update on an unsupported SDK shows a no-update note, and
 * otherwise an up-to-date message appears.
 */
package common.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.kaizengaming.betano.R;

import common.helpers.AppUtils;
import common.helpers.SiteConfigManager;
import common.helpers.StoragePermissions;
import common.models.CommonSbCasinoConfiguration;

import gr.valdelor.sportsbook.activities.BaseActivity;

public class UpdateActivity extends BaseActivity {

    TextView versionText;
    TextView messageText;
    CardView updateButton;
    TextView noUpdateText;

    /**
     * Requests the slide-down exit animation right after finish so it replaces the default
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_hold, R.anim.slide_down_out_over_other);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_update);
        setLimitsContainer(findViewById(R.id.incl_limits));
        initToolbar();

        versionText = findViewById(R.id.tv_current_version);
        messageText = findViewById(R.id.tv_update_message);
        updateButton = findViewById(R.id.cv_update_required_btn);
        noUpdateText = findViewById(R.id.tv_no_update);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar's up arrow behaves like the back button; other items go to the base class.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        screenName = "Update";
        super.onResume();


        // For example, version name 2.5.0 and code 250 give "<label>: 2.5.0 (250)".
        versionText.setText(String.format("%s: %s (%s)", AppUtils.getString(R.string.update___current_version), AppUtils.getVersionName(), AppUtils.getVersionCode()));

        if (SiteConfigManager.getInstance().isOptionalUpdate()) {
            messageText.setText(R.string.update___new_version_available);

            if (isSdkSupported()) {

                updateButton.setVisibility(View.VISIBLE);
                noUpdateText.setVisibility(View.GONE);

                updateButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // The configuration is read at click time, not when the screen resumed.
                        final CommonSbCasinoConfiguration config = SiteConfigManager.getInstance().getServerConfig();

                        StoragePermissions.Companion.requestStoragePermission(UpdateActivity.this, config);

                    }
                });
            } else {
                noUpdateText.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.GONE);
            }

        } else {
            // noUpdateText keeps its layout visibility here, because only the optional-update
            // branch sets it.
            updateButton.setVisibility(View.GONE);
            messageText.setText(R.string.update___app_up_to_date);

        }

    }
}
