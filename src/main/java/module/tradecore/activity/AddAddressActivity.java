/*
 * Hosts an AddAddressFragment in R.id.contentFrame, adding one only if the fragment manager does
 * not already hold a fragment there.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.AddAddressFragment;

import uikit.component.ActivityUtils;

public class AddAddressActivity extends BaseFragmentActivity {
	public static final String CONSIGNEE = "consignee";
	public static final String IS_USE = "isUse";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AddAddressFragment addAddressFragment =
	            (AddAddressFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

	    // After recreation the fragment manager restores the fragment itself, so adding only on
	    // null keeps a single copy in the frame.
	    if (addAddressFragment == null) {
	    	addAddressFragment = new AddAddressFragment();

	        ActivityUtils.addFragmentToActivity(
	                getSupportFragmentManager(), addAddressFragment, R.id.contentFrame);
	    }
	}
	 
}
