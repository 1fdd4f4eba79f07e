/*
 * Checkout screen for an order passed in the launching intent. It requests the payment types and
 * the order detail, shows the total and a list of methods, and on a tap asks the server to pay
 * with the chosen method. All network replies arrive in OnHttpResponse, which branches on the api
 * class; a payment reply hands off to Alipay, WeChat Pay, UnionPay, cash on delivery or balance
 * handling. Results return through onActivityResult or bus messages, and success is routed by
 * sourceType before the screen finishes.
 */
package module.tradecore.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.shop.activity.ShopPayProofActivity;
import module.brarilia.adapter.PayListAdapter;
import module.tradecore.alixpay.AlixPayActivity;
import module.user.activity.InputPasswordActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.model.OrderInfoModel;
import brarilia.model.PaymentPayModel;
import brarilia.model.PaymentTypeListModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.EcPaymentPayApi;
import brarilia.protocol.EcPaymentTypesListApi;
import brarilia.protocol.ORDER;
import brarilia.protocol.PAYMENT_TYPE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * 客户下单后选择支付方式
 */
public class PayListActivity extends BaseActivity implements View.OnClickListener,
        HttpApiResponse, IWXAPIEventHandler {

    /**
     * Methods shown to the user, rebuilt on each payment-type reply; the adapter's selected index
     * is looked up here when paying and when handling results.
     */
    private ArrayList<PAYMENT_TYPE> mPaylist;
    private ImageView mBack;
    private TextView mPayTitle, mTitle;//title
    private ListView mListView;//选择支付方式列表
    private ORDER mOrder;//订单的基本信息
    private PayListAdapter mPayListAdapter;//支付方式适配器
    private PaymentPayModel mOrderPayModel;//支付api生成的实体类
    private PaymentTypeListModel mPaymentListModel;//支付方式列表api生成的实体类
    private TextView mTotalPrice_title, mTotalPrice;//订单总价
    private OrderInfoModel mOrderInfoModel;//订单详情model
    private MyProgressDialog mProDialog;
    /**
     * Intent extra key for the serialized ORDER; the caller must supply it, since onCreate reads
     * it at once.
     */
    public static final String ORDER = "order";
    /**
     * Request code for AlixPayActivity; the password page uses 200, and any other request code
     * falls to the UnionPay branch of onActivityResult.
     */
    private static final int REQUEST_ALIPAY = 1;
    private IWXAPI mWeixinAPI = null;

    /**
     * Static, so it is shared by every instance and readable elsewhere; each onCreate reassigns it
     * from the SOURCE_TYPE extra, defaulting to 0, which matches none of the constants below and
     * so leads to OrderPaySuccessActivity on success.
     */
    public static int sourceType = 0;
    public static final String SOURCE_TYPE = "source_type";
    /**
     * Origins of the checkout: ORDER_CONFIRM changes back navigation, while ORDER_RATION and
     * ORDER_SHOP change where a successful payment leads.
     */
    public static int ORDER_LIST = 1;
    public static int ORDER_DETAIL = 2;
    public static int ORDER_CONFIRM = 3;
    public static int ORDER_RATION = 4;
    public static int ORDER_SHOP = 5;

    @TargetApi(16)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        // initView must run first, because the theme and listener calls below use the views it
        // looks up, including mPayImg.
        initView();

        mProDialog = new MyProgressDialog(this);//订单加载提示框
        mOrder = (ORDER) getIntent().getSerializableExtra(PayListActivity.ORDER);
        Log.d("LYP","订单："+mOrder.toString());
        sourceType = getIntent().getIntExtra(SOURCE_TYPE, 0);
        mTitle.setText(R.string.checkstand);

        mPayTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mPayTitle.setTextColor(ThemeCenter.getInstance().getTextLightColor());
        mTotalPrice_title.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTotalPrice_title.setTextColor(ThemeCenter.getInstance().getTextColor());
        mPayImg.setImageBitmap(ThemeCenter.getInstance().getPromptIcon());
        mBack.setOnClickListener(this);

        mOrderPayModel = new PaymentPayModel(this);//支付接口数据Model
        mPaymentListModel = new PaymentTypeListModel(this);//支付方式列表数据Model
        // OnHttpResponse builds the method list from this reply and shows the total from the
        // order-detail reply requested just below.
        mPaymentListModel.list(this, mProDialog.mDialog);

        mOrderInfoModel = new OrderInfoModel(this);//订单详情
        mOrderInfoModel.getOrderDetail(this, mOrder.id, mProDialog.mDialog);

        /**
         * weixin
         */
        if (mWeixinAPI == null){
            // The WeChat API is created and registered with the app id from AppDataCenter before
            // handleIntent passes any WeChat callback in the launching intent to onReq/onResp.
            mWeixinAPI = WXAPIFactory.createWXAPI(this, AppDataCenter.getInstance().getWeChatAppId());
            mWeixinAPI.registerApp(AppDataCenter.getInstance().getWeChatAppId());
        }
        mWeixinAPI.handleIntent(getIntent(), this);

        // Guarded so the activity is not registered twice; onDestroy removes it.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
    }

    private ImageView mPayImg;

    private void initView(){
        mBack = (ImageView)findViewById(R.id.user_top_view_back);
        mPayImg = (ImageView)findViewById(R.id.pay_total_price_img);
        mPayTitle =(TextView)findViewById(R.id.pay_title);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);
        mListView = (ListView)findViewById(R.id.pay_list);
        mTotalPrice_title = (TextView)findViewById(R.id.pay_total_price_title);
        mTotalPrice = (TextView)findViewById(R.id.pay_total_price);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // The screen finishes first, then message codes 10025 and 10029 are posted to
                // other bus subscribers; onKeyDown runs the same posts.
                finish();
                Message  msgOne = new Message();
                msgOne.what = 10025;
                EventBus.getDefault().post(msgOne);

                Message msgTwo = new Message();
                msgTwo.what = 10029;
                EventBus.getDefault().post(msgTwo);

                // Coming from order confirmation, the user is sent to the order list with the
                // CREATED status value as ORDER_TYPE and the source type passed along.
                if(sourceType == ORDER_CONFIRM){
                    Intent intent = new Intent(this, OrdersActivity.class);
                    intent.putExtra(OrdersActivity.ORDER_TYPE, ENUM_ORDER_STATUS.CREATED.value());
                    intent.putExtra(SOURCE_TYPE, sourceType);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Relies on mWeixinAPI having been created in onCreate.
        mWeixinAPI.handleIntent(intent, this);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Replies are dispatched on the exact api class, so a subclass of these apis would match
        // no branch.
        if (api.getClass().equals(EcPaymentTypesListApi.class)){
            mPaylist = new ArrayList<PAYMENT_TYPE>();
            PAYMENT_TYPE balance = new PAYMENT_TYPE();
            balance.code = "balance";
            balance.name = "账户余额";
            balance.desc = "余额支付";

            // Balance is added by the client ahead of the server's types, so it sits at index 0.
            // Example: server codes alipay.app, wxpay and paypal with only Alipay enabled give
            // [balance, alipay.app].
            mPaylist.add(balance);

            // Each gateway is accepted under three code spellings and added only when enabled in
            // AppDataCenter; any other code is dropped.
            for (PAYMENT_TYPE payment : mPaymentListModel.payment_types){
                if (payment.code.equals("ALIPAY") ||
                        payment.code.equals("alipay") ||
                        payment.code.equals("alipay.app")){
                    if (AppDataCenter.getInstance().isPayAlipayEnable()){
                        mPaylist.add(payment);
                    }
                }else if (payment.code.equals("WXPAY") ||
                        payment.code.equals("wxpay") ||
                        payment.code.equals("wxpay.app")){
                    if (AppDataCenter.getInstance().isPayWeiXinEnable()){
                        mPaylist.add(payment);
                    }
                }else if (payment.code.equals("COD") ||
                        payment.code.equals("codpay") ||
                        payment.code.equals("cod.app")){
                    if (AppDataCenter.getInstance().isPayCodEnable()) {
                        mPaylist.add(payment);
                    }
                }else if (payment.code.equals("UNIONPAY") ||
                        payment.code.equals("unionpay") ||
                        payment.code.equals("unionpay.app")){
                    if (AppDataCenter.getInstance().isPayUnionpayEnable()) {
                        mPaylist.add(payment);
                    }
                }
            }

            // A later payment-type reply replaces both the list and the adapter.
            mPayListAdapter = new PayListAdapter(this, mPaylist);
            mListView.setAdapter(mPayListAdapter);
            //选择支付方式
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LeancloudUtil.onEvent(PayListActivity.this, "/payment",  "click/method");
                    // The tapped position goes to the adapter, and selected() is read back from it
                    // below and in later callbacks.
                    mPayListAdapter.init(position);

                    // Index 0 is the balance entry, so balance opens the password page under
                    // request 200 and pays only after it returns; other methods pay at once with
                    // an empty password.
                    if (mPayListAdapter.selected() == 0) {
                        Intent intent = new Intent(PayListActivity.this,InputPasswordActivity.class);
                        intent.putExtra("page", 2);
                        startActivityForResult(intent, 200);
                    } else {
                        mOrderPayModel.pay(PayListActivity.this,
                                mOrder.id,                                      //订单的id号
                                mPaylist.get(mPayListAdapter.selected()).code,  //支付方式
                                mProDialog.mDialog,                              //进度条
                                "");                                           //支付密码
                    }
                }
            });
        }else if (api.getClass().equals(EcPaymentPayApi.class)){
            // Dispatch is on the selected code, under any of the spellings the list accepts.
            String code = mPaylist.get(mPayListAdapter.selected()).code.toLowerCase();
            // Example: "ALIPAY", "alipay" and "alipay.app" all lower-case to strings starting with
            // "alipay", and COD, codpay and cod.app all start with "cod"; balance is matched
            // exactly.
            if (code.startsWith("alipay")){
                // Alipay is run by AlixPayActivity with the server's alipay data, and its result
                // returns to onActivityResult under REQUEST_ALIPAY.
                Intent intent = new Intent(this,AlixPayActivity.class);
                intent.putExtra(AlixPayActivity.ALIPAY, mOrderPayModel.alipay);
                intent.putExtra(AlixPayActivity.ORDER, mOrder);
                intent.putExtra(SOURCE_TYPE, sourceType);
                startActivityForResult(intent, REQUEST_ALIPAY);
            }else if (code.startsWith("wxpay")){
                // Without the WeChat app installed no request is sent and a toast is shown
                // instead.
                if (mWeixinAPI.isWXAppInstalled()){
                    // Every PayReq field, the signature included, is copied from the server's
                    // wxpay reply; the client computes none of them.
                    PayReq req = new PayReq();
                    req.appId = mOrderPayModel.wxpay.appid;
                    req.partnerId = mOrderPayModel.wxpay.mch_id;
                    req.prepayId = mOrderPayModel.wxpay.prepay_id;
                    req.nonceStr = mOrderPayModel.wxpay.nonce_str;
                    req.timeStamp = mOrderPayModel.wxpay.timestamp;
                    req.packageValue = mOrderPayModel.wxpay.packages;
                    req.sign = mOrderPayModel.wxpay.sign;

                    mWeixinAPI.sendReq(req);
                }else {
                    ToastUtil.toastShow(this, R.string.not_weixin);
                }
            }else if (code.startsWith("unionpay")){
                if (mOrderPayModel.unionpay.tn != null){
                    // UnionPay starts only with a transaction number from the reply; its result
                    // comes back through the final branch of onActivityResult.
                    UPPayAssistEx.startPay(this, null, null, mOrderPayModel.unionpay.tn, "00");
                }else {
                    ToastUtil.toastShow(this, R.string.order_error);
                }
            }else if (code.startsWith("cod")){
                // Cash on delivery needs no gateway: the success page opens with the COD tip text
                // and the checkout finishes.
                Intent intent = new Intent(this, OrderPaySuccessActivity.class);
                intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
                intent.putExtra(SOURCE_TYPE, sourceType);
                intent.putExtra(OrderPaySuccessActivity.PAY_TYPE, getString(R.string.cod_tips));
                startActivity(intent);
                finish();
            }else if(code.equals("balance")){
                // Balance payment completes on the pay reply itself, with the same three-way
                // routing by sourceType used by the Alipay, UnionPay and 10017 paths.
                if(sourceType== ORDER_RATION){
                    Message msgOne = new Message();
                    msgOne.what = 10082;
                    EventBus.getDefault().post(msgOne);
                }else if(sourceType== ORDER_SHOP){
                    // The shop proof page gets the order's qr_code as orderSn along with its id
                    // and store_id; message 10021 is then posted with arg1 300.
                    Intent intent = new Intent(this, ShopPayProofActivity.class);
                    intent.putExtra("orderSn", mOrder.qr_code);
                    intent.putExtra("orderId", mOrder.id);
                    intent.putExtra("shopId", mOrder.store_id);
                    startActivity(intent);

                    Message msg = new Message();
                    msg.what = 10021;
                    msg.arg1 = 300;
                    EventBus.getDefault().post(msg);
                }else {
                    Intent intent = new Intent(this, OrderPaySuccessActivity.class);
                    intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
                    intent.putExtra(SOURCE_TYPE, sourceType);
                    startActivity(intent);
                }
                finish();
            }
        }else if(api.getClass() == EcOrderGetApi.class){
            // Shows the currency prefix string followed by Utils.formatBalance of the order total;
            // message 10028 in onEvent requests the detail again so this runs again.
            mTotalPrice.setText(getResources().getString(R.string.RMB_one)+
                    Utils.formatBalance(mOrderInfoModel.order.total));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 支付宝
         */
        if (requestCode == REQUEST_ALIPAY){
            if (data != null){
                // pay_result is compared without regard to case: success routes by sourceType,
                // while fail and cancel show a toast; any other value, or none, shows nothing.
                String str = data.getExtras().getString("pay_result");
                if (str != null) {
                    if (str.equalsIgnoreCase("success")) {
                        if(sourceType== ORDER_RATION){
                            Message msgOne = new Message();
                            msgOne.what = 10082;
                            EventBus.getDefault().post(msgOne);
                        }else if(sourceType== ORDER_SHOP){
                            Intent intent = new Intent(this, ShopPayProofActivity.class);
                            intent.putExtra("orderSn", mOrder.qr_code);
                            intent.putExtra("orderId", mOrder.id);
                            intent.putExtra("shopId", mOrder.store_id);
                            startActivity(intent);

                            Message msg = new Message();
                            msg.what = 10021;
                            msg.arg1 = 300;
                            EventBus.getDefault().post(msg);
                        } else{
                            Intent intent = new Intent(this, OrderPaySuccessActivity.class);
                            intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
                            intent.putExtra(SOURCE_TYPE, sourceType);
                            startActivity(intent);
                        }

                        finish();
                    }else if (str.equalsIgnoreCase("fail")) {
                        ToastUtil.toastShow(this, R.string.pay_fail);
                    }else if (str.equalsIgnoreCase("cancel")) {
                        ToastUtil.toastShow(this, R.string.canceled_pay);
                    }
                }
                finish();
            }
        }else if (requestCode == 200 && resultCode == 200){
            // Request 200 with result 200 comes back from the balance password page carrying the
            // entered password; request 200 with result 300 is taken by an empty branch, so it
            // never reaches the UnionPay handling.
            String password = data.getStringExtra("password");
            mOrderPayModel.pay(this,
                    mOrder.id,                          //订单的id号
                    mPaylist.get(mPayListAdapter.selected()).code,   //支付方式
                    mProDialog.mDialog,                 //进度条
                    password);                               //支付密码
        }else if(requestCode==200&&resultCode==300){
        }else{
            // Every other request or result is taken as the UnionPay result, handled when UnionPay
            // is the chosen method.
            /**
             * 银联
             */
            if (data != null && mPayListAdapter != null && mPaylist.get(mPayListAdapter.selected()).code.toLowerCase().startsWith("unionpay")){
                // The same pay_result rules as Alipay apply here; with no data, no built list or
                // another method selected, the result is ignored.
                String str = data.getExtras().getString("pay_result");
                if (str != null) {
                    if (str.equalsIgnoreCase("success")) {
                        if(sourceType== ORDER_RATION){
                            Message msgOne = new Message();
                            msgOne.what = 10082;
                            EventBus.getDefault().post(msgOne);
                        }else if(sourceType== ORDER_SHOP){
                            Intent intent = new Intent(this, ShopPayProofActivity.class);
                            intent.putExtra("orderSn", mOrder.qr_code);
                            intent.putExtra("orderId", mOrder.id);
                            intent.putExtra("shopId", mOrder.store_id);
                            startActivity(intent);

                            Message msg = new Message();
                            msg.what = 10021;
                            msg.arg1 = 300;
                            EventBus.getDefault().post(msg);
                        } else{
                            Intent intent = new Intent(this, OrderPaySuccessActivity.class);
                            intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
                            intent.putExtra(SOURCE_TYPE, sourceType);
                            startActivity(intent);
                        }
                        finish();
                    }else if (str.equalsIgnoreCase("fail")) {
                        ToastUtil.toastShow(this, R.string.pay_fail);
                    }else if (str.equalsIgnoreCase("cancel")) {
                        ToastUtil.toastShow(this, R.string.canceled_pay);
                    }
                }
            }
        }
    }

    /**
     * Both WeChat callbacks do nothing, so a WeChat result delivered through handleIntent changes
     * nothing on this screen.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信
     *
     * @param baseResp
     */
    @Override
    public void onResp(BaseResp baseResp) {

    }

    /**
     * As in OrdersActivity, every event on the bus must be a Message for this cast. Code 10017
     * runs the success routing and finishes, while 10028 requests the order detail again.
     */
    public void onEvent(Object event) {
        Message message = (Message)event;
        if (message.what == 10017) {
            if(sourceType== ORDER_RATION){
                Message msgOne = new Message();
                msgOne.what = 10082;
                EventBus.getDefault().post(msgOne);
            }else if(sourceType== ORDER_SHOP){
                Intent intent = new Intent(this, ShopPayProofActivity.class);
                intent.putExtra("orderSn", mOrder.qr_code);
                intent.putExtra("orderId", mOrder.id);
                intent.putExtra("shopId", mOrder.store_id);
                startActivity(intent);

                Message msg = new Message();
                msg.what = 10021;
                msg.arg1 = 300;
                EventBus.getDefault().post(msg);
            }
            else {
                Intent intent = new Intent(this, OrderPaySuccessActivity.class);
                intent.putExtra(OrderPaySuccessActivity.ORDER, mOrder);
                intent.putExtra(SOURCE_TYPE, sourceType);
                startActivity(intent);
            }
            finish();
        }else if (message.what==10028) {
            mOrderInfoModel.getOrderDetail(this, mOrder.id, mProDialog.mDialog);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * @功能描述 : 点击返回按钮的时候,销毁此activity
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back button's posts and navigation, but finishes after them
        // rather than before.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            Message  msgOne = new Message();
            msgOne.what = 10025;
            EventBus.getDefault().post(msgOne);

            Message msgTwo = new Message();
            msgTwo.what = 10029;
            EventBus.getDefault().post(msgTwo);

            if(sourceType == ORDER_CONFIRM){
                Intent intent = new Intent(this, OrdersActivity.class);
                intent.putExtra(OrdersActivity.ORDER_TYPE, ENUM_ORDER_STATUS.CREATED.value());
                intent.putExtra(SOURCE_TYPE, sourceType);
                startActivity(intent);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page-time tracking for "/payment" starts here and ends in onPause, so the two calls stay
        // paired.
        LeancloudUtil.onFragmentStart( "/payment");
    }

    @Override
    protected void onPause() {
        super.onPause();
        LeancloudUtil.onFragmentEnd("/payment");
    }

}
