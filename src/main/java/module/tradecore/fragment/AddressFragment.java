/*
 * Manages the user's consignee addresses, taking them from ConsigneeListModel, whose consignees
 * list the inner adapter reads directly; a list response therefore only needs notifyDataSetChanged
 * and an update to the empty view. Set-default and delete go through their own models, and each of
 * their responses requests the list again. The list is also requested on every onResume, which
 * covers coming back from AddAddressActivity, opened with no extra to add an address or with the
 * CONSIGNEE extra to edit one. In picker mode a tap on a row's info area posts 10018 with that
 * consignee and closes the screen.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.AddAddressActivity;
import module.tradecore.activity.AddressActivity;
import module.tradecore.adapter.AddressSelectAdapter;

import brarilia.model.ConsigneeDeleteModel;
import brarilia.model.ConsigneeListModel;
import brarilia.model.ConsigneeSetDefaultModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeDeleteApi;
import brarilia.protocol.EcConsigneeListApi;
import brarilia.protocol.EcConsigneeSetdefaultApi;

import uikit.component.BaseFragment;
import uikit.component.MyDialog;
import uikit.component.MyProgressDialog;

/**
 * 收货地址管理: the user's addresses with set-default, edit and delete, and a button to add one.
 * Opened from the address picker (AddressActivity.IS_USE), tapping an address chooses it (event
 * 10018) and closes the screen. As a deep link to a new address it opens the add page at once.
 */
public class AddressFragment extends BaseFragment implements HttpApiResponse, View.OnClickListener {
    private boolean mIsDeepLink;
    private boolean mIsUse;
    private ListView mListView;
    private View mEmpty;
    private AddressAdapter mAdapter;
    private ConsigneeListModel mConsigneeListModel;
    private ConsigneeSetDefaultModel mSetDefaultModel;
    private ConsigneeDeleteModel mDeleteModel;
    private MyProgressDialog mProDialog;

    /**
     * Has to be called before onCreateView; a true value set here is kept even when the intent
     * extra is false.
     */
    public void isDeepLink(boolean isDeepLink) {
        mIsDeepLink = isDeepLink;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cart_fragment_address, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        TextView title = (TextView) view.findViewById(R.id.user_top_view_title);
        title.setText(R.string.cart_address_manage);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        view.findViewById(R.id.address_add).setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.address_list);
        mEmpty = view.findViewById(R.id.address_empty);

        // The setters of the deep-link router win; the host's extras are the fallback.
        Intent intent = getActivity().getIntent();
        mIsUse = intent.getBooleanExtra(AddressActivity.IS_USE, false);
        // An OR, so the intent can switch deep-link mode on but never off once the setter has set
        // it.
        mIsDeepLink = mIsDeepLink || intent.getBooleanExtra(AddressActivity.IS_DEEPLINK, false);

        mProDialog = new MyProgressDialog(getActivity());
        mConsigneeListModel = new ConsigneeListModel(getActivity());
        mSetDefaultModel = new ConsigneeSetDefaultModel(getActivity());
        mDeleteModel = new ConsigneeDeleteModel(getActivity());
        mAdapter = new AddressAdapter();
        mListView.setAdapter(mAdapter);

        // Only on first creation: after a restore with saved state, such as a rotation, the add
        // page is not opened again.
        if (mIsDeepLink && savedInstanceState == null) {
            startActivity(new Intent(getActivity(), AddAddressActivity.class));
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from the add or edit page shows the list as the server now has it.
        mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.address_add:
                startActivity(new Intent(getActivity(), AddAddressActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcConsigneeListApi.class) {
            mAdapter.notifyDataSetChanged();
            // The empty view shows only when the fetched list has no addresses.
            mEmpty.setVisibility(mConsigneeListModel.consignees.size() == 0 ? View.VISIBLE : View.GONE);
        } else if (api.getClass() == EcConsigneeSetdefaultApi.class || api.getClass() == EcConsigneeDeleteApi.class) {
            // Both set-default and delete answer with a fresh list request instead of changing the
            // local list, so the rows always match the server.
            mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
        }
    }

    /**
     * Deletes only after the positive button is pressed; the negative button just closes the
     * dialog.
     */
    private void confirmDelete(final CONSIGNEE consignee) {
        final MyDialog dialog = new MyDialog(getActivity(), getString(R.string.cart_address_delete_ask));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // AddressFragment.this is needed because inside the listener "this" is the
                // listener, not the fragment that receives the response.
                mDeleteModel.delete(AddressFragment.this, consignee.id);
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

    private class AddressAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads the model's list live, so the count follows each list response.
            return mConsigneeListModel.consignees.size();
        }

        @Override
        public Object getItem(int position) {
            return mConsigneeListModel.consignees.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every listener below is set again on each call and acts on the
            // consignee of the current position.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_address_item, parent, false);
            }
            final CONSIGNEE consignee = mConsigneeListModel.consignees.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.address_item_name);
            name.setText(consignee.name);
            name.setTextColor(ThemeCenter.getInstance().getTextColor());
            ((TextView) convertView.findViewById(R.id.address_item_mobile)).setText(consignee.mobile);
            ((TextView) convertView.findViewById(R.id.address_item_address)).setText(AddressSelectAdapter.fullAddress(consignee));
            View defaultLayout = convertView.findViewById(R.id.address_item_default);
            // The default-address control is shown only when AppDataCenter enables it.
            defaultLayout.setVisibility(AppDataCenter.getInstance().isAddressDefaultEnable() ? View.VISIBLE : View.GONE);
            ((ImageView) convertView.findViewById(R.id.address_item_default_check)).setImageResource(
                    consignee.is_default ? R.drawable.icon_radio_button : R.drawable.icon_radio_button_no);
            defaultLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the address that is already the default sends nothing.
                    if (!consignee.is_default) {
                        mSetDefaultModel.setDefaultConsignee(AddressFragment.this, consignee.id, mProDialog.mDialog);
                    }
                }
            });
            convertView.findViewById(R.id.address_item_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), AddAddressActivity.class);
                    intent.putExtra(AddAddressActivity.CONSIGNEE, consignee);
                    startActivity(intent);
                }
            });
            convertView.findViewById(R.id.address_item_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(consignee);
                }
            });
            // mIsUse is fixed once the view is created, so outside picker mode no tap listener is
            // set on the info area.
            if (mIsUse) {
                convertView.findViewById(R.id.address_item_info).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = 10018;
                        msg.obj = consignee;
                        EventBus.getDefault().post(msg);
                        getActivity().finish();
                    }
                });
            }
            return convertView;
        }
    }
}
