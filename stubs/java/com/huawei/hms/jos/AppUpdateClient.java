// Stand-in for Huawei Mobile Services JOS (com.huawei.hms.jos), which no reachable registry serves.
// Checks the AppGallery for an update of this app and shows the update dialog.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public interface AppUpdateClient {
    void checkAppUpdate(Context context, CheckUpdateCallBack callback);

    void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate);
}
