/*
 * Lists pick-up applications with their time, numbers, goods name, quantity, status and product
 * image, and lets the user withdraw an application that is still pending. Tapping the withdraw
 * control opens a confirmation dialog and remembers that row's id. When an EventBus Message with
 * what 10087 reaches onEvent, that id is copied to repealId and sent through PickingRepealModel.
 * The HTTP callback then marks the matching row's status as "0" locally and redraws. The adapter
 * registers itself on EventBus in its constructor, so it starts receiving events as soon as it is
 * built.
 */
package module.user.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.ImageLoaderUtils;
import module.user.view.DialogMessage;

import brarilia.model.PickingRepealModel;
import brarilia.protocol.GoodsInfoBean;
import brarilia.protocol.PickingGoodsListBean;
import brarilia.protocol.PickingRepealApi;

import uikit.component.ToastUtil;

public class PickingGoodsAdapter extends BaseAdapter implements HttpApiResponse{
    private Context context;
    private List<PickingGoodsListBean.PickingGoodsBean> data;
    private PickingRepealModel pickingRepealModel;
    /**
     * Id of the row whose withdraw dialog was opened last; each tap overwrites it.
     */
    private String id;
    /**
     * Id frozen when the repeal request is sent, so OnHttpResponse updates the row that was
     * actually submitted even if another dialog changes id in the meantime.
     */
    private String repealId;

    public PickingGoodsAdapter(Context context, List<PickingGoodsListBean.PickingGoodsBean> data) {
        this.context = context;
        this.data = data;
        pickingRepealModel = new PickingRepealModel(context);
        // The guard prevents the same instance from being registered twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_picking_detail_list, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final PickingGoodsListBean.PickingGoodsBean pickingGoodsBean = data.get(position);
        final GoodsInfoBean goods_info = pickingGoodsBean.goods_info;

        vh.tvTime.setText(pickingGoodsBean.created_at);
        vh.tvNumber.setText(pickingGoodsBean.pick_sn);
        vh.tvCode.setText(pickingGoodsBean.period_number);
        vh.tvName.setText(goods_info.goods_name);
        // The quantity gets an "X" prefix; number 3 becomes X3.
        vh.tvPickingNumber.setText("X" + pickingGoodsBean.number);
        // The pick-up way is fixed text, whatever the row data holds.
        vh.tvPickingWay.setText("快递");

        // Status codes "0" to "3" each set their own label, and only "2" shows the repeal row; any
        // other value only hides the repeal row.
        final String status = pickingGoodsBean.status;
        if ("0".equals(status)) {
            vh.tvState.setText("取消申请");
            vh.ll_repeal.setVisibility(View.GONE);
        } else if ("1".equals(status)) {
            vh.tvState.setText("被驳回");
            vh.ll_repeal.setVisibility(View.GONE);
        } else if ("2".equals(status)) {
            vh.tvState.setText("申请中");
            vh.ll_repeal.setVisibility(View.VISIBLE);
        } else if ("3".equals(status)) {
            vh.tvState.setText("通过");
            vh.ll_repeal.setVisibility(View.GONE);
        }else {
            vh.ll_repeal.setVisibility(View.GONE);
        }

        // With no photo list, or an empty one, the image is set with a null address; otherwise the
        // first photo's large URL is used.
        if(goods_info.default_photo == null || goods_info.default_photo.size() == 0) {
            ImageLoaderUtils.getInstance().setImage(vh.ivImage, null);
        }else {
            ImageLoaderUtils.getInstance().setImage(vh.ivImage,goods_info.default_photo.get(0).large);
        }
        // The listener is replaced on every bind, so a recycled view always acts for the row it
        // currently shows.
        vh.tv_repeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built with the argument 6 and the cancel and confirm texts; the
                // tap itself sends no request.
                DialogMessage dialogMessage = new DialogMessage(context,6,"您确定要撤销此提货申请？",
                        "","取消","确定");
                dialogMessage.show();
                // Remembers which application the dialog is about, because the later event
                // reads this field.
                id = pickingGoodsBean.id;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private View rootView;
        private TextView tvState;
        private TextView tvTime;
        private TextView tvNumber;
        private TextView tvCode;
        private TextView tvName;
        private TextView tvPickingNumber;
        private TextView tvPickingWay;
        private SimpleDraweeView ivImage;
        private LinearLayout ll_repeal;
        private TextView tv_repeal;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tvTime = (TextView) rootView.findViewById(R.id.tv_time);
            this.tvNumber = (TextView) rootView.findViewById(R.id.tv_number);
            this.tvCode = (TextView) rootView.findViewById(R.id.tv_code);
            this.tvState = (TextView) rootView.findViewById(R.id.tv_state);
            this.tvName = (TextView) rootView.findViewById(R.id.tv_name);
            this.tvPickingNumber = (TextView) rootView.findViewById(R.id.tv_picking_number);
            this.tvPickingWay = (TextView) rootView.findViewById(R.id.tv_picking_way);
            this.ivImage = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
            this.ll_repeal = (LinearLayout) rootView.findViewById(R.id.ll_repeal);
            this.tv_repeal = (TextView) rootView.findViewById(R.id.tv_repeal);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only responses from PickingRepealApi are handled; responses from other API types are
        // ignored.
        if(api.getClass() == PickingRepealApi.class) {
            ToastUtil.toastShow(context, "撤销提货成功！");
            // Marks the repealed row as status "0" locally, so it redraws without the repeal row
            // and no refetch is needed.
            for (PickingGoodsListBean.PickingGoodsBean bean : data) {
                // The null check covers a response that arrives before any repeal was requested;
                // with repealId "15", only the bean whose id is "15" changes.
                if (repealId != null && repealId.equals(bean.id)) {
                    bean.status = "0";
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers posted events here; each event must be a Message, or the cast throws
     * ClassCastException.
     */
    public void onEvent(Object event) {
        Message msg = (Message)event;
        switch (msg.what) {
            // repeal of the selected picking application requested
            case 10087:
                repealId = id;
                // The request passes this adapter as its callback, so the result comes back
                // through OnHttpResponse.
                pickingRepealModel.getTransferRepeal(this,repealId);
                break;
            default:
                break;
        }
    }
}
