/*
 * Hosts an AddressFragment in R.id.contentFrame, creating and adding it only if the fragment
 * manager has none there yet.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.AddressFragment;

import uikit.component.ActivityUtils;

public class AddressActivity extends BaseFragmentActivity {
	public static final String CONSIGNEE = "consignee";
	public static final String IS_DEEPLINK = "is_deeplink";
	/**
	 * AddressSelectActivity passes its consignee under CONSIGNEE and true under this key when it
	 * opens this screen.
	 */
	public static final String IS_USE = "is_use";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AddressFragment addressFragment =
	            (AddressFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

	    if (addressFragment == null) {
	    	addressFragment = new AddressFragment();

	        ActivityUtils.addFragmentToActivity(
	                getSupportFragmentManager(), addressFragment, R.id.contentFrame);
	    }
	}
	 
}
