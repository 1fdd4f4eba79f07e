/*
 * Shows one order and offers the actions its status allows. onCreate resolves the order id and the
 * list tab it came from, and registers for events; onCreateView builds the header and list and
 * requests the order. OnHttpResponse fills the header and the single-order list and sets the
 * buttons; a confirm-receipt answer opens the success screen instead. mNeedReload is set by that
 * answer and by event 10021, and reloadIfNeeded, called from onResume and from onEvent, clears it
 * and requests the order again. Back posts 10021 with the tab type before finishing.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.brarilia.adapter.OrdersDetialInfoAdapter;
import module.tradecore.activity.EvaluateOrderActivity;
import module.tradecore.activity.LogisticsDetailActivity;
import module.tradecore.activity.OrderCancelActivity;
import module.tradecore.activity.OrderDetailActivity;
import module.tradecore.activity.OrderTradeSuccessActivity;
import module.tradecore.activity.PayListActivity;
import module.user.view.DialogMessage;

import brarilia.model.OrderConfirmModel;
import brarilia.model.OrderInfoModel;
import brarilia.protocol.ENUM_ORDER_STATUS;
import brarilia.protocol.EcOrderConfirmApi;
import brarilia.protocol.EcOrderGetApi;
import brarilia.protocol.ORDER;

import uikit.component.BaseFragment;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * 订单详情: status, number and time of one order, its goods, promotions and totals
 * (OrdersDetialInfoAdapter), and the actions its status allows, as in the order list. Event 10021
 * (an order changed) reloads it when the screen shows again.
 */
public class OrderDetailFragment extends BaseFragment implements HttpApiResponse, View.OnClickListener {

    private String mOrderId;
    /**
     * The order list's tab, ALL by default; it goes to the adapter, to the cancel flows and to the
     * 10021 message sent on back.
     */
    private int mTabType;
    private boolean mNeedReload;
    private ORDER mOrder;
    /**
     * Holds just the current order, because the adapter works on a list.
     */
    private ArrayList<ORDER> mOrders = new ArrayList<>();
    private OrdersDetialInfoAdapter mAdapter;
    private OrderInfoModel mOrderInfoModel;
    private OrderConfirmModel mOrderConfirmModel;
    private View mHeader, mButtons;
    private TextView mStatus, mSn, mTime;
    private Button mLeft, mRight;

    /**
     * A value set here wins over the host's "order_id" extra.
     */
    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mOrderId == null) {
            mOrderId = getActivity().getIntent().getStringExtra(OrderDetailActivity.ORDER_ID);
        }
        mTabType = getActivity().getIntent().getIntExtra(OrderDetailActivity.TAB_TYPE, ENUM_ORDER_STATUS.ALL.value());
        // Registered here and unregistered in onDestroy, so the pair spans the fragment's whole
        // life.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.order_detail_title);
        // Inflated without a parent so it can become the list's header; hidden until the order
        // arrives.
        mHeader = inflater.inflate(R.layout.order_detail_header, null);
        mStatus = (TextView) mHeader.findViewById(R.id.order_detail_status);
        mSn = (TextView) mHeader.findViewById(R.id.order_detail_sn);
        mTime = (TextView) mHeader.findViewById(R.id.order_detail_time);
        mHeader.setVisibility(View.GONE);
        mButtons = view.findViewById(R.id.order_detail_buttons);
        mLeft = (Button) view.findViewById(R.id.order_detail_left);
        mRight = (Button) view.findViewById(R.id.order_detail_right);
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);

        ListView listView = (ListView) view.findViewById(R.id.order_detail_list);
        listView.addHeaderView(mHeader);
        mAdapter = new OrdersDetialInfoAdapter(getActivity(), mOrders);
        mAdapter.mTabType = mTabType;
        listView.setAdapter(mAdapter);

        mOrderInfoModel = new OrderInfoModel(getActivity());
        mOrderConfirmModel = new OrderConfirmModel(getActivity());
        // First load; later ones go through reloadIfNeeded.
        mOrderInfoModel.getOrderDetail(this, mOrderId, null);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks up reloads flagged while the screen was covered, such as after the success or pay
        // screens.
        reloadIfNeeded();
    }

    private void reloadIfNeeded() {
        if (mNeedReload) {
            // Cleared before the request so that onResume and a posted check from onEvent do not
            // both reload.
            mNeedReload = false;
            mOrderInfoModel.getOrderDetail(this, mOrderId, null);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Answers that reach a fragment no longer attached are dropped, since the code below needs
        // its activity and resources.
        if (!isAdded()) {
            return;
        }
        if (api.getClass() == EcOrderGetApi.class) {
            mOrder = mOrderInfoModel.order;
            mOrders.clear();
            // The old order is replaced, so the list always shows just one.
            mOrders.add(mOrder);
            mAdapter.notifyDataSetChanged();
            mHeader.setVisibility(View.VISIBLE);
            mStatus.setText(statusText(mOrder.status));
            mSn.setText(getString(R.string.order_detail_sn) + mOrder.sn);
            mTime.setText(getString(R.string.order_detail_time) + TimeUtil.formatTime2(mOrder.created_at));
            showButtons();
        } else if (api.getClass() == EcOrderConfirmApi.class) {
            Intent intent = new Intent(getActivity(), OrderTradeSuccessActivity.class);
            intent.putExtra(OrderTradeSuccessActivity.ORDER, mOrderConfirmModel.order);
            startActivity(intent);
            // The status has changed, so the order is reloaded when this screen resumes after the
            // success screen.
            mNeedReload = true;
        }
    }

    /**
     * Maps a status to its label; any status not listed, such as a cancelled one, reads
     * the_deal_cancel. For example, DELIVERIED shows orders_tab_evaluate.
     */
    private int statusText(int status) {
        if (status == ENUM_ORDER_STATUS.CREATED.value()) {
            return R.string.waiting_for_the_buyer_payment;
        } else if (status == ENUM_ORDER_STATUS.PAID.value()) {
            return R.string.waiting_for_buyers_to_delivery;
        } else if (status == ENUM_ORDER_STATUS.DELIVERING.value()) {
            return R.string.waiting_for_the_goods_two;
        } else if (status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
            return R.string.orders_tab_evaluate;
        } else if (status == ENUM_ORDER_STATUS.FINISHED.value()) {
            return R.string.the_deal;
        }
        return R.string.the_deal_cancel;
    }

    /**
     * The left button cancels or shows the logistics, the right one pays, confirms receipt or
     * reviews; a status with neither hides the bar.
     */
    private void showButtons() {
        int status = mOrder.status;
        boolean shipping = AppDataCenter.getInstance().isShippingEnable();
        // Zero means no button. PAID matches no branch, so both stay zero and the bar is hidden;
        // FINISHED with shipping off hides it the same way.
        int left = 0, right = 0;
        if (status == ENUM_ORDER_STATUS.CREATED.value()) {
            left = R.string.cancel_order;
            right = R.string.pay;
        } else if (status == ENUM_ORDER_STATUS.DELIVERING.value()) {
            left = shipping ? R.string.view_logistics : 0;
            right = R.string.sure_for_the_goods;
        } else if (status == ENUM_ORDER_STATUS.DELIVERIED.value()) {
            left = shipping ? R.string.view_logistics : 0;
            right = R.string.evaluate;
        } else if (status == ENUM_ORDER_STATUS.FINISHED.value()) {
            left = shipping ? R.string.view_logistics : 0;
        }
        mLeft.setVisibility(left == 0 ? View.GONE : View.VISIBLE);
        mRight.setVisibility(right == 0 ? View.GONE : View.VISIBLE);
        mButtons.setVisibility(left == 0 && right == 0 ? View.GONE : View.VISIBLE);
        if (left != 0) {
            mLeft.setText(left);
        }
        if (right != 0) {
            mRight.setText(right);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // The order list receives this and refreshes the tab in arg1. This fragment
                // receives it too, but onEvent's finishing check keeps it from reloading.
                Message message = new Message();
                message.what = 10021;
                message.arg1 = mTabType;
                EventBus.getDefault().post(message);
                getActivity().finish();
                break;
            case R.id.order_detail_left:
                // Outside CREATED, the left button is visible only when it reads view_logistics.
                if (mOrder.status == ENUM_ORDER_STATUS.CREATED.value()) {
                    cancel();
                } else {
                    Intent intent = new Intent(getActivity(), LogisticsDetailActivity.class);
                    intent.putExtra(LogisticsDetailActivity.ORDER_ID, mOrder.id);
                    startActivity(intent);
                }
                break;
            case R.id.order_detail_right:
                // The right button shows only for CREATED, DELIVERING and DELIVERIED, so the last
                // branch is the review for DELIVERIED.
                if (mOrder.status == ENUM_ORDER_STATUS.CREATED.value()) {
                    Intent intent = new Intent(getActivity(), PayListActivity.class);
                    intent.putExtra(PayListActivity.ORDER, mOrder);
                    // Tells the pay screen it was opened from the order detail.
                    intent.putExtra(PayListActivity.SOURCE_TYPE, PayListActivity.ORDER_DETAIL);
                    startActivity(intent);
                } else if (mOrder.status == ENUM_ORDER_STATUS.DELIVERING.value()) {
                    confirm();
                } else {
                    Intent intent = new Intent(getActivity(), EvaluateOrderActivity.class);
                    intent.putExtra(EvaluateOrderActivity.ORDERID, mOrder.id);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * A ration order (order_type 1) is cancelled through the dialog, any other on the cancel screen.
     */
    private void cancel() {
        // For order type 1, the dialog gets the order id and tab type through setParameter.
        if (mOrder.order_type == 1) {
            DialogMessage dialog = new DialogMessage(getActivity(), 1,
                    "您确定要取消订单？", "取消订单，寄存数量将返回。", "再想想", "确定");
            dialog.setParameter(mOrder.id, mTabType);
            dialog.show();
        } else {
            Intent intent = new Intent(getActivity(), OrderCancelActivity.class);
            intent.putExtra(OrderCancelActivity.ORDER_ID, mOrder.id);
            // ORDER_TYPE carries the list's tab type, not the order's own order_type.
            intent.putExtra(OrderCancelActivity.ORDER_TYPE, mTabType);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
        }
    }

    private void confirm() {
        // The request is sent only from the positive button, with its own progress dialog; its
        // answer opens the success screen in OnHttpResponse.
        final MyDialog dialog = new MyDialog(getActivity(), getString(R.string.sure_for_the_goods_or_not));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mOrderConfirmModel.getOrderConfirm(OrderDetailFragment.this, mOrder.id,
                        new MyProgressDialog(getActivity(), getString(R.string.confirming)).mDialog);
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The order changed elsewhere (cancelled, paid, reviewed): reload now if this screen shows and
     * stays, else when it shows again. The check waits for the poster to finish its own screen.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Before the view exists mButtons is null and the event is ignored; the first load in
        // onCreateView fetches the current order anyway.
        if (msg.what == 10021 && mButtons != null) {
            mNeedReload = true;
            mButtons.post(new Runnable() {
                @Override
                public void run() {
                    // When this screen is paused the flag waits for onResume; when it is
                    // finishing, as after its own back button, nothing is reloaded.
                    if (isResumed() && !getActivity().isFinishing()) {
                        reloadIfNeeded();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
