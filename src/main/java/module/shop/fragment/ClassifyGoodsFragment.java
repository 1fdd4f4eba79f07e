/*
 * Holds the shared screen logic of a two-pane category browser; subclasses only fetch data and
 * open a product. onCreateView wires a vertical category list and a two-column goods grid, then
 * calls loadCategories. The subclass passes the reply to showCategories, which selects the first
 * category and loads its goods through showGoods. Goods replies go to showProducts, which replaces
 * or appends depending on mPage. Refresh, load-more and category taps all read and reset the
 * shared mCategoryId and mPage.
 */
package module.shop.fragment;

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

import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.shop.adapter.GoodsClassifyOneAdapter;
import module.shop.adapter.GoodsClassifyTwoAdapter;

import brarilia.protocol.GoodsClassifyOneBean;
import brarilia.protocol.PagerBean;
import brarilia.protocol.ProductBean;

/**
 * The page of GoodsClassifyFragment and ShopGoodsClassifyFragment: the sub-categories of one category
 * on the left, the goods of the chosen one on the right, page by page. A category without
 * sub-categories shows its own goods. The subclass asks for both lists and hands the replies to
 * showCategories and showProducts.
 */
public abstract class ClassifyGoodsFragment extends Fragment implements HttpApiResponse {

    /**
     * Set through setIsBack before onCreateView, which is the only place it is read, to show or
     * hide the back button.
     */
    private boolean isBack = true;
    /**
     * The category whose goods are shown. It stays 0 until showCategories picks one, so a
     * pull-down before then asks for category 0.
     */
    private int mCategoryId;
    /**
     * Page of the last goods request, starting at 1; showProducts compares it with 1 to choose
     * between replacing and appending.
     */
    private int mPage = 1;

    private TextView mTitle;
    private View mEmpty;
    /**
     * Protected so subclasses can read it; GoodsClassifyFragment treats null as the view not yet
     * being built.
     */
    protected SmartRefreshLayout mRefreshLayout;
    private GoodsClassifyOneAdapter mOneAdapter;
    private GoodsClassifyTwoAdapter mTwoAdapter;

    public void setIsBack(boolean isBack) {
        this.isBack = isBack;
    }

    /**
     * Reads the arguments, makes the models and asks for the sub-categories.
     */
    protected abstract void loadCategories();

    /**
     * The implementation requests the given page of categoryId and passes the reply to
     * showProducts.
     */
    protected abstract void loadGoods(int categoryId, int page);

    /**
     * overridePendingTransition only affects a transition started just before it, so the
     * implementation is expected to call startActivity right away.
     */
    protected abstract void openGoods(ProductBean product);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_classify, container, false);
        View back = view.findViewById(R.id.title_bar_back);
        // The listener is attached even when the button is hidden; a gone view receives no clicks.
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
        // Two goods per row.
        twoList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        twoList.setAdapter(mTwoAdapter);

        mOneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marks the tapped row as selected, then redraws every row so the old selection is
                // cleared.
                mOneAdapter.setNowPosition(position);
                mOneAdapter.notifyDataSetChanged();
                GoodsClassifyOneBean.ClassifyOneBean item = (GoodsClassifyOneBean.ClassifyOneBean) adapter.getItem(position);
                // Changing category restarts at page 1 and clears the no-more flag, through
                // showGoods.
                showGoods(item.id);
            }
        });
        mTwoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                openGoods((ProductBean) adapter.getItem(position));
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears an earlier end-of-list state so load-more works again after a pull-down.
                refreshLayout.setNoMoreData(false);
                mPage = 1;
                loadGoods(mCategoryId, mPage);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // mPage is advanced before the request, so showProducts appends because it is no
                // longer 1. For example, after pages 1 and 2 have loaded, the next pull-up asks
                // for page 3.
                mPage++;
                loadGoods(mCategoryId, mPage);
            }
        });

        // Runs last, once all views and listeners exist, because its reply fills them.
        loadCategories();
        return view;
    }

    private void showGoods(int categoryId) {
        mCategoryId = categoryId;
        mPage = 1;
        mRefreshLayout.setNoMoreData(false);
        loadGoods(mCategoryId, mPage);
    }

    protected void showCategories(GoodsClassifyOneBean bean) {
        // A null category list is treated as empty so the fallback below can fill it.
        ArrayList<GoodsClassifyOneBean.ClassifyOneBean> categories = bean.categories == null
                ? new ArrayList<GoodsClassifyOneBean.ClassifyOneBean>() : bean.categories;
        // Without a parent, the title stays as in the layout and an empty list shows the empty
        // view.
        if (bean.parent != null) {
            mTitle.setText(bean.parent.name);
            if (categories.isEmpty()) {
                // A category without children becomes its own single entry, so its goods still
                // load. For example, parent id "12" with no categories gives one row with id 12
                // and the parent's name. parseInt throws NumberFormatException if parent.id is not
                // a decimal integer.
                GoodsClassifyOneBean.ClassifyOneBean self = bean.new ClassifyOneBean();
                self.id = Integer.parseInt(bean.parent.id);
                self.name = bean.parent.name;
                categories.add(self);
            }
        }
        // Selection moves to the first row of the new data.
        mOneAdapter.setNowPosition(0);
        mOneAdapter.setNewData(categories);
        if (categories.size() > 0) {
            // The first category's goods load right away.
            showGoods(categories.get(0).id);
        } else {
            mEmpty.setVisibility(View.VISIBLE);
        }
    }

    protected void showProducts(ArrayList<ProductBean> products, PagerBean paged) {
        // Both finishes are called because the same reply answers both a refresh and a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
        if (products == null) {
            products = new ArrayList<ProductBean>();
        }
        // Page 1 replaces the grid; later pages are appended.
        if (mPage == 1) {
            mTwoAdapter.setNewData(products);
        } else {
            mTwoAdapter.addData(products);
        }
        // A missing pager or more == 0 ends paging; the flag is cleared again on a pull-down or a
        // category change.
        if (paged == null || paged.more == 0) {
            mRefreshLayout.setNoMoreData(true);
        }
        // The empty view reflects the whole grid, so an empty later page leaves the earlier goods
        // shown.
        mEmpty.setVisibility(mTwoAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
    }
}
