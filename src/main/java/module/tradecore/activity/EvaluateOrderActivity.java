/*
 * Collects a grade and a written review for each product of one order and submits them. initView
 * requests the order through OrderInfoModel; the reply binds its goods to EvaluateOrdersAdapter,
 * whose ecaluateGrade list holds each row's grade and text by position. Text typed in
 * EvaluateOrderWriteActivity comes back through onActivityResult into that list. Submit builds one
 * ORDER_REVIEW per row and sends them with the anonymous flag through OrderRateModel; the review
 * reply opens EvaluateOrderSuccessActivity and closes this screen.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.tradecore.adapter.EvaluateOrdersAdapter;

import brarilia.model.OrderInfoModel;
import brarilia.model.OrderRateModel;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.EcOrderReviewApi;
import brarilia.protocol.ORDER_REVIEW;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class EvaluateOrderActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse{
    public static final String ORDERID = "orderID";
    private EvaluateOrdersAdapter mAdapter;
    private ImageView mBack;
    private TextView mTitle, mEvaluate;
    private ListView mListView;
    /**
     * Boolean extra; when true, pressing back posts a Message on the EventBus before finishing.
     */
    public static final String BACK_OEDERS = "BACK_ORDER";
    private View mAnonymousLayout;
    private ImageView mAnonymous;
    private TextView mAnonymousTitle;

    private ImageView mAnonymousNot;
    /**
     * 1 means anonymous, 0 means named; it always matches which of the two footer icons is
     * visible.
     */
    private int isAnony = 0;
    private String mOrderId;
    private OrderInfoModel mOrderInfoModel;
    private OrderRateModel mOrderRateModel;
    private MyProgressDialog mProDialog;
    private View footer;
    private ArrayList<ORDER_REVIEW> items = new ArrayList<>();
    /**
     * Request code matched in onActivityResult.
     */
    public static final int REQUESTCODE1 = 100;
    private String mContent;
    private ImageView isAnonymous;
    private int mPosition;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        mOrderId = getIntent().getStringExtra(ORDERID);
        initView();
    }

    private void initView() {
        // The footer holds the anonymous toggle and is added below the product rows.
        footer=  LayoutInflater.from(this).inflate(R.layout.rate_footer, null);
        mOrderInfoModel = new OrderInfoModel(this);
        mOrderRateModel = new OrderRateModel(this);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (ListView) findViewById(R.id.evaluate_list);
        mEvaluate = (TextView) findViewById(R.id.user_top_view_right);
        mAnonymousLayout = footer.findViewById(R.id.is_anonymous_layout);
        mAnonymous = (ImageView) footer.findViewById(R.id.is_anonymous_icon);
        mAnonymousNot = (ImageView) footer.findViewById(R.id.is_anonymous_icon_not);
        mAnonymousTitle = (TextView) footer.findViewById(R.id.is_anonymous_title);
        mAnonymousTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
        mAnonymousTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mAnonymous.setImageBitmap(ThemeCenter.getInstance().getMultiSelectIcon());
        mAnonymousNot.setImageBitmap(ThemeCenter.getInstance().getUnChoiceIcon());

        mEvaluate.setVisibility(View.VISIBLE);
        mEvaluate.setText(R.string.submit);
        mTitle.setText(R.string.evaluate_goods);
        mProDialog = new MyProgressDialog(EvaluateOrderActivity.this);
        mBack.setOnClickListener(this);
        mEvaluate.setOnClickListener(this);
        mAnonymousLayout.setOnClickListener(this);
        mListView.addFooterView(footer);
        mListView.setAdapter(null);
        // The screen starts in anonymous mode: the checked icon shows and isAnony is 1.
        mAnonymous.setVisibility(View.VISIBLE);
        mAnonymousNot.setVisibility(View.GONE);
        isAnony = 1;
        mOrderInfoModel.getOrderDetail(EvaluateOrderActivity.this, mOrderId, mProDialog.mDialog);
        mEvaluate.setTextSize(ThemeCenter.getInstance().getH3Size());
        mEvaluate.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // 返回跳转传标记进入EventBus，回到订单提示已完成
                if (getIntent().getBooleanExtra(BACK_OEDERS, false)) {
                    Message msg = new Message();
                    msg.what = 10021;
                    // what 10021 with arg1 1 is posted only when the caller set the BACK_ORDER
                    // extra.
                    msg.arg1 = 1;
                    EventBus.getDefault().post(msg);
                }
                finish();
                break;
            case R.id.user_top_view_right:
                // Cleared first so a second tap on submit does not resend the rows from the first
                // one.
                items.clear();
                // Index i pairs the i-th product with the i-th grade entry, so both lists must
                // keep the same order.
                for (int i = 0; i < mAdapter.list.size(); i++) {
                    ORDER_REVIEW mRate = new ORDER_REVIEW();
                    // Only null text is replaced by the no_evaluation string; an empty string is
                    // sent as it is.
                    if (mAdapter.ecaluateGrade.get(i).content != null) {
                        mRate.content = mAdapter.ecaluateGrade.get(i).content;
                    } else {
                        mRate.content = getResources().getString(
                                R.string.no_evaluation);
                    }
                    mRate.grade = mAdapter.ecaluateGrade.get(i).grade;
                    mRate.goods = mAdapter.list.get(i).product.id;
                    items.add(mRate);
                }
                // The progress dialog here is built with the pending_evaluation text, not the
                // shared mProDialog.
                mOrderRateModel.getOrderRates(
                        EvaluateOrderActivity.this,
                        mOrderId,
                        items,
                        isAnony,
                        MyProgressDialog
                                .getProgressDialog(
                                        EvaluateOrderActivity.this,
                                        getResources()
                                                .getString(
                                                        R.string.pending_evaluation)));

                break;
            case R.id.is_anonymous_layout:
                // The icon's visibility is the state being toggled: visible means anonymous, so a
                // tap switches to named (0) and swaps the icons, and the next tap reverses it.
                if (mAnonymous.getVisibility() == View.VISIBLE) {
                    // 是匿名
                    isAnony = 0;
                    mAnonymous.setVisibility(View.GONE);
                    mAnonymousNot.setVisibility(View.VISIBLE);
                } else {
                    // 不是匿名
                    isAnony = 1;
                    mAnonymous.setVisibility(View.VISIBLE);
                    mAnonymousNot.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Text written on EvaluateOrderWriteActivity goes to the review of the row it was written for.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE1 && resultCode == EvaluateOrderWriteActivity.RESPONSECODE1 && data != null) {
            mContent = data.getStringExtra(EvaluateOrderWriteActivity.CONTENT);
            // Falls back to row 0 when no position was returned.
            mPosition = data.getIntExtra(EvaluateOrderWriteActivity.POSITION, 0);
            // Storing the text in the adapter's list is what lets submit pick it up for that row.
            mAdapter.ecaluateGrade.get(mPosition).content = mContent;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcOrderGetApi.class) {
            // The adapter is made on the first order reply; later replies replace its list and
            // redraw.
            if (mAdapter == null) {
                mAdapter = new EvaluateOrdersAdapter(EvaluateOrderActivity.this,
                        mOrderInfoModel.order.goods);
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.list = mOrderInfoModel.order.goods;
                mAdapter.notifyDataSetChanged();
            }

        } else if (api.getClass() == EcOrderReviewApi.class) {
            ToastUtil.toastShow(EvaluateOrderActivity.this,getResources().getString(R.string.evaluate_success));
            Intent intent = new Intent(EvaluateOrderActivity.this,EvaluateOrderSuccessActivity.class);
            startActivity(intent);
            finish();
        }
    }


}
