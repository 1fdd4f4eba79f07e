/*
 * Binds a list of refund records to ListView rows and lets the user repeal the pending ones.
 * getItemViewType splits rows by status into two layouts, and getView inflates or reuses a row and
 * caches its views in a holder. Tapping a repeal button shows a confirm dialog and records that
 * row's id in a field. When the event bus delivers a Message whose what is 10089, onEvent copies
 * that id and sends the repeal request. OnHttpResponse later sets the matching rows to status "0"
 * and refreshes the list. The adapter registers itself on the default event bus when it is built.
 */
package module.user.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.ImageLoaderUtils;
import module.user.view.DialogMessage;

import brarilia.model.RefundRepealModel;
import brarilia.protocol.GoodsInfoBean;
import brarilia.protocol.RefundGoodsListBean;
import brarilia.protocol.RefundRepealApi;

import uikit.component.ToastUtil;

/**
 * Adapter for the refund list. Each row gets one of two layouts picked by status, and the row with
 * status "2" can be repealed. The click stores the target id in a field, which the repeal
 * request later reads.
 */
public class RefundGoodsListAdapter extends BaseAdapter implements HttpApiResponse{

    /**
     * Built once in the constructor; onEvent sends repeal requests through it, with this adapter
     * as the response callback.
     */
    private final RefundRepealModel refundRepealModel;
    /**
     * The caller's list is kept by reference, not copied, and must be non-null. getCount and every
     * bind read it, and OnHttpResponse edits its beans in place.
     */
    private List<RefundGoodsListBean.RefundBean> data;
    private Context context;
    /**
     * Id of the row whose repeal button was tapped most recently; each tap overwrites it.
     */
    private String id;
    /**
     * Id captured at the moment the request is sent. OnHttpResponse matches against this and not
     * against id. So if another row is tapped while a request is pending, id becomes B but
     * repealId stays A, and row A is still the one marked.
     */
    private String repealId;

    public RefundGoodsListAdapter(Context context, List<RefundGoodsListBean.RefundBean> data) {
        this.context = context;
        this.data = data;
        refundRepealModel = new RefundRepealModel(context);
        // Registers only when not already registered, so onEvent receives bus events from then on.
        if(!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getCount() {
        // Row count is the size of the backing list; rows added by the caller appear after
        // notifyDataSetChanged.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object is returned here; getItemViewType and getView index data directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the two values getItemViewType returns, 0 and 1. ListView then recycles a row
        // only into a row of the same type, which keeps the tag casts in getView valid.
        return 2;
    }

    // Status "2" uses the layout with the repeal button, all others the plain one
    @Override
    public int getItemViewType(int position) {
        RefundGoodsListBean.RefundBean refundBean = data.get(position);
        String status = refundBean.status;
        return "2".equals(status) ? 0 : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The switch must use the same mapping as getItemViewType; case 0 is the layout with the
        // repeal button.
        int type = getItemViewType(position);
        switch (type){
            case 0:
                ViewHolder1 viewHolder1;
                // A null convertView means no recycled row is available, so the layout is inflated
                // and its views are looked up once. Otherwise the holder cached in the tag is
                // reused.
                if (convertView == null){
                    convertView = View.inflate(context, R.layout.item_refund_goods_list_1, null);
                    viewHolder1 = new ViewHolder1(convertView);
                    convertView.setTag(viewHolder1);
                }else {
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                }
                // Declared final so the click listener below can capture this row's bean.
                final RefundGoodsListBean.RefundBean refundBean = data.get(position);
                final GoodsInfoBean goods_info = refundBean.goods_info;
                viewHolder1.tvTime.setText(refundBean.created_at);
                viewHolder1.tvNumber.setText(refundBean.retreat_sn);
                viewHolder1.tvPeriod.setText(refundBean.period_number);
                viewHolder1.tvName.setText(goods_info.goods_name);
                viewHolder1.tvRefundNumber.setText(refundBean.number);
                // The currency sign is added by plain string concatenation; for example, a
                // placing_price of 12.50 shows as ¥12.50.
                viewHolder1.tvRefundPrice.setText("¥" + refundBean.placing_price);
                viewHolder1.tvRefundMoney.setText("¥" + refundBean.total_money);

                // Type 0 rows always have status "2", so this label is fixed instead of read from
                // the status.
                viewHolder1.tvState.setText("申请中");
                // The first photo's large image is used; the image is cleared when the list is null
                // or empty.
                if (goods_info.default_photo!=null&&goods_info.default_photo.size()!=0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder1.ivImage, goods_info.default_photo.get(0).large);
                } else {
                    ImageLoaderUtils.getInstance().setImage(viewHolder1.ivImage, null);
                }
                // The listener is set again on every bind, so a recycled row captures the current
                // bean, not that of the row it last showed.
                viewHolder1.tvRepeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new dialog is built on every tap. Nothing is sent from here; the
                        // request goes out from onEvent.
                        DialogMessage dialogMessage = new DialogMessage(context,8,"您确定要撤销此退款申请？","", "取消", "确定");
                        dialogMessage.show();
                        // Only the most recent click is kept; the request in onEvent uses
                        // this id.
                        id = refundBean.id;
                    }
                });
                break;
            // Rows with any status other than "2", including null.
            case 1:
                ViewHolder2 viewHolder2;
                if (convertView == null){
                    convertView = View.inflate(context, R.layout.item_refund_goods_list_2, null);
                    viewHolder2 = new ViewHolder2(convertView);
                    convertView.setTag(viewHolder2);
                }else {
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                }
                RefundGoodsListBean.RefundBean refundBean2 = data.get(position);
                GoodsInfoBean goods_info2 = refundBean2.goods_info;
                viewHolder2.tvTime.setText(refundBean2.created_at);
                viewHolder2.tvNumber.setText(refundBean2.retreat_sn);
                viewHolder2.tvPeriod.setText(refundBean2.period_number);
                viewHolder2.tvName.setText(goods_info2.goods_name);
                viewHolder2.tvRefundNumber.setText(refundBean2.number);
                viewHolder2.tvRefundPrice.setText("¥" + refundBean2.placing_price);
                viewHolder2.tvRefundMoney.setText("¥" + refundBean2.total_money);
                if (goods_info2.default_photo!=null&&goods_info2.default_photo.size()!=0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder2.ivImage, goods_info2.default_photo.get(0).large);
                } else {
                    ImageLoaderUtils.getInstance().setImage(viewHolder2.ivImage, null);
                }
                // Only "0", "1" and "3" set a label. Any other value leaves the text untouched, so
                // a recycled row keeps the label it showed before.
                String status = refundBean2.status;
                if ("0".equals(status)){
                    viewHolder2.tvState.setText("取消申请");
                }else if ("1".equals(status)){
                    viewHolder2.tvState.setText("被驳回");
                }else if ("3".equals(status)){
                    viewHolder2.tvState.setText("通过");
                }
                break;
        }
        return convertView;
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Matches the exact class, so responses from other APIs are ignored. The response content
        // is not inspected.
        if (httpApi.getClass()==RefundRepealApi.class){
            ToastUtil.toastShow(context,"撤销退款成功");
            // Every bean whose id equals repealId is marked, including duplicates. Nothing changes
            // while repealId is still null.
            for (RefundGoodsListBean.RefundBean bean : data) {
                if (repealId != null && repealId.equals(bean.id)) {
                    bean.status="0";
                }
            }
            // Rebinding runs getItemViewType again, so a bean now at "0" moves from type 0 to type
            // 1. It loses its repeal button and shows the label for "0".
            notifyDataSetChanged();
        }
    }

    // Sends the repeal request for the item chosen via its repeal button
    public void onEvent(Object event) {
        // Assumes every event delivered here is a Message; this cast throws ClassCastException for
        // any other type.
        Message msg = (Message) event;
        // Only a what of 10089 triggers a request. For example, tap row A so that id is A; when
        // this event arrives, repealId becomes A and the request for A is sent.
        if (msg.what ==10089){
            repealId = id;
            // This adapter is passed as the callback, so the reply arrives in OnHttpResponse.
            refundRepealModel.getTransferRepeal(this,repealId);
        }
    }

    /**
     * Caches the views of the type 0 layout, including the repeal button, so findViewById runs
     * only when a row is inflated.
     */
    private class ViewHolder1{

        private final SimpleDraweeView ivImage;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvPeriod;
        private final TextView tvState;
        private final TextView tvRefundNumber;
        private final TextView tvRefundPrice;
        private final TextView tvRefundMoney;
        private final TextView tvTime;
        private final TextView tvRepeal;



        private final View rootView;

        public ViewHolder1(View rootView){
            this.rootView = rootView;

            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
            this.tvPeriod = (TextView) rootView.findViewById(R.id.tv_period);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);

            this.ivImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvRefundNumber = (TextView) rootView.findViewById(R.id.tv_refund_number);
            this.tvRefundPrice = (TextView) rootView.findViewById(R.id.tv_refund_price);
            this.tvRefundMoney = (TextView) rootView.findViewById(R.id.tv_refund_money);
            this.tvRepeal = (TextView) rootView.findViewById(R.id.tv_repeal);
        }
    }
    /**
     * Same views as ViewHolder1 except the repeal view, so type 1 rows get no click handler.
     */
    private class ViewHolder2{

        private final SimpleDraweeView ivImage;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvPeriod;
        private final TextView tvState;
        private final TextView tvRefundNumber;
        private final TextView tvRefundPrice;
        private final TextView tvRefundMoney;
        private final TextView tvTime;

        private final View rootView;

        public ViewHolder2(View rootView){
            this.rootView = rootView;

            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
            this.tvPeriod = (TextView) rootView.findViewById(R.id.tv_period);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);

            this.ivImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvRefundNumber = (TextView) rootView.findViewById(R.id.tv_refund_number);
            this.tvRefundPrice = (TextView) rootView.findViewById(R.id.tv_refund_price);
            this.tvRefundMoney = (TextView) rootView.findViewById(R.id.tv_refund_money);


        }
    }
}
