// Stand-in for the HMS task API (com.huawei.hmf.tasks), which no reachable registry serves.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
