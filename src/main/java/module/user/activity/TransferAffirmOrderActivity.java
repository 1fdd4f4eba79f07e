/*
 * Shows the resale order summary for the placing_id and count passed by TransferActivity, then
 * submits the resale when the user confirms. onCreate starts the summary request through
 * TransferAffirmOrderModel. Tapping the transfer button sends the resale request through
 * TransferModel. Both replies come back to OnHttpResponse, which tells them apart by the API
 * class: the summary reply fills the views, and the resale reply opens a progress dialog. Like
 * TransferActivity, the screen joins the EventBus while alive and finishes on message code 10085.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.DialogMessage;

import brarilia.model.TransferAffirmOrderModel;
import brarilia.model.TransferModel;
import brarilia.protocol.GoodsInfoBean;
import brarilia.protocol.TransferAffirmOrderApi;
import brarilia.protocol.TransferAffirmOrderBean;
import brarilia.protocol.TransferApi;

import uikit.component.BaseActivity;

/**
 * 转卖确认订单
 */
public class TransferAffirmOrderActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private TextView tvName,tvPeriod,tvTransferPrice,tvNumber,tvFee,tvIntegral,tvTotleMoney;
    private String placing_id,number;
    private TransferAffirmOrderModel model;
    private TransferModel transferModel;
    private CheckBox checkbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_affirm_order);
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        title.setText("确认订单");
        tvName=(TextView)findViewById(R.id.tv_name);
        tvPeriod=(TextView)findViewById(R.id.tv_period);
        tvTransferPrice=(TextView)findViewById(R.id.tv_transfer_price);
        tvNumber=(TextView)findViewById(R.id.tv_number);
        tvFee=(TextView)findViewById(R.id.tv_fee);
        tvIntegral=(TextView)findViewById(R.id.tv_integral);
        tvTotleMoney=(TextView)findViewById(R.id.tv_totle_money);
        findViewById(R.id.tv_transfer).setOnClickListener(this);
        // The id comes from the com.gxz library's R class, not from the app's own R.
        checkbox=(CheckBox)findViewById(com.gxz.R.id.checkbox);
        Intent intent=getIntent();
        placing_id=intent.getStringExtra("placing_id");
        number=intent.getStringExtra("number");
        model=new TransferAffirmOrderModel(this);
        // The activity is passed as the response callback. model.data may be read only after
        // OnHttpResponse reports TransferAffirmOrderApi.
        model.getTransferAffirmOrderData(this,placing_id,number);
        // The count is shown from the extra straight away instead of waiting for the reply.
        tvNumber.setText(number);
        transferModel=new TransferModel(this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {

         // The API is matched by exact class, so a subclass of either API would fall through both
         // branches.
         if(api.getClass()== TransferAffirmOrderApi.class){
                GoodsInfoBean goods_info = model.data.goods_info;
                TransferAffirmOrderBean.Order order = model.data.order;
                tvName.setText(goods_info.goods_name);//商品名字
                tvPeriod.setText(order.period_number);//期号
                tvTransferPrice.setText("¥"+goods_info.shop_price);//转卖价格
                tvFee.setText(order.poundage_fee);//手续费
                tvIntegral.setText(order.integral_fee);//积分
                tvTotleMoney.setText(order.actual_money);
           }else if(api.getClass()== TransferApi.class) {
             //转卖中弹出框
             DialogMessage message = new DialogMessage(this, 4, "转卖中", "委托中，请耐心等待结果", "确定", "查看明细");
             message.show();
         }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.user_top_view_back://返回
                finish();

                break;
            case R.id.tv_transfer://转卖
                //委托出售
                transferModel.getTransferData(this,placing_id,number);
                break;
        }
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10085) {
         finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
