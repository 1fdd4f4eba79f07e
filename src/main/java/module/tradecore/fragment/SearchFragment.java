/*
 * Takes a keyword and a goods-or-shops choice and opens SearchResultActivity with the trimmed
 * keyword and that choice. mIsGoods is the only state kept. The two tabs set it, and showType
 * recolours the tabs and switches the hint to match. A search starts from either the search button
 * or the keyboard's search action, and both go through search().
 */
package module.tradecore.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.activity.SearchActivity;
import module.tradecore.activity.SearchResultActivity;

import uikit.component.BaseFragment;

/**
 * 搜索: a keyword, then the goods it finds, or the shops when the platform has shops (B2B2C) and
 * the shop tab is chosen.
 */
public class SearchFragment extends BaseFragment implements View.OnClickListener {

    private EditText mKeyword;
    private TextView mGoodsTab;
    private TextView mShopTab;
    /**
     * Defaults to goods, which is what a search sends unless the shop tab has been clicked.
     */
    private boolean mIsGoods = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        mKeyword = (EditText) view.findViewById(R.id.search_keyword);
        mGoodsTab = (TextView) view.findViewById(R.id.search_goods_tab);
        mShopTab = (TextView) view.findViewById(R.id.search_shop_tab);
        View back = view.findViewById(R.id.search_back);
        // only the search screen of its own has a way back; as a tab of the main screen it has none
        back.setVisibility(getActivity() instanceof SearchActivity ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        view.findViewById(R.id.search_button).setOnClickListener(this);
        mGoodsTab.setOnClickListener(this);
        mShopTab.setOnClickListener(this);
        // The goods/shop switch is shown only when the platform has shops (B2B2C).
        view.findViewById(R.id.search_type_layout).setVisibility(AppDataCenter.getInstance().isB2B2CEnable() ? View.VISIBLE : View.GONE);
        mKeyword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Other actions return false, so the
                // editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // Applies the colours and hint for the initial mIsGoods before the view is returned.
        showType();
        return view;
    }

    private void showType() {
        mGoodsTab.setTextColor(mIsGoods ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        mShopTab.setTextColor(mIsGoods ? ThemeCenter.getInstance().getTextColor() : ThemeCenter.getInstance().getPrimaryColor());
        mKeyword.setHint(mIsGoods ? "搜索商品" : "搜索店铺");
    }

    private void search() {
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        // The keyword is trimmed, so a blank entry is sent as an empty string, which the result
        // screen treats as listing everything.
        intent.putExtra(SearchResultActivity.KEYWORD, mKeyword.getText().toString().trim());
        intent.putExtra(SearchResultActivity.ISGOODS, mIsGoods);
        startActivity(intent);
        // The result screen slides in from the right.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_back:
                // Only reachable when the host is SearchActivity, since the back button is hidden
                // otherwise.
                getActivity().finish();
                break;
            case R.id.search_button:
                search();
                break;
            case R.id.search_goods_tab:
                mIsGoods = true;
                showType();
                break;
            case R.id.search_shop_tab:
                mIsGoods = false;
                showType();
                break;
        }
    }
}
