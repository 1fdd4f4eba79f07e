/*
 * Binds transfer detail records to ListView rows and lets the user repeal rows that are still
 * pending. Rows are split by status into two layouts. getView inflates or reuses a row, caches its
 * views in a holder, and fills in amounts, quantities and a status label. A tap on a repeal button
 * shows a confirm dialog and stores that row's id. When the bus delivers a Message whose what is
 * 10088, onEvent copies the id and sends the repeal request. OnHttpResponse then marks the
 * matching rows status "0" and rebinds the list.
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

import brarilia.model.TransferRepealModel;
import brarilia.protocol.GoodsInfoBean;
import brarilia.protocol.TransferDetailListBean;
import brarilia.protocol.TransferRepealApi;

import uikit.component.ToastUtil;

/**
 * Adapter for the transfer detail list. Status "2" rows get the layout with a repeal button and
 * all others the plain one; note the type numbers are the reverse of the refund list. The click
 * stores the target id in a field, which the repeal request later reads.
 */
public class TransferDetailListAdapter extends BaseAdapter implements HttpApiResponse{

    /**
     * The caller's list is kept by reference and must be non-null. Binds read it, and
     * OnHttpResponse changes bean status in it directly.
     */
    private List<TransferDetailListBean.TransferDetailBean> data;
    private Context context;
    /**
     * Created once per adapter; onEvent sends the repeal request through it.
     */
    private final TransferRepealModel transferRepealModel;
    /**
     * Set by the most recent repeal tap; a later tap replaces it.
     */
    private String id;
    /**
     * Fixed when the request is sent, so a tap on another row before the reply arrives does not
     * change which bean the reply updates.
     */
    private String repealId;
    public TransferDetailListAdapter(Context context, List<TransferDetailListBean.TransferDetailBean> data) {
        this.context = context;
        this.data = data;
        transferRepealModel = new TransferRepealModel(context);
        // The guard prevents a second registration of the same instance; once registered, onEvent
        // gets bus events.
        if(!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getCount() {
        // Number of rows equals the list size.
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the bean itself; a position outside 0 to size minus one throws
        // IndexOutOfBoundsException from the list.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positional ids change whenever the list changes shape.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the two values getItemViewType can return, so recycled rows always come back with
        // a holder of the matching class.
        return 2;
    }

    // Status "2" uses the layout with the repeal button, all others the plain one
    @Override
    public int getItemViewType(int position) {
        TransferDetailListBean.TransferDetailBean transferDetailBean = data.get(position);
        String status = transferDetailBean.status;
        // For example, status "2" gives 1, while "0" gives 0, and null also gives 0 because
        // "2".equals(null) is false.
        return "2".equals(status) ? 1 : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Declared outside the switch for case 0. Case 1 uses its own final variable because its
        // click listener has to capture it.
        TransferDetailListBean.TransferDetailBean transferDetailBean;
        switch (type){
            case 0:
                ViewHolder1 viewHolder1;
                if (convertView == null){
                    // Inflated only when no recycled row is supplied; the holder is stored as the
                    // view's tag for later binds.
                    convertView = View.inflate(context, R.layout.item_transfer_detail_list_1, null);
                    viewHolder1 = new ViewHolder1(convertView);
                    convertView.setTag(viewHolder1);
                }else {
                    viewHolder1 = (ViewHolder1) convertView.getTag();
                }
                transferDetailBean = data.get(position);
                final GoodsInfoBean goods_info = transferDetailBean.goods_info;
                viewHolder1.tvTime.setText(transferDetailBean.created_at);
                viewHolder1.tvNumber.setText(transferDetailBean.transfer_sn);
                viewHolder1.tvPeriod.setText(transferDetailBean.period_number);
                viewHolder1.tvName.setText(goods_info.goods_name);
                viewHolder1.tvTransferNumber.setText(transferDetailBean.number);
                // Amounts are shown exactly as received, with no currency sign added.
                viewHolder1.tvTransferPrice.setText(transferDetailBean.transfer_price);
                viewHolder1.tvObtainMoney.setText(transferDetailBean.actual_money);
                viewHolder1.tvServiceMoney.setText(transferDetailBean.poundage);
                viewHolder1.tvObtainIntegral.setText(transferDetailBean.integral);
                viewHolder1.tvArriveNumber.setText(transferDetailBean.actual_number);
                // Both branches set visibility because rows are recycled: a row hidden for a count
                // of "0" must be shown again when reused for a nonzero count. rejectNumber is only
                // shown or hidden; tvRejectNumber also gets the value.
                if ("0".equals(transferDetailBean.reject_number)){
                    viewHolder1.tvRejectNumber.setVisibility(View.GONE);
                    viewHolder1.rejectNumber.setVisibility(View.GONE);
                }else {
                    viewHolder1.tvRejectNumber.setVisibility(View.VISIBLE);
                    viewHolder1.rejectNumber.setVisibility(View.VISIBLE);
                    viewHolder1.tvRejectNumber.setText(transferDetailBean.reject_number);
                }
                // "1" and "3" share one label. Any other status sets no text, so a reused row
                // keeps its old label.
                String status = transferDetailBean.status;
                if ("0".equals(status)){
                    viewHolder1.tvState.setText("取消申请");
                }else if ("1".equals(status)){
                    viewHolder1.tvState.setText("结束");
                }else if ("3".equals(status)){
                    viewHolder1.tvState.setText("结束");
                }

                // The first photo's large image is used; the image is cleared when the list is null
                // or empty.
                if (goods_info.default_photo!=null&&goods_info.default_photo.size()!=0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder1.ivImage, goods_info.default_photo.get(0).large);
                } else {
                    ImageLoaderUtils.getInstance().setImage(viewHolder1.ivImage, null);
                }
                break;
            // Rows whose status is exactly "2".
            case 1:
                ViewHolder2 viewHolder2;
                if (convertView == null){
                    convertView = View.inflate(context, R.layout.item_transfer_detail_list_2, null);
                    viewHolder2 = new ViewHolder2(convertView);
                    convertView.setTag(viewHolder2);
                }else {
                    viewHolder2 = (ViewHolder2) convertView.getTag();
                }
                // Final so the repeal listener can read this row's id when tapped.
                final TransferDetailListBean.TransferDetailBean transferDetailBean2 = data.get(position);
                GoodsInfoBean goods_info2 = transferDetailBean2.goods_info;
                viewHolder2.tvTime.setText(transferDetailBean2.created_at);
                viewHolder2.tvNumber.setText(transferDetailBean2.transfer_sn);
                viewHolder2.tvPeriod.setText(transferDetailBean2.period_number);
                viewHolder2.tvName.setText(goods_info2.goods_name);
                viewHolder2.tvTransferNumber.setText(transferDetailBean2.number);
                viewHolder2.tvTransferPrice.setText(transferDetailBean2.transfer_price);
                viewHolder2.tvArriveNumber.setText(transferDetailBean2.actual_number);
                viewHolder2.tvObtainMoney.setText(transferDetailBean2.actual_money);
                viewHolder2.tvServiceMoney.setText(transferDetailBean2.poundage);
                viewHolder2.tvObtainIntegral.setText(transferDetailBean2.integral);
                // Fixed label, because this case is reached only for status "2".
                viewHolder2.tvState.setText("申请中");
                // The listener is set again on every bind, so a recycled row captures the current
                // bean.
                viewHolder2.tvRepeal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Builds and shows a new dialog on each tap. The request itself is sent
                        // only when onEvent receives its message.
                        DialogMessage dialogMessage = new DialogMessage(context,7,"您确定要撤销此转让申请？","", "取消", "确定");
                        dialogMessage.show();
                        // Only the most recent click is kept; the request in onEvent uses
                        // this id.
                        id = transferDetailBean2.id;
                    }
                });

                // Same image rule as case 0: the first photo's large image, or cleared when there
                // is none.
                if (goods_info2.default_photo!=null&&goods_info2.default_photo.size()!=0) {
                    ImageLoaderUtils.getInstance().setImage(viewHolder2.ivImage, goods_info2.default_photo.get(0).large);
                } else {
                    ImageLoaderUtils.getInstance().setImage(viewHolder2.ivImage, null);
                }
                break;
        }
        return convertView;
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Exact class comparison, so replies from any other API class fall through untouched. The
        // reply body is not checked.
        if (httpApi.getClass()==TransferRepealApi.class){
            ToastUtil.toastShow(context,"撤销成功");
            // Marks every bean whose id equals repealId; when repealId is null, no bean matches.
            for (TransferDetailListBean.TransferDetailBean bean : data) {
                if (repealId != null && repealId.equals(bean.id)) {
                    bean.status="0";
                }
            }
            // The rebind moves a bean now at "0" from type 1 to type 0, so its repeal button
            // disappears and it shows the label for "0".
            notifyDataSetChanged();
        }
    }


    // Sends the repeal request for the item chosen via its repeal button
    public void onEvent(Object event) {
        // Every event reaching here must be a Message; any other event type makes this cast throw.
        Message msg = (Message) event;
        // Acts only when what is 10088. For example, after a tap on row B sets id to B, this event
        // sets repealId to B and sends B's request.
        if (msg.what ==10088){
            repealId = id;
            // Passing this adapter routes the reply to OnHttpResponse.
            transferRepealModel.getTransferRepeal(this,repealId);
        }
    }

    /**
     * Holder for type 0 rows. It carries the reject-count pair but no repeal view.
     */
    private class ViewHolder1{
        private final SimpleDraweeView ivImage;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvPeriod;
        private final TextView tvState;
        private final TextView tvTransferNumber;
        private final TextView tvTransferPrice;
        private final TextView tvArriveNumber;
        private final TextView tvObtainMoney;
        private final TextView tvServiceMoney;
        private final TextView tvObtainIntegral;
        private final TextView tvTime;



        private final View rootView;
        /**
         * Toggled together with rejectNumber in getView; only this view receives the count text.
         */
        private final TextView tvRejectNumber;
        private final TextView rejectNumber;

        public ViewHolder1(View rootView){
            this.rootView = rootView;

            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
            this.tvPeriod = (TextView) rootView.findViewById(R.id.tv_period);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);

            this.ivImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvTransferNumber = (TextView) rootView.findViewById(R.id.tv_transfer_number);
            this.tvTransferPrice = (TextView) rootView.findViewById(R.id.tv_transfer_price);
            this.tvArriveNumber = (TextView) rootView.findViewById(R.id.tv_arrive_number);
            this.tvObtainMoney = (TextView) rootView.findViewById(R.id.tv_obtain_money);
            this.tvServiceMoney = (TextView) rootView.findViewById(R.id.tv_service_money);
            this.tvObtainIntegral = (TextView) rootView.findViewById(R.id.tv_obtain_integral);
            this.rejectNumber = (TextView) rootView.findViewById(R.id.reject_number);
            this.tvRejectNumber = (TextView) rootView.findViewById(R.id.tv_reject_number);

        }
    }
    /**
     * Holder for type 1 rows. It has the repeal button and lacks the reject-count views.
     */
    private class ViewHolder2{
        private final SimpleDraweeView ivImage;
        private final TextView tvName;
        private final TextView tvNumber;
        private final TextView tvPeriod;
        private final TextView tvState;
        private final TextView tvTransferNumber;
        private final TextView tvTransferPrice;
        private final TextView tvArriveNumber;
        private final TextView tvObtainMoney;
        private final TextView tvServiceMoney;
        private final TextView tvObtainIntegral;
        private final TextView tvTime;
        private final TextView tvRepeal;


        private final View rootView;

        public ViewHolder2(View rootView){
            this.rootView = rootView;

            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
            this.tvPeriod = (TextView) rootView.findViewById(R.id.tv_period);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);

            this.ivImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvTransferNumber = (TextView) rootView.findViewById(R.id.tv_transfer_number);
            this.tvTransferPrice = (TextView) rootView.findViewById(R.id.tv_transfer_price);
            this.tvArriveNumber = (TextView) rootView.findViewById(R.id.tv_arrive_number);
            this.tvObtainMoney = (TextView) rootView.findViewById(R.id.tv_obtain_money);
            this.tvServiceMoney = (TextView) rootView.findViewById(R.id.tv_service_money);
            this.tvObtainIntegral = (TextView) rootView.findViewById(R.id.tv_obtain_integral);
            this.tvRepeal = (TextView) rootView.findViewById(R.id.tv_repeal);

        }
    }
}
