/*
 * Hosts a CollectedFragment in contentFrame. A new one is created and added only when the fragment
 * manager does not already hold a fragment there, so recreation does not stack a second copy.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.user.fragment.CollectedFragment;

import uikit.component.ActivityUtils;

public class CollectedActivity extends BaseFragmentActivity {
	/**
	 * Intent extra key and its values that select favourite shops (1) or products (2). This class
	 * only declares them.
	 */
	public static final String FAVORITE_TYPE = "favorite_type";
	public static final int PRODUCT_TYPE = 2;
	public static final int SHOP_TYPE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CollectedFragment collectedFragment = (CollectedFragment) getSupportFragmentManager().findFragmentById(
				R.id.contentFrame);
		if (collectedFragment == null) {
			collectedFragment = new CollectedFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), collectedFragment, R.id.contentFrame);
		}
	}

}
