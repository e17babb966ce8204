// Stand-in for the Huawei update SDK (com.huawei.updatesdk), which no reachable registry serves.
// An update the store offers (the update check here never finds one).
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

public class ApkUpgradeInfo implements Serializable {
    public int versionCode_;
    public int isCompulsoryUpdate_;
    public String releaseDate_;
}
