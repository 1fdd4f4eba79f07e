// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.CommonCallback), which no registry serves and
// which is not rebuilt here: the answer to a push-service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {

    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
