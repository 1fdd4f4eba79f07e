/*
 * A home-screen layout that shows a pull-to-refresh list whose header card displays banners, a
 * home product section and a paged goods list. After inflation, bindData creates three models and
 * starts loading through them; each model reports back to OnHttpResponse, which picks a branch by
 * the API class and pushes the result into the header card. Refresh reloads all three sources from
 * page 1, while load-more only fetches the next goods page. A no-network layout takes the list's
 * place when the connectivity check fails, and its reload button retries the check.
 */
package uikit.homeView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.blueware.agent.android.instrumentation.GsonInstrumentation;
import com.google.gson.Gson;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.GoodsHomeListAdapter;
import module.home.view.CardDefaultView;
import module.shop.activity.ShopListActivity;

import brarilia.model.BannerListModel;
import brarilia.model.HomeProductListNewModel;
import brarilia.model.RationConsumeGoodsListModel;
import brarilia.protocol.EcBannerListApi;
import brarilia.protocol.EcHomeProductListApi;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.HomeProductListApi;
import brarilia.protocol.HomeProductListResponse;
import brarilia.protocol.PagerBean;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * Description:首页默认View
 */

public class HomeDefaultView extends LinearLayout implements HttpApiResponse, IXListViewListener, View.OnClickListener {
    private int defaultPageNum = 10;
    private BannerListModel mBannerListModel;
    private HomeProductListNewModel mHomeProductListNewModel;
    private boolean firstTimeLoaderDefaultCard = true;
    /**
     * Page number of the bottom goods list, starting at 1. Refresh resets it to 1 and load-more
     * increments it, so after two load-mores it is 3. OnHttpResponse tests for page 1 to choose
     * which flag it passes to setHomeGoods.
     */
    private int pager = 1;
    private GoodsHomeListAdapter mGoodsListAdapter;
    private RationConsumeGoodsListModel goodsListModel;
    private CardDefaultView mDefaultCard;
    private XListView mXListView;
    private View mNonetLayout;
    private TextView mReload;
    /**
     * Saved by the constructor and used to inflate the header, build the models, check
     * connectivity and start activities.
     */
    private Context mContext;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HomeDefaultView(Context context, AttributeSet attrs,
                           int defStyle) {
        // The two shorter constructors chain to this one, so mContext is set before
        // onFinishInflate calls initView.
        super(context, attrs, defStyle);
        mContext = context;
    }

    public HomeDefaultView(Context context) {
        this(context, null);
    }

    public HomeDefaultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views can only be found after inflation, so the findViewById calls in initView
        // have to wait until this point.
        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mXListView = (XListView) findViewById(R.id.card_system_listview);
        mNonetLayout = findViewById(R.id.no_network);
        mReload = (TextView) findViewById(R.id.not_network_reload);
        RelativeLayout shoppingScan = (RelativeLayout) findViewById(R.id.rl_tab_shop);
        ImageView shoppingCart = (ImageView) findViewById(R.id.iv_tab_shop);
        // 门店入口
        shoppingCart.setImageBitmap(ThemeCenter.getInstance().getStoreOrderIcon());
        shoppingScan.setOnClickListener(this);
        // The card is inflated without a parent and added as a list header, so it scrolls with the
        // goods rows. It stays hidden until loadDefaultCardPage shows it.
        mDefaultCard = (CardDefaultView) inflate(mContext, R.layout.card_page_default_view, null);
        mXListView.addHeaderView(mDefaultCard);
        mDefaultCard.setListViewIsVisible(false);

        // Gives the reload button a rounded background filled with the theme's primary colour. The
        // radius is passed to GradientDrawable as 8 pixels, and setBackground is the call that
        // needs the Jelly Bean target.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        mReload.setBackground(gd);
        mReload.setOnClickListener(this);
        mXListView.setHeaderBg();
    }

    /**
     * Uses mXListView, so it must run after inflation. It enables pulling in both directions,
     * registers this view as the listener with id 0 and clears the adapter before the models are
     * created.
     */
    public void bindData() {
        mXListView.setPullRefreshEnable(true);
        mXListView.setPullLoadEnable(true);
        mXListView.setXListViewListener(this, 0);
        mXListView.setAdapter(null);
        //首页默认轮播图
        mBannerListModel = new BannerListModel(mContext);
        //首页默认底部商品列表
        goodsListModel = new RationConsumeGoodsListModel(mContext);
        //首页默认商品列表状态切换接口
        mHomeProductListNewModel = new HomeProductListNewModel(mContext);

        // With a connection the list stays and the no-network layout is hidden. Without one the
        // list is hidden and the no-network layout is shown.
        if (NetUtil.checkNet(mContext)) {
            mNonetLayout.setVisibility(View.GONE);
            mXListView.startHeaderRefresh();
        } else {
            mXListView.setVisibility(View.GONE);
            mNonetLayout.setVisibility(View.VISIBLE);
        }
        mXListView.startHeaderRefresh();
        // The three models are created above, before any refresh can reach loadDefaultCardPage,
        // which uses all of them.
        loadDefaultCardPage();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The branch is chosen by exact class equality, so a subclass of one of these API types
        // would match no branch.
        if (api.getClass().equals(EcBannerListApi.class)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            mDefaultCard.setbannerData(mBannerListModel.banners);
        } else if (api.getClass().equals(EcHomeProductListApi.class)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            // Posts a Message with what set to 10098 on the default EventBus, for whichever
            // subscribers handle it.
            Message msg = new Message();
            msg.what = 10098;
            EventBus.getDefault().post(msg);
        } else if (api.getClass().equals(HomeProductListApi.class)) {
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
            HomeProductListResponse homeProductListResponse = mHomeProductListNewModel.homeProductListResponse;
            if (homeProductListResponse != null) {
                mDefaultCard.setHomeProduct(homeProductListResponse);
            }
            Message msg = new Message();
            msg.what = 10098;
            EventBus.getDefault().post(msg);
        } else if (api.getClass().equals(EcProductListApi.class)) {
            // For page 1 this passes false to setHomeGoods, and for any later page it passes true.
            if (pager == 1) {
                mDefaultCard.setHomeGoods(goodsListModel.listBean.products, false);
            } else {
                mDefaultCard.setHomeGoods(goodsListModel.listBean.products, true);
            }
            PagerBean paged = goodsListModel.listBean.paged;
            Log.d("LYP", "页数信息：" + paged.toString());
            // When the server reports no more pages, pulling up to load more is turned off.
            // loadDefaultCardPage turns it back on at the next refresh.
            if (paged.more == 0) {
                mXListView.setPullLoadEnable(false);
            }
            mXListView.stopRefresh();
            mXListView.stopLoadMore();
        }
    }

    /**
     * 加载默认页面轮播图和底部推荐商品的列表
     */
    private void loadDefaultCardPage() {
        // Turns load-more back on, because reaching the last page during an earlier session of
        // paging may have turned it off.
        mXListView.setPullLoadEnable(true);
        if (firstTimeLoaderDefaultCard) {
            firstTimeLoaderDefaultCard = false;
        }
        //获取默认首页轮播图
        mBannerListModel.getBannerList(this);
        //获取商店home列表
        mHomeProductListNewModel.getHomeProductList(this, 3, 0);
        //加载底部的商品列表
        goodsListModel.getProductsListData(this, "0", pager, 9);
        //展示默认页面
        mDefaultCard.setListViewIsVisible(true);
    }

    @Override
    public void onRefresh(int id) {
        // Resetting to 1 makes the goods request ask for the first page and makes the response
        // take the page-1 branch.
        pager = 1;
        loadDefaultCardPage();
    }

    @Override
    public void onLoadMore(int id) {
        // Only the goods list is fetched, with category "0" and 9 items per page. For example,
        // pager goes from 1 to 2 and page 2 is requested.
        pager++;
        goodsListModel.getProductsListData(this, "0", pager, 9);
    }

    /**
     * Rebuilds the home product section from a JSON string kept by AppDataCenter. A null or empty
     * string leaves the card unchanged.
     */
    private void readDefaultCache() {
        String dateSourceString = AppDataCenter.getInstance().getDefaultData();
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
        if (!TextUtils.isEmpty(dateSourceString)) {
            Gson gson = new Gson();
            HomeProductListResponse homeProductListResponse = GsonInstrumentation.fromJson(gson, dateSourceString, HomeProductListResponse.class);
            //设置本地存储的数据
            mDefaultCard.setHomeProduct(homeProductListResponse);
        }
    }

    @Override
    public void onClick(View view) {
        // The reload button repeats the connectivity check and swaps the two layouts to match. The
        // shop entry opens ShopListActivity from mContext.
        switch (view.getId()) {
            case R.id.not_network_reload:
                if (NetUtil.checkNet(mContext)) {
                    mNonetLayout.setVisibility(View.GONE);
                    mXListView.setVisibility(View.VISIBLE);
                    mXListView.startHeaderRefresh();
                } else {
                    mXListView.setVisibility(View.GONE);
                    mNonetLayout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_tab_shop:
                mContext.startActivity(new Intent(mContext, ShopListActivity.class));
                break;
        }
    }

}
