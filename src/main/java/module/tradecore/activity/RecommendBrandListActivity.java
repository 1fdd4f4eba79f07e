/*
 * Hosts RecommendBrandListFragment inside the contentFrame container; the activity holds no other
 * logic.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.RecommendBrandListFragment;

import uikit.component.ActivityUtils;

//推荐的品牌列表
public class RecommendBrandListActivity extends BaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Looks for an existing fragment first, so a recreated activity reuses the one the
		// fragment manager restored instead of adding a second copy.
		RecommendBrandListFragment recommendBrandListFragment = (RecommendBrandListFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (recommendBrandListFragment == null) {
			recommendBrandListFragment = new RecommendBrandListFragment();
			ActivityUtils.addFragmentToActivity(
					getSupportFragmentManager(), recommendBrandListFragment,
					R.id.contentFrame);
		}
	}
}
