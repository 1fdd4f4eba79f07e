/*
 * Shows a searchable, sortable list of shops inside an inflated layout, with two sort tabs and a
 * no-network panel that has a reload button. bindData stores the keyword and starts a header
 * refresh. The list's refresh and load-more callbacks ask ShopSearchListModel for shops using the
 * current keyword and sort. OnHttpResponse then renders the model's shops list when the
 * EcShopListApi answer arrives. init runs on inflation and looks up every child view, so it must
 * have run before bindData or any click.
 */
package module.brarilia.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.ShopsAdapter;

import brarilia.model.ShopSearchListModel;
import brarilia.protocol.ENUM_SORT_KEY;
import brarilia.protocol.ENUM_SORT_VALUE;
import brarilia.protocol.EcShopListApi;

import uikit.component.ToastUtil;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class ShopListView extends LinearLayout implements IXListViewListener, HttpApiResponse, View.OnClickListener {
    private XListView mListView;
    private TextView mTabone;
    private TextView mTabtwo;
    private View mOneline;
    private View mTwoline;
    private View mHeaderView;
    private View mWorkShopLayout;
    private View mNoShopLayout;
    private View mNonetLayout;
    private TextView mReload;
    private ShopSearchListModel mShopSearchListModel;
    private Context mContext;
    private String mKeyword = null;
    /**
     * Sort key sent with every request. It starts as POPULAR to match the first tab, which init
     * highlights, and only the tab clicks change it.
     */
    private int mSortKey = ENUM_SORT_KEY.POPULAR.value();
    /**
     * Sort direction. Nothing in this class changes it, so both tabs request descending order.
     */
    private int mSortValue = ENUM_SORT_VALUE.DESC.value();
    /**
     * Null means the next list response builds and attaches a new adapter; bindData resets it so
     * each new keyword gets a fresh adapter.
     */
    private ShopsAdapter mShopsAdapter = null;

    public ShopListView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ShopListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @TargetApi(11)
    public ShopListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All child lookups happen in init, so the fields are usable only after the layout has
        // been inflated.
        this.init();
    }

    public void bindData(String key) {
        // Dropping the adapter makes the next OnHttpResponse create one with setAdapter instead of
        // swapping its list.
        this.mShopsAdapter = null;
        mKeyword = key;
        if (NetUtil.checkNet(mContext)) {
            mWorkShopLayout.setVisibility(View.VISIBLE);
            mNonetLayout.setVisibility(View.GONE);
            // onRefresh is the callback that issues the request, so nothing is fetched on the
            // offline branch and only the no-network panel shows.
            mListView.startHeaderRefresh();
        } else {
            mWorkShopLayout.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        mShopSearchListModel = new ShopSearchListModel(mContext);
        mTabone = (TextView) findViewById(R.id.oneTab);
        mTabtwo = (TextView) findViewById(R.id.twoTab);
        mOneline = findViewById(R.id.oneLine);
        mTwoline = findViewById(R.id.twoLine);
        mWorkShopLayout = findViewById(R.id.workshop_layout);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        mListView = (XListView) findViewById(R.id.listView_shops);

        // The no-shops message lives in a list header rather than replacing the list, so it stays
        // inside the list and is toggled on each response.
        mHeaderView = View.inflate(mContext, R.layout.no_shops_layout, null);
        mNoShopLayout = mHeaderView.findViewById(R.id.no_shops);
        mNoShopLayout.setVisibility(View.GONE);

        mTabone.setOnClickListener(this);
        mTabtwo.setOnClickListener(this);
        mReload.setOnClickListener(this);

        // 列表的初始化
        mListView.setPullRefreshEnable(true);
        mListView.addHeaderView(mHeaderView);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(null);

        //样式
        mTabone.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
        mTabtwo.setTextSize(ThemeCenter.getInstance().getH3Size());
        mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
        mOneline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        // Both underlines share the primary colour. onClick shows one and makes the other
        // INVISIBLE, which keeps its space so the tabs do not shift.
        mTwoline.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());

        // 背景
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        // setCornerRadius takes pixels, so 8 is the same pixel radius on every screen density.
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The class must match exactly, so responses from any other api, subclasses included, are
        // ignored.
        if (api.getClass() == EcShopListApi.class) {
            // Both indicators are stopped because the same callback serves a refresh and a
            // load-more.
            this.mListView.stopRefresh();
            this.mListView.stopLoadMore();
            final EcShopListApi ecapiShopListApi = (EcShopListApi) api;
            if (this.mShopsAdapter == null) {
                this.mShopsAdapter = new ShopsAdapter(mContext, this.mShopSearchListModel.shops);
                mListView.setAdapter(this.mShopsAdapter);
            } else {
                this.mShopsAdapter.list = this.mShopSearchListModel.shops;
                this.mShopsAdapter.notifyDataSetChanged();
            }
            // An empty result shows the header message and hides the load-more footer. Otherwise
            // paged.more decides paging: more == 1 enables pull-to-load, while 0 or any other
            // value disables it.
            if (this.mShopSearchListModel.shops.size() == 0) {
                this.mNoShopLayout.setVisibility(View.VISIBLE);
                this.mListView.loadMoreHide();
            } else {
                this.mNoShopLayout.setVisibility(View.GONE);
                if (ecapiShopListApi.response.paged.more == 1) {
                    this.mListView.setPullLoadEnable(true);
                } else {
                    this.mListView.setPullLoadEnable(false);
                }
            }
        }
    }

    @Override
    public void onRefresh(int id) {
        // Both callbacks pass null for two arguments and differ only in the model method called:
        // getSearchShops for a refresh, getSearchShopsMore for load-more.
        this.mShopSearchListModel.getSearchShops(this, this.mSortKey, this.mSortValue, null, null, mKeyword);
    }

    @Override
    public void onLoadMore(int id) {
        this.mShopSearchListModel.getSearchShopsMore(this, this.mSortKey, this.mSortValue, null, null, mKeyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.oneTab:
                // Each tab first posts a Message with code 20004 and a sort path string to the
                // default bus, so other subscribers see the choice.
                final Message leancMsg1 = new Message();
                leancMsg1.what = 20004;
                leancMsg1.obj = "sort/popular/desc";
                EventBus.getDefault().post(leancMsg1);

                // Only the key changes and mSortValue stays DESC; the refresh reloads with the new
                // key but the same keyword.
                mSortKey = ENUM_SORT_KEY.POPULAR.value();
                this.mTabone.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                this.mTabtwo.setTextColor(ThemeCenter.getInstance().getTextColor());
                this.mOneline.setVisibility(View.VISIBLE);
                this.mTwoline.setVisibility(View.INVISIBLE);
                this.mListView.startHeaderRefresh();
                break;
            case R.id.twoTab:
                final Message leancMsg2 = new Message();
                leancMsg2.what = 20004;
                leancMsg2.obj = "sort/credit/desc";
                EventBus.getDefault().post(leancMsg2);

                mSortKey = ENUM_SORT_KEY.CREDIT.value();
                this.mTabone.setTextColor(ThemeCenter.getInstance().getTextColor());
                this.mTabtwo.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                this.mOneline.setVisibility(View.INVISIBLE);
                this.mTwoline.setVisibility(View.VISIBLE);
                this.mListView.startHeaderRefresh();
                break;
            case R.id.not_network_reload:
                // Same check as bindData, but the adapter is kept and a toast reports that the
                // network is still missing.
                if (NetUtil.checkNet(this.mContext)) {
                    mWorkShopLayout.setVisibility(View.VISIBLE);
                    mNonetLayout.setVisibility(View.GONE);
                    mListView.startHeaderRefresh();
                } else {
                    ToastUtil.toastShow(this.mContext,R.string.netword_error);
                    mWorkShopLayout.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
