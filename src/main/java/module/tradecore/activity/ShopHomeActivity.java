/*
 * Hosts ShopHomeFragment in contentFrame and creates it only when the fragment manager has none
 * there, so a recreated activity keeps its restored fragment. SHOP_ID names an extra key that this
 * class never reads.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.ShopHomeFragment;

import uikit.component.ActivityUtils;

public class ShopHomeActivity extends BaseFragmentActivity {

	public static final String SHOP_ID = "shop_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ShopHomeFragment shopHomeFragment = (ShopHomeFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (shopHomeFragment == null) {
			shopHomeFragment = new ShopHomeFragment();
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), shopHomeFragment,
					R.id.contentFrame);
		}
	}
}
