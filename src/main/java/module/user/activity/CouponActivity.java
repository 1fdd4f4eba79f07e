/*
 * Hosts a CouponFragment in contentFrame. A new one is created and added only when the fragment
 * manager does not already hold a fragment there, so recreating the activity does not add a second
 * copy.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.user.fragment.CouponFragment;

import uikit.component.ActivityUtils;

public class CouponActivity extends BaseFragmentActivity {
	/**
	 * Intent extra key and the three coupon list types: TYPE_AVAIABLE 0, TYPE_USED 1, TYPE_EXPIRED
	 * 2. This class only declares them.
	 */
	public static final String TYPE = "type";
	public static final int TYPE_AVAIABLE = 0;
	public static final int TYPE_USED = 1;
	public static final int TYPE_EXPIRED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CouponFragment couponFragment = (CouponFragment) getSupportFragmentManager().findFragmentById(
				R.id.contentFrame);
		if (couponFragment == null) {
			couponFragment = new CouponFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), couponFragment, R.id.contentFrame);
		}
	}

}
