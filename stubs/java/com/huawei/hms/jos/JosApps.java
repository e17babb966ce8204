// Stand-in for Huawei Mobile Services JOS (com.huawei.hms.jos), which no reachable registry serves.
// There is no AppGallery here: an update check answers "no update" (onUpdateInfo, on the main
// thread, with status NO_UPGRADE_INFO (3) and no update info), so no update dialog can follow.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class JosApps {
    private static final int NO_UPGRADE_INFO = 3;

    public static AppUpdateClient getAppUpdateClient(Activity activity) {
        return new AppUpdateClient() {
            @Override
            public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
                new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO)));
            }

            @Override
            public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
                // Only an ApkUpgradeInfo from a check leads here, and no check here yields one.
            }
        };
    }
}
