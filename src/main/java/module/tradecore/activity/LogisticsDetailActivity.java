/*
 * Hosts the logistics detail fragment in the content frame. ORDER_ID names the extra that carries
 * the order, but it is not read in this class.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.LogisticsDetailFragment;

import uikit.component.ActivityUtils;

/**
 *   模块名 ：物流信息
 */

public class LogisticsDetailActivity extends BaseFragmentActivity {

    public static final String ORDER_ID = "order_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogisticsDetailFragment logisticsDetailFragment = (LogisticsDetailFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // Null only when nothing was restored, so the fragment is added once rather than again on
        // every recreation.
        if(logisticsDetailFragment == null)
        {
            logisticsDetailFragment = new LogisticsDetailFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),logisticsDetailFragment,R.id.contentFrame);
        }
    }
}
