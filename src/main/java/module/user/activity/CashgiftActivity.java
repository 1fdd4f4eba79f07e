/*
 * Hosts a CashgiftFragment in contentFrame. A new one is created only when the fragment manager
 * does not already hold a fragment there, as it does after the activity is recreated.
 */
package module.user.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.user.fragment.CashgiftFragment;

import uikit.component.ActivityUtils;

public class CashgiftActivity extends BaseFragmentActivity {
	/**
	 * Intent extra key and its three values that pick which cash gifts to list. This class only
	 * declares them.
	 */
	public static final String TYPE = "type";
	public final static int TYPE_AVAIABLE = 0;
	public final static int TYPE_USED = 1;
	public final static int TYPE_EXPIRED = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CashgiftFragment cashgiftFragment = (CashgiftFragment) getSupportFragmentManager().findFragmentById(
				R.id.contentFrame);
		if (cashgiftFragment == null) {
			cashgiftFragment = new CashgiftFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), cashgiftFragment, R.id.contentFrame);
		}
	}

}
