package module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.adapter.TransferDetailListAdapter;

import brarilia.model.TransferDetailListModel;
import brarilia.protocol.TransferDetailListApi;
import brarilia.protocol.TransferDetailListBean;

import uikit.component.BaseFragment;

/**
 * 转卖明细: the list with its no-network and empty panels. The adapter is built once over one list that
 * each reply refills, because the adapter registers itself on EventBus for its repeal message.
 */
public class TransferDetailListFragment extends BaseFragment implements View.OnClickListener, HttpApiResponse {
    private ListView listView;
    private View mNonetLayout;
    private View mNoOrderLayout;
    private TransferDetailListModel listModel;
    private TransferDetailListAdapter adapter;
    private ArrayList<TransferDetailListBean.TransferDetailBean> data = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_wait_ration_list, container, false);
        View back = view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText("转卖明细");
        listView = (ListView) view.findViewById(R.id.listView);
        mNonetLayout = view.findViewById(R.id.no_network);
        view.findViewById(R.id.not_network_reload).setOnClickListener(this);
        mNoOrderLayout = view.findViewById(R.id.no_orders);
        ((TextView) view.findViewById(R.id.no_orders_tips)).setText("您的转卖明细为空");
        view.findViewById(R.id.go_shopping).setVisibility(View.INVISIBLE);

        if (adapter == null) {
            adapter = new TransferDetailListAdapter(getActivity(), data);
        }
        listView.setAdapter(adapter);
        listModel = new TransferDetailListModel(getActivity());
        load();
        return view;
    }

    private void load() {
        if (NetUtil.checkNet(getActivity())) {
            mNonetLayout.setVisibility(View.GONE);
            listModel.getTransferDetailListData(this);
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            mNoOrderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == TransferDetailListApi.class) {
            data.clear();
            if (listModel.bean.data != null) {
                data.addAll(listModel.bean.data);
            }
            adapter.notifyDataSetChanged();
            listView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
            mNoOrderLayout.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.not_network_reload:
                load();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null && EventBus.getDefault().isregister(adapter)) {
            EventBus.getDefault().unregister(adapter);
        }
    }
}
