/*
 * Hosts ShopCartFragment for the shop id from the intent, flagging it through isFragment(false),
 * and closes itself on a specific EventBus message. Registration happens in onCreate under an
 * isregister guard and is undone in onDestroy.
 */
package module.shop.activity;

import android.os.Bundle;
import android.os.Message;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import module.shop.fragment.ShopCartFragment;

import uikit.component.ActivityUtils;

/**
 * Description: 购物车页面
 */
public class ShopCartActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShopCartFragment shopCartFragment=(ShopCartFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        String shopId=getIntent().getStringExtra("shopId");
        if (null==shopCartFragment){
            shopCartFragment= ShopCartFragment.getInstance(shopId);
            //判断此fragment是被哪个activity调用
            shopCartFragment.isFragment(false);
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),shopCartFragment, R.id.contentFrame);
        }
        // The guard keeps the activity from registering twice with the bus.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isregister(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Every delivered event is cast to Message, so a posted object of another type raises
     * ClassCastException; what 10099 closes the screen.
     */
    public void onEvent(Object event){
        Message msg=(Message)event;
        if(msg.what==10099){
            finish();
        }
    }
}
