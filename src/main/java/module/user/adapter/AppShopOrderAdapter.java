/*
 * Binds each order into a card row: the store name, a status label, a goods count, the total
 * price, and a nested horizontal list of the order's goods. A new child adapter and a new
 * horizontal layout manager are created on every bind. The cancel and pay buttons are reported as
 * child clicks on this adapter. A tap on any goods item opens the order detail screen.
 */
package module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import module.shop.activity.ShopOrderDetailsActivity;
import module.shop.adapter.ShopOrderItemAdapter;

import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.ORDER;

public class AppShopOrderAdapter extends BaseQuickAdapter<ORDER, BaseViewHolder> {
    /**
     * Kept apart from the base class's mContext. It is passed to the child adapter and is used to
     * start the detail activity.
     */
    private Context context;

    public AppShopOrderAdapter(Context context, @LayoutRes int layoutResId) {
        super(layoutResId);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, final ORDER item) {
        RecyclerView recylerView = helper.getView(R.id.recylerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);//横向
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recylerView.setLayoutManager(linearLayoutManager);
        ShopOrderItemAdapter shopOrderItemAdapter = new ShopOrderItemAdapter(context, R.layout.item_shop_order_item);
        recylerView.setAdapter(shopOrderItemAdapter);
        shopOrderItemAdapter.setNewData(item.goods);
        LinearLayout llButton = helper.getView(R.id.ll_button);
        helper.setText(R.id.tv_order_type, item.store_name);

        // DELIVERING and DELIVERIED get the same label. Only CREATED shows the button row. A
        // status that matches no branch sets neither the label nor the visibility, so a recycled
        // row keeps its earlier values.
        if(item.status == ENUM_ORDER_STATUS.CREATED.value()){
            helper.setText(R.id.tv_order_state, "待付款");
            llButton.setVisibility(View.VISIBLE);
        }else if(item.status == ENUM_ORDER_STATUS.PAID.value()){
            helper.setText(R.id.tv_order_state, "待提货");
            llButton.setVisibility(View.GONE);
        }else if(item.status == ENUM_ORDER_STATUS.DELIVERING.value()){
            helper.setText(R.id.tv_order_state, "交易成功");
            llButton.setVisibility(View.GONE);
        }else if(item.status == ENUM_ORDER_STATUS.CANCELLED.value()){
            helper.setText(R.id.tv_order_state, "已退款");
            llButton.setVisibility(View.GONE);
        }else if(item.status == ENUM_ORDER_STATUS.DELIVERIED.value()){
            helper.setText(R.id.tv_order_state, "交易成功");
            llButton.setVisibility(View.GONE);
        }

        // The count is the number of entries in goods, not the total quantity. The total is
        // printed as received after the ¥ sign.
        helper.setText(R.id.tv_number, "共"+item.goods.size()+"种，订单总价：")
                .setText(R.id.tv_money, "¥"+item.total);

        // These clicks go to the outer adapter's child-click listener with the row position. The
        // buttons can only be reached while the button row is visible, which is the CREATED case.
        helper.addOnClickListener(R.id.tv_cancel).addOnClickListener(R.id.tv_pay);
        final String id = item.id;

        // Whichever goods item is tapped, the detail screen receives the enclosing order's id and
        // store id.
        shopOrderItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(AppShopOrderAdapter.this.context, ShopOrderDetailsActivity.class);
                intent.putExtra("order_id", id);
                intent.putExtra("store_id", item.store_id);
                AppShopOrderAdapter.this.context.startActivity(intent);
            }
        });
    }


}
