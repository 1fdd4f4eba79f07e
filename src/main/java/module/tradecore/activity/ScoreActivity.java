/*
 * Hosts ScoreFragment in contentFrame and adds it only when the fragment manager has none there,
 * so a recreated activity keeps its restored fragment.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.ScoreFragment;

import uikit.component.ActivityUtils;

/**
 * 用于显示用户积分：可用积分，收益积分，支出积分
 *
 */

public class ScoreActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key whose values are the TYPE_* constants below. This class defines them but
	 * never reads the extra itself.
	 */
	public static final String TYPE = "type";

	public static final int TYPE_ALL = 0; //全部积分

	public static final int TYPE_INCONE = 1; //收益积分（可用积分）

	public static final int TYPE_EXPENDITURE = 2; //支出积分

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScoreFragment scoreFragment = (ScoreFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (scoreFragment == null) {
			scoreFragment = new ScoreFragment();
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), scoreFragment,
					R.id.contentFrame);
		}
	}

}
