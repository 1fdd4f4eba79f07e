/*
 * Lists points-shop goods in a grid that IntegralShaopListModel fills page by page. mPage is the
 * shared cursor: the first load and a pull-to-refresh set it to 1, load-more increments it, and
 * OnHttpResponse reads it to decide whether the reply replaces or extends the adapter's data. The
 * title bar shows a back button only inside IntegralShopActivity, and shows a rule link only when
 * the app config supplies a rule url.
 */
package module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.activity.IntegralShopActivity;
import module.home.adapter.IntegralShopAdapter;
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;

import brarilia.model.IntegralShaopListModel;
import brarilia.protocol.IntegralShaopListApi;
import brarilia.protocol.ProductBean;

import uikit.component.BaseFragment;

/**
 * 积分商城: the goods that can be had for points, page by page. A product opens its page as a
 * points exchange (product_type 1), where the exchange is made.
 */
public class IntegralShopFragment extends BaseFragment implements HttpApiResponse, AdapterView.OnItemClickListener {

    /**
     * Page size sent with every request. Loading stops when the server's paged.more says so, not
     * when a page comes back with fewer than this many items.
     */
    private static final int PER_PAGE = 10;

    private SmartRefreshLayout mRefreshLayout;
    private View mEmpty;
    private IntegralShopAdapter mAdapter;
    private IntegralShaopListModel mListModel;
    /**
     * 1-based number of the page last requested. It is moved before the request goes out, so
     * OnHttpResponse sees the page that was just asked for.
     */
    private int mPage = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_integral_shop, container, false);
        View back = view.findViewById(R.id.title_bar_back);
        // as a tab of the main screen there is no way back
        back.setVisibility(getActivity() instanceof IntegralShopActivity ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_bar_title)).setText("积分商城");
        // The rule url is read once, when the view is made. If it is null or empty, the right-hand
        // title text keeps the visibility it has in the layout.
        final String rule = AppDataCenter.getInstance().getIntegrationRuleUrl();
        TextView ruleView = (TextView) view.findViewById(R.id.title_bar_right);
        if (!TextUtils.isEmpty(rule)) {
            ruleView.setText("积分规则");
            ruleView.setVisibility(View.VISIBLE);
            ruleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeepLinkingUtils.showDeepLinking(getActivity(), rule);
                }
            });
        }
        mEmpty = view.findViewById(R.id.integral_shop_empty);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.integral_shop_refresh);
        GridView grid = (GridView) view.findViewById(R.id.integral_shop_grid);
        mAdapter = new IntegralShopAdapter(getActivity());
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        mListModel = new IntegralShaopListModel(getActivity());
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh clears the no-more-data state left by an earlier last page, so load-more
                // works again afterwards.
                refreshLayout.setNoMoreData(false);
                mPage = 1;
                mListModel.getIntegralShaopList(IntegralShopFragment.this, mPage, PER_PAGE);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 have loaded, a load-more sets mPage to 3 and
                // requests page 3 with 10 items.
                mPage++;
                mListModel.getIntegralShaopList(IntegralShopFragment.this, mPage, PER_PAGE);
            }
        });
        mListModel.getIntegralShaopList(this, mPage, PER_PAGE);
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // mRefreshLayout is null before onCreateView, so an early reply is dropped. Both finish
        // calls run because either gesture may have started the request.
        if (api.getClass() == IntegralShaopListApi.class && mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            // A null products list counts as an empty page, so on page 1 it clears the grid.
            ArrayList<ProductBean> products = mListModel.integralShopListBean.products == null
                    ? new ArrayList<ProductBean>() : mListModel.integralShopListBean.products;
            if (mPage == 1) {
                mAdapter.setData(products);
            } else {
                mAdapter.addData(products);
            }
            // A missing paged block is treated as the last page, just like more == 0; more == 1
            // leaves load-more enabled. Only a refresh turns the flag back off.
            if (mListModel.integralShopListBean.paged == null || mListModel.integralShopListBean.paged.more == 0) {
                mRefreshLayout.setNoMoreData(true);
            }
            // The check uses the adapter's total across all pages, so an empty later page does not
            // bring up the empty view.
            mEmpty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ProductBean product = (ProductBean) mAdapter.getItem(position);
        // An item with a null id opens nothing.
        if (product.id == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), GoodsDetailNewActivity.class);
        intent.putExtra(GoodsDetailNewActivity.PRODUCT_ID, product.id);
        intent.putExtra(GoodsDetailNewActivity.PRODUCT_TYPE, 1);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
