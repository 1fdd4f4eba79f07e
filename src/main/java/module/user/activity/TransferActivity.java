/*
 * Lets the user choose how many units of a held item to resell, then opens the order confirmation
 * screen with that count. onCreate reads the item details and the two limits from the intent and
 * fills the views. initLister then adds a text watcher that clamps typed counts, and a layout
 * listener that puts "1" back into an empty field once the soft keyboard closes. The minus and
 * plus buttons step the count inside the same limits. The activity joins the shared EventBus in
 * onCreate, leaves it in onDestroy, and closes itself when message code 10085 arrives.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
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
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;

import module.ImageLoaderUtils;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 *转卖
 */
public class TransferActivity extends BaseActivity implements View.OnClickListener{

    private TextView tvPeriod,tvName,tvHoldNumber,tvPrice,tvNumber;
    private SimpleDraweeView ivImage;
    private EditText etNumber;
    private String goods_name,placing_id,period_number,placing_price;
    /**
     * maxNumber and numberInt come from the "max_number" and "number" extras. Typed input and the
     * add button both stop at whichever of the two is reached first.
     */
    private int maxNumber,numberInt;
    /**
     * Root view of the layout; its layout changes are used to detect when the soft keyboard opens
     * or closes.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transfer);
        // The check keeps the activity from being registered twice with the bus.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        view = findViewById(R.id.view);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.tv_transfer).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);

        findViewById(R.id.iv_subtract).setOnClickListener(this);
        findViewById(R.id.iv_add).setOnClickListener(this);
        etNumber=(EditText)findViewById(R.id.et_number);
        title.setText("转卖");
        tvPeriod=(TextView)findViewById(R.id.tv_period);
        tvName=(TextView)findViewById(R.id.tv_name);
        ivImage=(SimpleDraweeView)findViewById(R.id.iv_image);
        tvHoldNumber=(TextView)findViewById(R.id.tv_hold_number);
        tvPrice=(TextView)findViewById(R.id.tv_price);
        tvNumber=(TextView)findViewById(R.id.tv_number);
        tvTotleMoney=(TextView)findViewById(R.id.tv_totle_money);

        Intent intent=getIntent();
        goods_name=intent.getStringExtra("goods_name");
        placing_id=intent.getStringExtra("placing_id");
        String number=intent.getStringExtra("number");
        String max_number=intent.getStringExtra("max_number");
        String image=intent.getStringExtra("image");
        // parseInt throws NumberFormatException on a null or non-numeric extra, so callers must
        // pass both "max_number" and "number" as decimal strings.
        maxNumber=Integer.parseInt(max_number);
        numberInt=Integer.parseInt(number);
        period_number=intent.getStringExtra("period_number");
        placing_price=intent.getStringExtra("placing_price");
        tvPeriod.setText(period_number);
        tvName.setText(goods_name);
        tvHoldNumber.setText("X"+number);
        tvPrice.setText("¥"+placing_price);
        tvNumber.setText(max_number+"瓶");
        ImageLoaderUtils.getInstance().setImage(ivImage,image);
        initLister();
    }

    private TextView tvTotleMoney;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initLister() {

        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Empty text is left alone so the user can clear the field while typing; the
                // layout listener refills it when the keyboard closes.
                if (!charSequence.toString().equals("")){

                    // The caret is saved here because the setText below moves it.
                    int edittStart = etNumber.getSelectionStart();
                    //设置了文本改变的监听后，对文本重新设置前要先去除该监听，完成后再重新设置该监听。不设置会报错
                    etNumber.removeTextChangedListener(this);

                    // Text that is not an int, for example a value above 2147483647, is taken as
                    // Integer.MAX_VALUE and cut below.
                    int count = Utils.parseQuantity(charSequence.toString());
                    // Counts above the held quantity or the period limit are cut to the lower of
                    // the two, and 0 is raised to 1, so an edit never leaves 0 in the field.
                    if (count > Math.min(numberInt, maxNumber)){
                        ToastUtil.toastShow(TransferActivity.this, getResources().getString(R.string.product_stock_error));
                        // With 5 units held and a limit of 3, typing 4 becomes 3 and the stock
                        // toast is shown.
                        count = Math.min(numberInt, maxNumber);
                    } else if (count == 0){
                        count = 1;
                        ToastUtil.toastShow(TransferActivity.this,getResources().getString(R.string.the_goods_cant_minus));
                    }


                    // The field is rewritten even when count did not change.
                    etNumber.setText(""+count);

                    // A clamp can shorten the text. For example, "99" with the caret at 2 becomes
                    // "3", and setSelection(2) would be past the end and throw, so the caret is
                    // moved to the end instead.
                    if (edittStart > etNumber.getText().toString().length()){
                        etNumber.setSelection(etNumber.getText().toString().length());
                    } else {
                        etNumber.setSelection(edittStart);
                    }

                    etNumber.addTextChangedListener(this);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });


        // Runs on every layout pass of the root view. Only the closed-keyboard branch changes
        // state, by writing "1" into a blank field.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                if(isKeyboardShown(TransferActivity.this.view)){
                    Log.d("LYP", "监听到软键盘弹起");
                } else {
                    Log.d("LYP", "监听到软件盘关闭");
                    if ("".equals(etNumber.getText().toString().trim())){
                        etNumber.setText("1");
                    }
                }
            }
        });
    }

    /**
     * Any posted event is cast to Message, so an event of another type throws ClassCastException
     * here. TransferAffirmOrderActivity checks the same code, so both screens close on one post.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10085) {
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back://返回
              finish();
                break;
            case R.id.iv_subtract://减
                // A blank field counts as 1 before parsing.
                if (etNumber.getText().toString().equals("")){
                    etNumber.setText("1");
                }
                int editCount = Integer.valueOf(etNumber.getText().toString());
                // The count never goes below 1; at 1 the button only shows a toast.
                if (editCount > 1) {
                    etNumber.setText(editCount - 1+"");
                    etNumber.setSelection(etNumber.getText().toString().length());
                } else {

                    ToastUtil.toastShow(this, getResources().getString(R.string.the_goods_cant_minus));
                }
                break;
            case R.id.iv_add://加
                if (etNumber.getText().toString().equals("")){
                    etNumber.setText("1");
                }
                int editCount1 = Integer.valueOf(etNumber.getText().toString());
                // The held count is checked before the limit, so each case gets its own message.
                // With 5 held and a limit of 8, tapping at 5 shows the holding toast. With 5 held
                // and a limit of 3, tapping at 3 shows the stock toast.
                if (editCount1 >= numberInt) {
                    ToastUtil.toastShow(TransferActivity.this, "持有量不足！");
                }else if (editCount1 >= maxNumber) {
                    ToastUtil.toastShow(this, getResources().getString(R.string.product_stock_error));
                } else {
                    // The new text also passes through the text watcher, which leaves it unchanged
                    // because it is already in range.
                    etNumber.setText(editCount1 + 1+"");
                    etNumber.setSelection(etNumber.getText().toString().length());
                }
                break;
            case R.id.tv_transfer://转卖
                Intent intent =new Intent(this,TransferAffirmOrderActivity.class);
                intent.putExtra("placing_id",placing_id);
                // The count goes to the next screen as the trimmed field text, not as a parsed
                // number.
                intent.putExtra("number",etNumber.getText().toString().trim());
                startActivity(intent);

                break;
        }

    }
    // 若rootView.getBottom()-r.bottom的结果大于100dp则说明此时软键盘正打开着。
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The visible frame's bottom moves up when the keyboard covers the window, so this gap is
        // roughly the keyboard height in pixels.
        int heightDiff = rootView.getBottom() - r.bottom;
        // The 100 is in dp and is scaled to pixels. At density 3.0 the threshold is 300 px, so a
        // 900 px gap counts as shown and a 40 px gap does not.
        return heightDiff > softKeyboardHeight * dm.density;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from keeping a reference to the finished activity and
        // sending it events.
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
