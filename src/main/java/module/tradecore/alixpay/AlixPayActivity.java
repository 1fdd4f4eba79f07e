package module.tradecore.alixpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Alipay bridge. The Alipay service is not rebuilt here, so this plain stand-in starts no payment:
 * it answers at once with "pay_result" = "fail" and the order or top-up stays unpaid.
 */
public class AlixPayActivity extends Activity {
    /**
     * The PAYMENT_ALIPAY of the pay call.
     */
    public static final String ALIPAY = "alipay";
    public static final String ORDER = "order";
    /**
     * false for a balance top-up.
     */
    public static final String IS_BASE = "is_base";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("pay_result", "fail");
        setResult(RESULT_CANCELED, data);
        finish();
    }
}
