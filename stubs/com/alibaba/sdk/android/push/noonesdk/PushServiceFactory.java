// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.noonesdk.PushServiceFactory), which no
// registry serves and which is not rebuilt here: its service registers nothing, binds nothing and answers
// every call with a failure.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {

    private static final String NOT_AVAILABLE = "NOT_AVAILABLE";
    private static final String NOT_AVAILABLE_MESSAGE = "推送服务不可用";

    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void register(Context context, CommonCallback callback) {
            callback.onFailed(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }

        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onFailed(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }

        @Override
        public void closeDoNotDisturbMode() {
        }

        @Override
        public void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback) {
            callback.onFailed(NOT_AVAILABLE, NOT_AVAILABLE_MESSAGE);
        }
    };

    public static void init(Context context) {
    }

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
