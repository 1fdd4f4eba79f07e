package module.tradecore.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.GoodsDetailFragment;

import uikit.component.ActivityUtils;

/**
 *   模块名 ：商品详情
 */
public class GoodsDetailActivity extends BaseFragmentActivity {

    public static final String PRODUCT_ID = "product_id";
    private GoodsDetailFragment goodsDetailFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reuses the fragment restored into contentFrame; a second one is added only when none
        // exists.
        goodsDetailFragment = (GoodsDetailFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if(null == goodsDetailFragment)
        {
            goodsDetailFragment = new GoodsDetailFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), goodsDetailFragment, R.id.contentFrame);
        }
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * Every key, including back, goes to the fragment first. Keys it does not handle, such as
     * the volume keys, are passed on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return goodsDetailFragment.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
