/*
 * Hosts the order list: on creation it registers on the default EventBus and adds an
 * OrdersFragment to the content frame unless one is already attached. It finishes itself when a
 * Message with code 10071 is posted, and it unregisters in onDestroy to pair with the
 * registration.
 */
package module.tradecore.activity;

import android.os.Bundle;
import android.os.Message;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import module.tradecore.fragment.OrdersFragment;

import uikit.component.ActivityUtils;

/**
 * 订单列表Activity
 */
public class OrdersActivity extends BaseFragmentActivity {

    public static final int ORDER_TYPE_PAYED = 0;
    public static final int ORDER_TYPE_SEND = 1;
    public static final int ORDER_TYPE_SHIPPED = 2;
    public static final int ORDER_TYPE_EVALUATE = 3;

    //显示所有订单
    public static final int ORDER_TYPE_ALL = 10;

    public static final String ORDER_TYPE = "order_type";

    public static final String SOURCE_TYPE = "source_type";

    public static int ORDER_LIST = 1;
    public static int ORDER_DETAIL = 2;
    public static int ORDER_CONFIRM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        OrdersFragment orderFragment = (OrdersFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);

        // After a configuration change the fragment manager restores the fragment, so a new one is
        // added only when none is found in contentFrame.
        if (orderFragment == null) {
            // Create the fragment
            OrdersFragment fragment = new OrdersFragment();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    fragment, R.id.contentFrame);
        }
    }

    public void onEvent(Object event) {
        // The cast requires every event delivered to this subscriber to be a Message.
        Message msg = (Message) event;
        if(msg.what==10071){
            finish();
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
