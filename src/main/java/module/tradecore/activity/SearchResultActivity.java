/*
 * Hosts SearchResultFragment in contentFrame and adds a new one only when none is attached yet.
 * KEYWORD and ISGOODS are extra key names that this class never reads. onResume and onPause only
 * call through to the superclass.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.SearchResultFragment;

import uikit.component.ActivityUtils;

/**
 *  搜索结果页面
 */
public class SearchResultActivity extends BaseFragmentActivity {

	public static final String KEYWORD = "keyword";
	public static final String ISGOODS = "isgoods";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SearchResultFragment searchFragment = (SearchResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
		if (searchFragment == null) {
			searchFragment = new SearchResultFragment();
			ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), searchFragment,R.id.contentFrame);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
