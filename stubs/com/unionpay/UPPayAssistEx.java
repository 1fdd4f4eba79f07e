// Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), which no registry serves and which is
// not rebuilt here: no UnionPay plugin is installed on this host, so startPay starts no payment and says so;
// the caller gets no pay_result and the order stays unpaid.
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {

    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
