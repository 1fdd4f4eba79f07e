/*
 * Supplies the transfer-detail list to the generic RationDetailListFragment base: its title,
 * adapter, model, request call, the API class that identifies its reply, and the rows read from
 * that reply. createModel must run before request or getRows, because both use listModel.
 */
package module.user.fragment;

import android.widget.BaseAdapter;

import foundation.network.wrapper.HttpApi;

import java.util.ArrayList;
import java.util.List;

import module.user.adapter.TransferDetailListAdapter;

import brarilia.model.TransferDetailListModel;
import brarilia.protocol.TransferDetailListApi;
import brarilia.protocol.TransferDetailListBean;

/**
 * 转卖明细.
 */
public class TransferDetailListFragment extends RationDetailListFragment<TransferDetailListBean.TransferDetailBean> {
    private TransferDetailListModel listModel;

    @Override
    protected String getTitle() {
        return "转卖明细";
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<TransferDetailListBean.TransferDetailBean> data) {
        return new TransferDetailListAdapter(getActivity(), data);
    }

    @Override
    protected void createModel() {
        listModel = new TransferDetailListModel(getActivity());
    }

    @Override
    protected void request() {
        listModel.getTransferDetailListData(this);
    }

    @Override
    protected Class<? extends HttpApi> getApiClass() {
        return TransferDetailListApi.class;
    }

    @Override
    protected List<TransferDetailListBean.TransferDetailBean> getRows() {
        // Returns the list held in the model's last parsed reply, so it shows whatever the most
        // recent TransferDetailListApi response contained.
        return listModel.bean.data;
    }
}
