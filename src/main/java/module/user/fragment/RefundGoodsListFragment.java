/*
 * Supplies the returned goods list to the shared ration detail screen: its title, row adapter,
 * list model, request and reply class.
 */
package module.user.fragment;

import android.widget.BaseAdapter;

import foundation.network.wrapper.HttpApi;

import java.util.ArrayList;
import java.util.List;

import module.user.adapter.RefundGoodsListAdapter;

import brarilia.model.RefundGoodsListModel;
import brarilia.protocol.RefundGoodsListApi;
import brarilia.protocol.RefundGoodsListBean;

/**
 * 退货明细.
 */
public class RefundGoodsListFragment extends RationDetailListFragment<RefundGoodsListBean.RefundBean> {
    private RefundGoodsListModel listModel;

    @Override
    protected String getTitle() {
        return "退货明细";
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<RefundGoodsListBean.RefundBean> data) {
        return new RefundGoodsListAdapter(getActivity(), data);
    }

    @Override
    protected void createModel() {
        // A new model is created each time the base fragment builds its view.
        listModel = new RefundGoodsListModel(getActivity());
    }

    @Override
    protected void request() {
        // The reply comes back to this fragment and is matched against RefundGoodsListApi.
        listModel.getRefundGoodsListData(this);
    }

    @Override
    protected Class<? extends HttpApi> getApiClass() {
        return RefundGoodsListApi.class;
    }

    @Override
    protected List<RefundGoodsListBean.RefundBean> getRows() {
        // The rows sit in the data field of the model's data object.
        return listModel.data.data;
    }
}
