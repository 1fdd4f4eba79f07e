/*
 * Shows a three-column grid of ration goods loaded page by page from RationConsumeGoodsListModel.
 * Each request asks for twelve items with the same fixed "1" argument. onCreate requests page 1,
 * pull-to-refresh resets the shared pager field to 1, and load-more increments it. OnHttpResponse
 * reads the model's listBean and uses pager to decide between replacing and appending adapter
 * data, then stops both refresh indicators. Tapping a product opens GoodsDetailNewActivity, and
 * the right title-bar button opens a rules page URL taken from AppDataCenter.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.RationGoodsAdapter;
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;
import module.brarilia.view.DialogRation;

import brarilia.model.RationConsumeGoodsListModel;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.PagerBean;
import brarilia.protocol.ProductBean;

import uikit.component.BaseActivity;

/**
 * 用于进行口粮消费品的展示
 */
public class RationGoodsActivity extends BaseActivity implements HttpApiResponse, View.OnClickListener {

    private RecyclerView recylerView;
    private RationGoodsAdapter goodsAdapter;
    private RationConsumeGoodsListModel listModel;
    /**
     * Page index of the most recent request. OnHttpResponse reads it to choose between replacing
     * and appending, so it has to be updated before each request is sent.
     */
    private int pager = 1;
    private SmartRefreshLayout refreshLayout;
    private TextView userTopViewRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_goods);
        recylerView = findViewById(R.id.recylerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = findViewById(R.id.user_top_view_title);
        userTopViewRight = findViewById(R.id.user_top_view_right);
        title.setText("寄存转卖商品");
        userTopViewRight.setText("规则");
        userTopViewRight.setVisibility(View.VISIBLE);
        userTopViewRight.setOnClickListener(this);
        recylerView.setLayoutManager(new GridLayoutManager(this, 3));
        listModel = new RationConsumeGoodsListModel(this);
        // Initial load asks for page 1 with 12 items per page; every later load repeats these
        // arguments and changes only the page.
        listModel.getProductsListData(this,"1",pager, 12);
        goodsAdapter = new RationGoodsAdapter(this, R.layout.ration_product_item);
        recylerView.setAdapter(goodsAdapter);
        initListener();
        // The rules dialog appears only while the inherited shared flag "Ration_goods" is false.
        // The flag is set to true and committed before the dialog is shown, so later launches skip
        // it. The dialog cannot be dismissed by touching outside it.
        if (!shared.getBoolean("Ration_goods", false)) {
            editor.putBoolean("Ration_goods", true);
            editor.commit();
            DialogRation dialogRation = new DialogRation(this, "寄存转卖商品", "您在该区域消费任意一款商品，即可获得以低价购买同款商品1-10件的资格（即寄存—转卖资格）");
            dialogRation.setCanceledOnTouchOutside(false);
            dialogRation.show();
        }
    }


    private void initListener() {
        //RecyclerView设置nItemClick监听
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's current data and the item is cast to
                // ProductBean. Only its id is passed on, and product_type is fixed at 0.
                ProductBean item = (ProductBean) adapter.getItem(position);
                Intent intent = new Intent(RationGoodsActivity.this, GoodsDetailNewActivity.class);
                intent.putExtra("product_id", item.id);
                intent.putExtra("product_type", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        //SmartRefreshLayout设置加载刷新监听
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                Log.d("LYP", "下拉加载");
                // Incremented before the request so the response sees pager > 1 and appends; after
                // pages 1 and 2 have loaded, the next load-more asks for page 3.
                pager++;
                listModel.getProductsListData(RationGoodsActivity.this,"1",pager, 12);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                Log.d("LYP", "上拉刷新");
                // Resetting to 1 makes the response replace the list. setNoMoreData(false) turns
                // load-more back on after an earlier response with more == 0 switched it off.
                pager = 1;
                listModel.getProductsListData(RationGoodsActivity.this,"1",pager, 12);
                refreshLayout.setNoMoreData(false);
            }
        });
    }


    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcProductListApi.class)) {  // 获取商品列表数据
            // Both the products and the paging info come from the model's listBean after each list
            // response.
            PagerBean paged = listModel.listBean.paged;
            if (pager == 1) {
                goodsAdapter.setNewData(listModel.listBean.products);
            } else {
                goodsAdapter.addData(listModel.listBean.products);
            }
            // A response with more == 0 disables load-more until a refresh turns it back on.
            if (paged.more == 0) {
                refreshLayout.setNoMoreData(true);
            }
            Log.d("LYP", "页数信息：" + paged.toString());
            // Both finish calls run on every list response, because nothing records whether a
            // refresh or a load-more started the request.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:  //返回
                finish();
                break;
            case R.id.user_top_view_right:  //规则h5
                // Opens the rules URL through the deep-link helper with the same slide animation
                // used for the product detail.
                DeepLinkingUtils.showDeepLinking(RationGoodsActivity.this, AppDataCenter.getInstance().getRationGoodsRuleUrl());
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                break;
        }
    }
}
