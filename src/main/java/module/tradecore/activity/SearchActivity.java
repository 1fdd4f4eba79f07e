/*
 * Shows SearchFragment in contentFrame, adding a new one only when the fragment manager holds none
 * there, so a re-created screen keeps its restored fragment instead of adding a second.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.SearchFragment;

import uikit.component.ActivityUtils;

/**
 * 搜索: hosts the keyword entry.
 */
public class SearchActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (searchFragment == null) {
            searchFragment = new SearchFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), searchFragment, R.id.contentFrame);
        }
    }
}
