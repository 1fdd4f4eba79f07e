/*
 * Scans codes with the camera and adds each scanned result to the cart of the shop named by the
 * "shopId" extra, showing the cart items, item count and total price under the scanner. Four
 * models send requests with this activity as the callback, and OnHttpResponse dispatches on the
 * api class. Every scan-add, increment or decrement response triggers a fresh cart-list fetch, so
 * the list response is the one place the cart UI is redrawn. The camera starts in onStart, stops
 * in onStop and is released in onDestroy; the confirm button opens ShopConfirmOrderActivity with
 * the same shopId.
 */
package module.shop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.shop.adapter.ShopAddCartAdapter;
import module.brarilia.view.DialogRation;

import brarilia.model.ShopAddCartModel;
import brarilia.model.ShopCartAddModel;
import brarilia.model.ShopCartListModel;
import brarilia.model.ShopCartSubtractModel;
import brarilia.protocol.ShopAddCartApi;
import brarilia.protocol.ShopCartAddApi;
import brarilia.protocol.ShopCartListApi;
import brarilia.protocol.ShopCartListBean;
import brarilia.protocol.ShopCartSubtractApi;

import uikit.component.BaseActivity;
import uikit.component.Util;

/**
 *
 * 扫码购物
 */
public class GoodsZxingActivity extends BaseActivity implements QRCodeView.Delegate, HttpApiResponse, View.OnClickListener{
    /**
     * Holds the ZXingView from the layout; its delegate is this activity, so results arrive in
     * onScanQRCodeSuccess.
     */
    private QRCodeView mQRCodeView;
    /**
     * Read once from the intent, sent with every cart request and forwarded to the order
     * confirmation screen.
     */
    private String shopId;
    private RecyclerView recylerView;

    /**
     * Filled only by setNewData in the cart-list response; its subtract and add buttons route back
     * through the child click listener set in onCreate.
     */
    private ShopAddCartAdapter cartAdapter;
    //商品添加
    private ShopAddCartModel shopAddCartModel;
    //购物车列表
    private ShopCartListModel shopCartListModel;
    //购物减
    private ShopCartSubtractModel shopCartSubtractModel;
    //购物车加
    private ShopCartAddModel shopCartAddModel;

    /**
     * Count badge; its displayed text is compared with the new total to decide whether to play the
     * scale animation.
     */
    private TextView tvGoodsNumber;
    private TextView tvTotleMoney;
    private PopupWindow popupWindow;
    private LinearLayout llPrice;
    private LinearLayout llDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_goods_zxing);
        mQRCodeView = (ZXingView) findViewById(R.id.zxingView);
        llPrice=(LinearLayout)findViewById(R.id.ll_price);
        llDialog=(LinearLayout)findViewById(R.id.ll_dialog);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        ((TextView)findViewById(R.id.user_top_view_title)).setText("扫码购物");
        tvGoodsNumber=(TextView)findViewById(R.id.tv_goods_number);
        tvTotleMoney=(TextView)findViewById(R.id.tv_totle_money);
        mQRCodeView.setDelegate(this);
        shopId=getIntent().getStringExtra("shopId");
        recylerView=(RecyclerView)findViewById(R.id.recylerView);
        recylerView.setLayoutManager(new LinearLayoutManager(this));
        cartAdapter=new ShopAddCartAdapter(R.layout.item_shop_add_cart);
        recylerView.setAdapter(cartAdapter);
        shopCartListModel=new ShopCartListModel(this);
        shopAddCartModel=new ShopAddCartModel(this);
        shopCartAddModel=new ShopCartAddModel(this);
        shopCartSubtractModel=new ShopCartSubtractModel(this);
        // Fetched at startup so items already in the cart show before anything is scanned.
        shopCartListModel.getCartListData(this,shopId);
        cartAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are GoodsBean because the adapter only ever receives the goods list from
                // the cart response.
                ShopCartListBean.CartListBean.GoodsBean goodsBean= (ShopCartListBean.CartListBean.GoodsBean) adapter.getItem(position);
                switch (view.getId()){
                    case R.id.iv_subtract:  //减
                        shopCartSubtractModel.subtractGoods(GoodsZxingActivity.this,goodsBean.goods_id,goodsBean.store_id);
                        break;
                    case R.id.iv_add: //加
                        // Sends the goods and store ids with the literal "1"; the ShopCartAddApi
                        // response then refetches the list.
                        shopCartAddModel.addGoods(GoodsZxingActivity.this,goodsBean.goods_id,goodsBean.store_id,"1");
                        break;
                }
            }
        });
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("LYP","扫出来了："+result.toString()+"::"+shopId);
        vibrate();
        // Stopping and restarting spotting lets the scanner go on to the next code without leaving
        // the screen.
        mQRCodeView.stopSpot();
        mQRCodeView.startSpot();
        // The raw scan text goes to the server with shopId; the ShopAddCartApi response then
        // refreshes the cart list.
        shopAddCartModel.addCart(this,result,shopId);
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Shown when the camera cannot be opened, telling the user to check the camera permission.
        DialogRation dialogRation=new DialogRation(this,"错误","获取相机信息失败，请检查相机权限！");
        dialogRation.show();
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Vibrates for 200 ms as scan feedback, then restarts spotting as well.
        vibrator.vibrate(200);
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopCamera in onStop, so the camera runs only while the activity is visible.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Matching uses exact class identity, so each branch fires only for that concrete api
        // type.
        if(api.getClass()== ShopAddCartApi.class){
            shopCartListModel.getCartListData(this,shopId);
        }else if(api.getClass()== ShopCartListApi.class){
            // Reads the result the list model stored; data is used without a null check.
            ShopCartListBean shopCartListBean=shopCartListModel.shopCartListBean;
            ArrayList<ShopCartListBean.CartListBean.GoodsBean> goods= shopCartListBean.data.goods;
            // The total is updated before the goods null check, so it refreshes even when the list
            // is absent.
            tvTotleMoney.setText("¥ "+shopCartListBean.data.total_price);
            // A null list hides the panel and badge but leaves the adapter with its previous
            // items.
            if(goods==null){
                llDialog.setVisibility(View.INVISIBLE);
                tvGoodsNumber.setVisibility(View.GONE);
            }else{
                int goos_add=0;
                //购物车商品数量
                for(int i=0;i<goods.size();i++){
                    // Quantities arrive as strings and are summed; for example "2" and "3" give 5,
                    // and a non-numeric value throws NumberFormatException.
                    goos_add+=Integer.parseInt(goods.get(i).goods_number);
                }
                if(goos_add>0){
                    // Animates only when the count changes; above 99 the badge reads "99+", which
                    // never equals the numeric string, so every refresh then animates.
                    if(!(""+goos_add).equals(tvGoodsNumber.getText().toString())){
                        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_anim);
                        tvGoodsNumber.startAnimation(animation);
                    }
                    if(goos_add>99){
                        tvGoodsNumber.setText("99+");
                    }else{
                        tvGoodsNumber.setText(""+goos_add);
                    }
                    tvGoodsNumber.setVisibility(View.VISIBLE);
                }else{
                    tvGoodsNumber.setVisibility(View.GONE);
                }
                //购物车列表
                if(goods.size()>0){
                   // INVISIBLE rather than GONE keeps the panel's space in the layout when the
                   // cart is empty.
                   llDialog.setVisibility(View.VISIBLE);
                }else{
                    llDialog.setVisibility(View.INVISIBLE);
                }
                // With three or more items the list is fixed at 132 dp (converted to pixels) and
                // scrolls; with two or fewer it wraps its content.
                if(goods.size()>2){
                    LinearLayout.LayoutParams layout= (LinearLayout.LayoutParams) recylerView.getLayoutParams();
                    layout.height=Util.DensityUtil.dip2px(this,132);
                    recylerView.setLayoutParams(layout);
                }else{
                    LinearLayout.LayoutParams layout= (LinearLayout.LayoutParams) recylerView.getLayoutParams();
                    layout.height=LinearLayout.LayoutParams.WRAP_CONTENT;
                    recylerView.setLayoutParams(layout);
                }
                cartAdapter.setNewData(goods);
                // Returns to the top so the refreshed list starts at its first item.
                recylerView.scrollToPosition(0);
            }
        }else if(api.getClass()== ShopCartAddApi.class){
            // Increment and decrement responses refetch the list so counts and totals come from
            // the server.
            shopCartListModel.getCartListData(this,shopId);
        }else if(api.getClass()== ShopCartSubtractApi.class){
            shopCartListModel.getCartListData(this,shopId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back://返回
                finish();
                break;
            case R.id.tv_ok://处理订单
                // Only shopId is passed; the confirmation screen loads the cart itself.
                Intent mIntent=new Intent(this,ShopConfirmOrderActivity.class);
                mIntent.putExtra("shopId",shopId);
                startActivity(mIntent);
                break;
        }
    }
}
