/*
 * Shows products in a two-column grid, loaded ten per page through RationConsumeGoodsListModel,
 * with pull-to-refresh and load-more from SmartRefreshLayout. The field pager is shared by all
 * paths: refresh sets it to 1, load-more raises it, and OnHttpResponse reads it to choose between
 * replacing and appending the adapter's data. Tapping a product opens GoodsDetailNewActivity for
 * it.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.RationGoodsAdapter;
import module.tradecore.goodsDetailNew.GoodsDetailNewActivity;

import brarilia.model.RationConsumeGoodsListModel;
import brarilia.protocol.EcProductListApi;
import brarilia.protocol.PagerBean;
import brarilia.protocol.ProductBean;

import uikit.component.BaseActivity;

public class ConsumeGoodsActivity extends BaseActivity implements HttpApiResponse,View.OnClickListener {

    private SmartRefreshLayout refreshLayout;
    private RationGoodsAdapter goodsAdapter;
    private RecyclerView recylerView;
    private RationConsumeGoodsListModel listModel;
    /**
     * Current page, counted from 1; it must be updated before each request because the reply
     * handler reads it rather than the reply.
     */
    private int pager = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ration_goods);
        recylerView = (RecyclerView) findViewById(R.id.recylerView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.user_top_view_title)).setText("消费商品");
        listModel = new RationConsumeGoodsListModel(this);
        listModel.getProductsListData(this,"0",pager,10);
        recylerView.setLayoutManager(new GridLayoutManager(this,2));
        goodsAdapter = new RationGoodsAdapter(this,R.layout.ration_product_item);
        recylerView.setAdapter(goodsAdapter);
        initListener();
        // Stores a flag in preferences on the first visit; the true branch does nothing.
        if(shared.getBoolean("Consume_goods",false)){
        }else{
            editor.putBoolean("Consume_goods",true);
            editor.commit();
        }
    }

    private void initListener(){
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductBean  productBean = (ProductBean) adapter.getItem(position);
                Intent intent = new Intent(ConsumeGoodsActivity.this,GoodsDetailNewActivity.class);
                intent.putExtra("product_id",productBean.id);
                // The detail screen gets the product id together with a fixed product type of 0.
                intent.putExtra("product_type",0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
       refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
           @Override
           public void onLoadMore(RefreshLayout refreshLayout) {
               Log.d("LYP","下拉加载");
               // Raised before the request, so the reply sees pager > 1 and appends.
               pager++;
               listModel.getProductsListData(ConsumeGoodsActivity.this,"0",pager,10);
           }

           @Override
           public void onRefresh(RefreshLayout refreshLayout) {
               Log.d("LYP","上拉刷新");
               // Back to page 1 so the reply replaces the data; load-more is reopened below in
               // case an earlier last page had closed it.
               pager = 1;
               listModel.getProductsListData(ConsumeGoodsActivity.this,"0",pager,10);
               refreshLayout.setNoMoreData(false);//重新置为数据未加载完成
           }
       });
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if(api.getClass().equals(EcProductListApi.class)){
            // Paging info comes from the model's last parsed list.
            PagerBean pagerBean = listModel.listBean.paged;
            // Page 1 replaces the grid, while any later page appends; after two load-mores pager
            // is 3 and the third page is added after the first two.
            if(pager==1){
                goodsAdapter.setNewData(listModel.listBean.products);
            }else{
                goodsAdapter.addData(listModel.listBean.products);
            }
            Log.d("LYP","页数信息："+pagerBean.toString());
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            // more == 0 marks the end and stops further load-more until the next refresh.
            if(pagerBean.more == 0){
                refreshLayout.setNoMoreData(true);
            }
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.user_top_view_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}
