/*
 * Lists the user's held placements, each row combining order, goods, placement and period data.
 * Three actions open other activities and pass the row's values as Intent extras: transfer,
 * pick-up request and refund request. The transfer action is enabled only when the period's
 * is_transfer flag is not "0". getView reads all four nested beans of each row without checks, so
 * each one must be present in the data.
 */
package module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import module.ImageLoaderUtils;
import module.user.activity.PickingGoodsActivity;
import module.user.activity.ReturnedGoodsActivity;
import module.user.activity.TransferActivity;

import brarilia.protocol.GoodsInfoBean;
import brarilia.protocol.RationHoldListBean;
import brarilia.protocol.RationHoldListBean.RationHoldDataBean.Order;
import brarilia.protocol.RationHoldListBean.RationHoldDataBean.PeriodInfo;
import brarilia.protocol.RationHoldListBean.RationHoldDataBean.UserPlacing;

import uikit.component.ToastUtil;

public class RationHoldAdapter extends BaseAdapter {

    private Context context;
    private List<RationHoldListBean.RationHoldDataBean> data;

    public RationHoldAdapter(Context context, List<RationHoldListBean.RationHoldDataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_ration_hold_list, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // order, goods_info, user_placing and period_info are all dereferenced below, so a row
        // missing any of them throws while binding.
        RationHoldListBean.RationHoldDataBean rationHoldDataBean = data.get(position);
        Order order = rationHoldDataBean.order;
        final GoodsInfoBean goods_info = rationHoldDataBean.goods_info;
        final UserPlacing user_placing = rationHoldDataBean.user_placing;

        vh.tv_time.setText(user_placing.created_at);
        vh.tv_number.setText(order.order_sn);
        vh.tv_code.setText(user_placing.period_number);
        vh.tv_name.setText(goods_info.goods_name);
        // Number 5 shows as "X 5" and a placing_price of 12.5 shows as "¥12.5".
        vh.tv_hold_number.setText("X " + user_placing.number);
        vh.tv_unit_price.setText("¥" + user_placing.placing_price);
        // With no photo list, or an empty one, the image gets a null address; otherwise the first
        // photo's large URL is used.
        if (goods_info.default_photo == null || goods_info.default_photo.size() == 0) {
            ImageLoaderUtils.getInstance().setImage(vh.iv_image, null);
        } else {
            ImageLoaderUtils.getInstance().setImage(vh.iv_image, goods_info.default_photo.get(0).large);
        }

        final PeriodInfo period_info = rationHoldDataBean.period_info;
        final String is_transfer = period_info.is_transfer;
        // The enabled state is set on every bind because a recycled row may still carry the state
        // of another period.
        if ("0".equals(is_transfer)) {
            vh.tv_transfer.setEnabled(false);
        } else {
            vh.tv_transfer.setEnabled(true);
        }
        // The listener reads the final locals captured in this bind, so it always acts on the row
        // the view currently shows.
        vh.tv_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is checked again inside the listener, and a toast answers when transfer
                // is not open for this period.
                if ("0".equals(is_transfer)) {
                    ToastUtil.toastShow(context, "本期暂未开启转让");
                } else {
                    Intent intent = new Intent(context, TransferActivity.class);
                    intent.putExtra("goods_name", goods_info.goods_name);
                    intent.putExtra("placing_id", user_placing.id);
                    intent.putExtra("number", user_placing.number);
                    // max_number comes from the period, and the value sent under placing_price is
                    // the goods' shop_price.
                    intent.putExtra("max_number", period_info.max_number);
                    intent.putExtra("period_number", user_placing.period_number);
                    intent.putExtra("placing_price", goods_info.shop_price);
                    // The image extra is always put, as an empty string when there is no photo, so
                    // the receiving activity finds the key either way.
                    if (goods_info.default_photo != null && goods_info.default_photo.size() != 0) {
                        intent.putExtra("image", goods_info.default_photo.get(0).large);
                    } else {
                        intent.putExtra("image", "");
                    }
                    context.startActivity(intent);
                }
            }
        });
        // The pick-up request carries the name, placement id, number and period number, but no
        // price.
        vh.tv_beheben.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //申请提货
                Intent intent = new Intent(context, PickingGoodsActivity.class);
                intent.putExtra("goods_name", goods_info.goods_name);
                intent.putExtra("placing_id", user_placing.id);
                intent.putExtra("number", user_placing.number);
                intent.putExtra("period_number", user_placing.period_number);
                context.startActivity(intent);
            }
        });

        vh.tv_refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退价申请
                Intent intent = new Intent(context, ReturnedGoodsActivity.class);
                intent.putExtra("goods_name", goods_info.goods_name);
                intent.putExtra("placing_id", user_placing.id);
                intent.putExtra("number", user_placing.number);
                intent.putExtra("period_number", user_placing.period_number);
                // Unlike the transfer action, the refund request sends the placement's own
                // placing_price.
                intent.putExtra("placing_price", user_placing.placing_price);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views, which are looked up once when the row is inflated.
     */
    private class ViewHolder {
        public View rootView;
        TextView tv_state;
        TextView tv_time;
        TextView tv_number;
        TextView tv_code;
        TextView tv_name;
        TextView tv_hold_number;
        TextView tv_unit_price;
        TextView tv_refund;
        TextView tv_beheben;
        TextView tv_transfer;
        SimpleDraweeView iv_image;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.tv_state = (TextView) rootView.findViewById(R.id.tv_state);
            this.tv_time = (TextView) rootView.findViewById(R.id.tv_time);
            this.tv_number = (TextView) rootView.findViewById(R.id.tv_number);
            this.tv_code = (TextView) rootView.findViewById(R.id.tv_code);
            this.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
            this.tv_hold_number = (TextView) rootView.findViewById(R.id.tv_hold_number);
            this.tv_unit_price = (TextView) rootView.findViewById(R.id.tv_unit_price);
            this.tv_refund = (TextView) rootView.findViewById(R.id.tv_refund);
            this.tv_beheben = (TextView) rootView.findViewById(R.id.tv_beheben);
            this.tv_transfer = (TextView) rootView.findViewById(R.id.tv_transfer);
            this.iv_image = (SimpleDraweeView) rootView.findViewById(R.id.iv_image);
        }
    }
}
