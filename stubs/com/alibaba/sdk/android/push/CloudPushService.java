// Stand-in for Alibaba Cloud push (com.alibaba.sdk.android.push.CloudPushService), which no registry serves
// and which is not rebuilt here: the push service the app registers with and binds its account to.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {

    void register(Context context, CommonCallback callback);

    void bindAccount(String account, CommonCallback callback);

    void closeDoNotDisturbMode();

    void setDoNotDisturb(int startHour, int startMinute, int endHour, int endMinute, CommonCallback callback);
}
