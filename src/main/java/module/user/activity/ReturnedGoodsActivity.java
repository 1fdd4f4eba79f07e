/*
 * Return-request screen that reads the goods name, placing id, bought quantity, period and unit
 * price from intent extras. The user sets a quantity with the minus and plus buttons or by typing,
 * and the value is clamped to between 1 and the bought quantity. The OK button shows a
 * DialogRefund with quantity times price. ReturnedModel sends the request only when an EventBus
 * message with what 10086 arrives, and its ReturnedApi response shows a DialogMessage. Message
 * 10092 closes the screen, and the bus registration made in onCreate is undone in onDestroy.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;

import module.user.view.DialogMessage;
import module.user.view.DialogRefund;

import brarilia.model.ReturnedModel;
import brarilia.protocol.ReturnedApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class ReturnedGoodsActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private TextView tvPeriod;
    private TextView tvName;
    private EditText etNumber;
    private TextView tvNumber;
    private View view;
    /**
     * Upper bound for the return quantity, parsed from the "number" extra.
     */
    private int numberInt;
    private ReturnedModel returnedModel;
    private String placing_id;
    private String placing_price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_returned_goods);
        // The isregister check stops the activity from being registered twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(ReturnedGoodsActivity.this);
        }
        view = findViewById(R.id.view);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText("退货申请");
        tvPeriod = (TextView) findViewById(R.id.tv_period);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        findViewById(R.id.iv_subtract).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        findViewById(R.id.bt_ok).setOnClickListener(this);
        etNumber = (EditText) findViewById(R.id.et_number);
        initLister();
        Intent intent = getIntent();
        String goods_name = intent.getStringExtra("goods_name");
        placing_id = intent.getStringExtra("placing_id");
        String number = intent.getStringExtra("number");
        String period_number = intent.getStringExtra("period_number");
        placing_price = intent.getStringExtra("placing_price");
        tvPeriod.setText(period_number);
        tvName.setText(goods_name);
        tvNumber.setText(number);
        // parseInt throws if the "number" extra is missing or not digits, so callers must pass the
        // count as a numeric string.
        numberInt = Integer.parseInt(number);
        returnedModel = new ReturnedModel(ReturnedGoodsActivity.this);
    }

    private void initLister() {
        //监听文本的变化
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is left as it is so the user can clear the field. The keyboard-close
                // listener puts "1" back later.
                if (!s.toString().equals("")) {
                    int selectionStart = etNumber.getSelectionStart();
                    // The watcher is removed before setText, otherwise rewriting the text would
                    // call onTextChanged again from inside itself.
                    etNumber.removeTextChangedListener(this);
                    int num = Utils.parseQuantity(s.toString());
                    // Clamps the typed value. With 5 bought, typing 8 becomes 5 with a stock
                    // toast, and 0 becomes 1.
                    if (num > numberInt) {
                        ToastUtil.toastShow(ReturnedGoodsActivity.this, getResources().getString(R.string.product_stock_error));
                        num = numberInt;
                    } else if (num == 0) {
                        num = 1;
                        ToastUtil.toastShow(ReturnedGoodsActivity.this, getResources().getString(R.string.the_goods_cant_minus));
                    }
                    etNumber.setText(num + "");
                    // The old cursor may lie past the shorter new text. For example, "12" with a
                    // cap of 5 becomes "5", so cursor 2 moves to the end at 1.
                    if (selectionStart > etNumber.getText().toString().length()) {
                        etNumber.setSelection(etNumber.getText().toString().length());
                    } else {
                        etNumber.setSelection(selectionStart);
                    }
                    etNumber.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //监听键盘
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top,
                                       int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                if (isKeyboardShown(ReturnedGoodsActivity.this.view)) {
                    Log.d("LYP", "监听到软键盘弹起");
                } else {
                    Log.d("LYP", "监听到软件盘关闭");
                    // When the keyboard closes on an empty field, it is refilled with "1", which
                    // goes through the text watcher again.
                    if ("".equals(etNumber.getText().toString().trim())) {
                        etNumber.setText("1");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.iv_subtract://减
                // Filling an empty field first keeps Integer.valueOf from failing on "".
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                int editCount = Integer.valueOf(etNumber.getText().toString());
                // Minus stops at 1 and never goes to zero.
                if (editCount > 1) {
                    etNumber.setText(--editCount + "");
                    etNumber.setSelection(etNumber.getText().toString().length());
                } else {
                    ToastUtil.toastShow(this, getResources().getString(R.string.the_goods_cant_minus));
                }
                break;
            case R.id.iv_add://加
                if (etNumber.getText().toString().equals("")) {
                    etNumber.setText("1");
                }
                editCount = Integer.valueOf(etNumber.getText().toString());
                // Plus stops at the bought quantity numberInt.
                if (editCount < numberInt) {
                    etNumber.setText(++editCount + "");
                    etNumber.setSelection(etNumber.getText().toString().length());
                } else {
                    ToastUtil.toastShow(this, getResources().getString(R.string.product_stock_error));
                }
                break;
            case R.id.bt_ok:
                String stringNumber = etNumber.getText().toString();
                // An empty quantity blocks the dialog, because parseInt below would fail on "".
                if ("".equals(stringNumber)) {
                    ToastUtil.toastShow(this, "请输入退货数量！");
                    return;
                }
                // The refund text is quantity times placing_price, formatted as a double. For
                // example, 2 and "12.5" give "25.0". placing_price must parse as a decimal.
                DialogRefund dialogRefund = new DialogRefund(ReturnedGoodsActivity.this, stringNumber, new BigDecimal(placing_price).multiply(BigDecimal.valueOf(Integer.parseInt(stringNumber))).doubleValue() + "");
                dialogRefund.show();

                break;
        }
    }

    /**
     * Every posted event is cast to Message, so any other event type delivered here would throw
     * ClassCastException.
     */
    public void onEvent(Object o) {
        Message msg = (Message) o;
        if (msg.what == 10086) {
            String stringNumber = etNumber.getText().toString();
            // Sends the quantity in the field at the moment the event arrives, together with the
            // placing id.
            returnedModel.getReturned(ReturnedGoodsActivity.this, placing_id, stringNumber);
        } else if (msg.what == 10092) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == ReturnedApi.class) {
            DialogMessage message = new DialogMessage(ReturnedGoodsActivity.this, 5, "退款中", "申请成功，审核中", "确定", "查看明细");
            message.show();
        }
    }

    /**
     * Treats the keyboard as shown when the view's bottom is more than 100 dp below the visible
     * window frame. At density 3 the threshold is 300 px, so a gap of 800 px counts as shown.
     */
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }
}
