/*
 * Lists bound bank cards and runs the unbind flow through the app's EventBus. Tapping unbind opens
 * a confirmation dialog and stores that card's id in a shared field. A Message event with what
 * 10094 then starts the unbind request for the stored id. A successful UnbindBankCardApi response
 * shows a toast and posts a Message with what 10090. The tap has to happen before the confirm
 * event, because the request reads whatever id was stored last.
 */
package module.user.adapter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.user.view.DialogMessage;

import brarilia.model.UnbindBankCardModel;
import brarilia.protocol.BankCardListBean;
import brarilia.protocol.UnbindBankCardApi;

import uikit.component.ToastUtil;

public class BankCardListAdapter extends BaseAdapter implements HttpApiResponse {
    private Context context;
    private List<BankCardListBean.BankCardBean> data;
    /**
     * This field is shared by all rows. The last unbind tap overwrites it, and onEvent reads it.
     */
    private String id;
    private final UnbindBankCardModel unbindBankCardModel;

    public BankCardListAdapter(Context context, List<BankCardListBean.BankCardBean> data) {
        this.context = context;
        this.data = data;
        unbindBankCardModel = new UnbindBankCardModel(context);
        // The guard keeps the adapter from being registered twice with the default bus.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_bank_card, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final BankCardListBean.BankCardBean bankCardBean = data.get(position);
        vh.tvBankName.setText(bankCardBean.bank_name);
        vh.tvCardState.setText(bankCardBean.card_type);
        vh.tvCardNumber.setText(bankCardBean.card_number);
        vh.tvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is given code 10. The id is stored right after showing the dialog,
                // which is still before the user can confirm.
                DialogMessage dialogMessage = new DialogMessage(context, 10, "您确定要解绑此银行卡？", "", "取消", "确定");
                dialogMessage.show();
                id = bankCardBean.id;
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private View rootView;
        private ImageView ivHead;
        private TextView tvBankName;
        private TextView tvUnbind;
        private TextView tvCardState;
        private TextView tvCardNumber;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.ivHead = (ImageView) rootView.findViewById(R.id.iv_head);
            this.tvBankName = (TextView) rootView.findViewById(R.id.tv_bank_name);
            this.tvUnbind = (TextView) rootView.findViewById(R.id.tv_unbind);
            this.tvCardState = (TextView) rootView.findViewById(R.id.tv_card_state);
            this.tvCardNumber = (TextView) rootView.findViewById(R.id.tv_card_number);
        }


    }

    /**
     * Every event is cast to Message. Only what 10094 triggers the unbind request, and other
     * values are ignored.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        switch (msg.what) {
            case 10094://解绑银行卡
                unbindBankCardModel.getUnbindBankCard(BankCardListAdapter.this, id);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The class check is exact, so responses from other API types do nothing here.
        if (api.getClass() == UnbindBankCardApi.class) {
            ToastUtil.toastShow(context,"解绑成功！");
            Message msg = new Message();
            // After a successful unbind, 10090 is posted so that other subscribers can react, for
            // example by reloading the list.
            msg.what = 10090;
            EventBus.getDefault().post(msg);
        }
    }
}
