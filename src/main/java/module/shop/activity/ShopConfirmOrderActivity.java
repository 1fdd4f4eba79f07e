/*
 * Confirms an order for one shop. It loads the cart, turns the goods into a JSON list, asks the
 * server for the price and, on the first price reply only, fetches the available cash gifts. A
 * gift chosen in AvaliableCashgiftActivity comes back through onActivityResult and triggers a
 * price recompute with or without its id. Submitting sends the goods JSON, shopId and any gift id,
 * then opens PayListActivity with the returned order and closes this screen.
 */
package module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.google.gson.Gson;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.shop.adapter.ShopConfirmOrderListAdapter;
import module.tradecore.activity.AvaliableCashgiftActivity;
import module.tradecore.activity.PayListActivity;

import brarilia.model.CashgiftAvailableListModel;
import brarilia.model.ShopCartListModel;
import brarilia.model.ShopComputeOrderPriceModel;
import brarilia.model.ShopSubmitOrderModel;
import brarilia.protocol.CASHGIFT;
import brarilia.protocol.EcCashgiftAvailableApi;
import brarilia.protocol.ShopCartListApi;
import brarilia.protocol.ShopCartListBean;
import brarilia.protocol.ShopComputeOrderPriceApi;
import brarilia.protocol.ShopConfirmOrderRequstBean;
import brarilia.protocol.ShopSubmintOrderApi;

import uikit.component.BaseActivity;

public class ShopConfirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse{
    /**
     * Request code that onActivityResult matches against to recognise the gift picker's result.
     */
    private static final int CASHGIFT_REQUEST=2;
    private RecyclerView recylerView;
    private ShopConfirmOrderListAdapter adapter;
    //购物车列表
    private ShopCartListModel shopCartListModel;
    private View footView;
    private String shopId;
    private TextView tvTotleMoney;

    //计算订单金额
    private ShopComputeOrderPriceModel shopComputeOrderPriceModel;
    //请求优惠券相关数据
    private CashgiftAvailableListModel cashgiftAvailableListModel;
    //提交订单
    private ShopSubmitOrderModel shopSubmitOrderModel;
    private TextView tvDiscounts;
    private TextView tvDiscountsNumber;
    /**
     * Set by the first price reply; used as the amount for the gift list request and as
     * goods_total for the picker.
     */
    private String use_coupon_price;
    /**
     * JSON array of goods ids and quantities built in the cart-list response; it stays null until
     * that response arrives.
     */
    private String goodsListStr;
    //是否为第一次请求
    private boolean isFrist=true;
    /**
     * An empty string means no gift is applied.
     */
    private String discountsId="";
    /**
     * Last gift chosen, passed back to the picker on the next visit.
     */
    private CASHGIFT mCashgift;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_confirm_order);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.user_top_view_title)).setText("确认订单");
        recylerView=(RecyclerView)findViewById(R.id.recylerView);
        tvTotleMoney=(TextView)findViewById(R.id.tv_totle_money);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        footView= View.inflate(this, R.layout.foot_shop_confirm_order,null);
        // The footer stays hidden until the gift list reports at least one usable gift.
        footView.setVisibility(View.GONE);
        footView.findViewById(R.id.ll_discounts).setOnClickListener(this);
        tvDiscounts=(TextView)footView.findViewById(R.id.tv_discounts);
        tvDiscountsNumber=(TextView)footView.findViewById(R.id.tv_discounts_number);
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new ShopConfirmOrderListAdapter(this,R.layout.item_shop_confirm_order);
        recylerView.setAdapter(adapter);
        // The footer sits after the goods rows.
        adapter.addFooterView(footView);
        shopId=getIntent().getStringExtra("shopId");
        shopCartListModel=new ShopCartListModel(this);
        shopCartListModel.getCartListData(this,shopId);
        shopComputeOrderPriceModel=new ShopComputeOrderPriceModel(this);
        cashgiftAvailableListModel=new CashgiftAvailableListModel(this);
        shopSubmitOrderModel=new ShopSubmitOrderModel(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:  //返回
                finish();
                break;
            case R.id.tv_ok:  //提交订单

                //选中的优惠券的id 使用的有优惠券  discountsId为null或则空字符串时为未使用优惠券
                if(!"".equals(discountsId)&&discountsId!=null){
                    Log.d("LYP","使用红包");
                    shopSubmitOrderModel.submitOrder(this,goodsListStr,shopId,discountsId);
                }else{
                    Log.d("LYP","不使用红包");
                    shopSubmitOrderModel.submitOrder(this,goodsListStr,shopId);
                }
                break;
            case R.id.ll_discounts: //优惠券
                Intent mIntent=new Intent(this,AvaliableCashgiftActivity.class);
                mIntent.putExtra("shop_id",shopId);
                // This row is visible only after the gift list reply, which is requested only
                // after use_coupon_price is set, so the value is present here.
                mIntent.putExtra("goods_total",Double.parseDouble(use_coupon_price));
                mIntent.putExtra("cashgift",mCashgift);
                startActivityForResult(mIntent,CASHGIFT_REQUEST);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if(api.getClass()== ShopCartListApi.class){
            ShopCartListBean shopCartListBean=shopCartListModel.shopCartListBean;
            adapter.setNewData(shopCartListBean.data.goods);
            tvTotleMoney.setText("¥"+shopCartListBean.data.format_order_total);
            //组装提交的商品列表
            ArrayList<ShopCartListBean.CartListBean.GoodsBean> goodsList= shopCartListBean.data.goods;
            ArrayList<ShopConfirmOrderRequstBean> orderRequstBeanArrayList=new ArrayList<>();
            // Each cart line becomes one request bean with goods id and quantity; two lines
            // produce a two-element JSON array.
            for(int i=0;i<goodsList.size();i++){
                orderRequstBeanArrayList.add(new ShopConfirmOrderRequstBean(goodsList.get(i).goods_id,goodsList.get(i).goods_number));
            }
            Gson gson = new Gson();
            goodsListStr=gson.toJson(orderRequstBeanArrayList);
            // The price request is chained straight after the list so the total comes from the
            // server.
            shopComputeOrderPriceModel.computeOrderPrice(this,goodsListStr,shopId);
        }else if(api.getClass()== ShopComputeOrderPriceApi.class){
            if(isFrist){
               use_coupon_price= shopComputeOrderPriceModel.bean.data.use_coupon_price;
                // shopId is parsed as an int here, so a non-numeric id throws
                // NumberFormatException.
                cashgiftAvailableListModel.getCashGiftAvaliableList(this,Integer.parseInt(shopId),use_coupon_price);
            }
            isFrist=false;
            // The server total replaces the format_order_total shown from the list reply,
            // including after gift changes.
            tvTotleMoney.setText("¥"+shopComputeOrderPriceModel.bean.data.order_total);
        }else if(api.getClass()== EcCashgiftAvailableApi.class){
            ArrayList<CASHGIFT> cashgifts=cashgiftAvailableListModel.cashgifts;
            if(cashgifts.size()>0){
                footView.setVisibility(View.VISIBLE);
                tvDiscounts.setVisibility(View.GONE);
                tvDiscountsNumber.setVisibility(View.VISIBLE);
                // For example, three gifts shows "3个可用" and hides the chosen-gift text.
                tvDiscountsNumber.setText(cashgifts.size()+"个可用");
            }else{
                footView.setVisibility(View.GONE);
            }
        }else if(api.getClass()== ShopSubmintOrderApi.class){
            Intent intent=new Intent(this,PayListActivity.class);
            intent.putExtra("order", shopSubmitOrderModel.order);
            intent.putExtra("source_type", PayListActivity.ORDER_SHOP);
            startActivity(intent);
            // Finishing means back navigation from payment does not return to this screen.
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current selection and price unchanged.
        if(resultCode==RESULT_OK&&requestCode==CASHGIFT_REQUEST){
           // A null gift means the user chose not to use one.
           mCashgift= (CASHGIFT) data.getSerializableExtra("cashgift");
            tvDiscountsNumber.setVisibility(View.GONE);
            tvDiscounts.setVisibility(View.VISIBLE);
            if(mCashgift!=null){
                discountsId=mCashgift.id;
                tvDiscounts.setText("-"+mCashgift.value);
                // Because isFrist is already false, this recompute updates only the displayed
                // total.
                shopComputeOrderPriceModel.computeOrderPrice(this,goodsListStr,shopId,discountsId);
            }else{
                discountsId="";
                tvDiscounts.setText("不使用红包");
                shopComputeOrderPriceModel.computeOrderPrice(this,goodsListStr,shopId);
            }
        }
    }
}
