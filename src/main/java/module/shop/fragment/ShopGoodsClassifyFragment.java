package module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.shop.activity.ShopGoodsDetailActivity;
import module.shop.adapter.GoodsClassifyOneAdapter;
import module.shop.adapter.GoodsClassifyTwoAdapter;

import brarilia.model.ShopGoodsClassifyOneModel;
import brarilia.model.ShopGoodsClassifyTwoModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.GoodsClassifyOneBean;
import brarilia.protocol.ProductBean;
import brarilia.protocol.ShopGoodsClassifyOneApi;
import brarilia.protocol.ShopGoodsClassifyTwoApi;

/**
 * 门店分类商品: the sub-categories of one category that the store sells on the left, the store's
 * goods of the chosen one on the right, page by page. A category without sub-categories shows its
 * own goods.
 */
public class ShopGoodsClassifyFragment extends Fragment implements HttpApiResponse {

    private static final String CATEGORY_ID = "category_id";
    private static final String STORE_ID = "store_id";

    private boolean isBack = true;
    private String mStoreId;
    private int mCategoryId;
    private int mPage = 1;

    private TextView mTitle;
    private View mEmpty;
    private SmartRefreshLayout mRefreshLayout;
    private GoodsClassifyOneAdapter mOneAdapter;
    private GoodsClassifyTwoAdapter mTwoAdapter;
    private ShopGoodsClassifyOneModel mOneModel;
    private ShopGoodsClassifyTwoModel mTwoModel;

    public static ShopGoodsClassifyFragment getInstance(String category_id, String store_id) {
        ShopGoodsClassifyFragment fragment = new ShopGoodsClassifyFragment();
        Bundle args = new Bundle();
        args.putString(CATEGORY_ID, category_id);
        args.putString(STORE_ID, store_id);
        fragment.setArguments(args);
        return fragment;
    }

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_classify, container, false);
        mStoreId = getArguments().getString(STORE_ID);
        View back = view.findViewById(R.id.title_bar_back);
        back.setVisibility(isBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitle = (TextView) view.findViewById(R.id.title_bar_title);
        mEmpty = view.findViewById(R.id.goods_classify_empty);
        RecyclerView oneList = (RecyclerView) view.findViewById(R.id.goods_classify_one_list);
        RecyclerView twoList = (RecyclerView) view.findViewById(R.id.goods_classify_two_list);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.goods_classify_refresh);

        mOneAdapter = new GoodsClassifyOneAdapter(R.layout.item_goods_classify_one);
        oneList.setLayoutManager(new LinearLayoutManager(getActivity()));
        oneList.setAdapter(mOneAdapter);
        mTwoAdapter = new GoodsClassifyTwoAdapter(getActivity(), R.layout.item_goods_classify_two);
        twoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        twoList.setAdapter(mTwoAdapter);

        mOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mOneAdapter.setNowPosition(position);
                mOneAdapter.notifyDataSetChanged();
                GoodsClassifyOneBean.ClassifyOneBean item = (GoodsClassifyOneBean.ClassifyOneBean) adapter.getItem(position);
                showGoods(item.id);
            }
        });
        mTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductBean product = (ProductBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                intent.putExtra(ShopGoodsDetailActivity.PRODUCT_ID, product.id);
                intent.putExtra("store_id", mStoreId);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshLayout.setNoMoreData(false);
                mPage = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                mPage++;
                loadGoods();
            }
        });

        mOneModel = new ShopGoodsClassifyOneModel(getActivity());
        mTwoModel = new ShopGoodsClassifyTwoModel(getActivity());
        mOneModel.getGoodsClassifyOneData(this, getArguments().getString(CATEGORY_ID), mStoreId);
        return view;
    }

    private void showGoods(int categoryId) {
        mCategoryId = categoryId;
        mPage = 1;
        mRefreshLayout.setNoMoreData(false);
        loadGoods();
    }

    private void loadGoods() {
        mTwoModel.getGoodsClassifyOneData(this, mStoreId, mCategoryId, ENUM_SORT_KEY.DEFAULT.value(), ENUM_SORT_VALUE.DESC.value(), mPage);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (mRefreshLayout == null) {
            return;
        }
        if (api.getClass() == ShopGoodsClassifyOneApi.class) {
            GoodsClassifyOneBean bean = mOneModel.goodsClassifyOneBean;
            ArrayList<GoodsClassifyOneBean.ClassifyOneBean> categories = bean.categories == null
                    ? new ArrayList<GoodsClassifyOneBean.ClassifyOneBean>() : bean.categories;
            if (bean.parent != null) {
                mTitle.setText(bean.parent.name);
                if (categories.isEmpty()) {
                    GoodsClassifyOneBean.ClassifyOneBean self = bean.new ClassifyOneBean();
                    self.id = Integer.parseInt(bean.parent.id);
                    self.name = bean.parent.name;
                    categories.add(self);
                }
            }
            mOneAdapter.setNowPosition(0);
            mOneAdapter.setNewData(categories);
            if (categories.size() > 0) {
                showGoods(categories.get(0).id);
            } else {
                mEmpty.setVisibility(View.VISIBLE);
            }
        } else if (api.getClass() == ShopGoodsClassifyTwoApi.class) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            ArrayList<ProductBean> products = mTwoModel.goodsClassifyTwoBean.products == null
                    ? new ArrayList<ProductBean>() : mTwoModel.goodsClassifyTwoBean.products;
            if (mPage == 1) {
                mTwoAdapter.setNewData(products);
            } else {
                mTwoAdapter.addData(products);
            }
            if (mTwoModel.goodsClassifyTwoBean.paged == null || mTwoModel.goodsClassifyTwoBean.paged.more == 0) {
                mRefreshLayout.setNoMoreData(true);
            }
            mEmpty.setVisibility(mTwoAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
