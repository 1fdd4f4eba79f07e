/*
 * Hosts the order detail fragment, adding it only when none is restored. On the back key it posts
 * an EventBus Message with what 10021, whose arg1 is the TAB_TYPE extra, or
 * ENUM_ORDER_STATUS.ALL's value when that extra is absent, and then finishes.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import module.tradecore.fragment.OrderDetailFragment;

import brarilia.protocol.ENUM_ORDER_STATUS;

import uikit.component.ActivityUtils;

/**
 *   模块名 ：订单详情
 */

public class OrderDetailActivity extends BaseFragmentActivity {

    public static final String ORDER_ID = "order_id";
    /**
     * Of these extra names, only TAB_TYPE is read in this class; the others are for callers and
     * the fragment.
     */
    public static final String TAB_TYPE ="tab_type";
    public static final String ORDER_TYPE = "order_type";
    public static final String PAY_EVALU = "pay_evaluate";
    public static final String COM_EVALU = "comfirm_evaluate";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OrderDetailFragment orderDetailFragment = (OrderDetailFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (null == orderDetailFragment) {
            orderDetailFragment = new OrderDetailFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), orderDetailFragment, R.id.contentFrame);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            Message message = new Message();
            message.what = 10021;
            message.arg1 = getIntent().getIntExtra(TAB_TYPE, ENUM_ORDER_STATUS.ALL.value());
            // Posted before finish, so listeners receive the tab value while this screen closes.
            EventBus.getDefault().post(message);
            finish();
        }
        return false;
    }
}
