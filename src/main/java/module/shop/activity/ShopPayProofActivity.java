/*
 * Shows a payment proof by drawing the intent's orderSn as a 200 dp square QR code. It offers a
 * check action that opens ShopOrderDetailsActivity with the order and shop ids, and an again
 * action that posts event 10099 and closes; ShopMainActivity responds to that event by returning
 * to its home tab on its next start.
 */
package module.shop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import java.util.HashMap;
import java.util.Map;

import uikit.component.BaseActivity;

/**
 * 描述：商城支付成功的展示页面，用于展示二维码（可用来展示一个支付成功的页面，可以检查订单或购买）
 */

public class ShopPayProofActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivErweima;
    private String orderSn;
    private String orderId;
    private String shopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_pay_proof);
        ivErweima = (ImageView) findViewById(R.id.iv_erweima);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.tv_check).setOnClickListener(this);
        findViewById(R.id.tv_again).setOnClickListener(this);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView titleTextView = (TextView) findViewById(R.id.user_top_view_title);
        titleTextView.setText("付款凭证");

        orderSn = getIntent().getStringExtra("orderSn");
        orderId = getIntent().getStringExtra("orderId");
        shopId = getIntent().getStringExtra("shopId");
        initData();

    }

    private void initData() {
        //要转换成的长方形宽度
        int widthPix = Utils.dip2px(this, 200);
        //要转换成的长方形高度
        int heightPix = Utils.dip2px(this, 200);
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, String> hst = new HashMap<>();
        // Encodes the order number as UTF-8 inside the code.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        try {
            // The matrix has the requested size, so every x and y in the loops below falls within
            // it; on WriterException the image view is left without a bitmap.
            BitMatrix bm = writer.encode(orderSn, BarcodeFormat.QR_CODE, widthPix, heightPix, hst); //生成点阵
            //数组的大小就是最终生成二维码的像素宽高，int的宽或者高代表像素，大小要和需要生成的图片大小一致
            int[] pixels = new int[widthPix * heightPix];
            //循环，数组赋值，最终颜色值保存在数组中
            for (int y = 0; y < heightPix; y++) {
                for (int x = 0; x < widthPix; x++) {
                    // Rows are stored one after another: with a width of 400, pixel (3, 2) goes to
                    // index 2 * 400 + 3 = 803. A set module gets 0x00000000, which RGB_565 shows
                    // as black because it has no alpha channel; unset modules are white.
                    if (bm.get(x, y)) {
                        pixels[y * widthPix + x] = 0x00000000;

                    } else {
                        pixels[y * widthPix + x] = 0xffffffff;
                    }
                }
            }
            //把像素数组转化为bitmap图
            Bitmap bitmap = Bitmap.createBitmap(pixels, 0, widthPix, widthPix, heightPix, Bitmap.Config.RGB_565);
            ivErweima.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // Uses the extra keys ShopOrderDetailsActivity reads, order_id and store_id.
                Intent intent = new Intent(this, ShopOrderDetailsActivity.class);
                intent.putExtra("order_id", orderId);
                intent.putExtra("store_id",shopId);
                startActivity(intent);
                break;
            case R.id.tv_again:
                Message msg = new Message();
                // ShopMainActivity takes what 10099 as a request to show its home tab the next
                // time it starts, which happens once this page finishes.
                msg.what = 10099;
                EventBus.getDefault().post(msg);
                finish();
                break;
            case R.id.user_top_view_back:
                finish();
                break;

        }

    }
}
