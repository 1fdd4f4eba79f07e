/*
 * Supplies the picked-up goods list to the shared ration detail screen: its title, row adapter,
 * list model, request and reply class.
 */
package module.user.fragment;

import android.widget.BaseAdapter;

import foundation.network.wrapper.HttpApi;

import java.util.ArrayList;
import java.util.List;

import module.user.adapter.PickingGoodsAdapter;

import brarilia.model.PickingGoodsListModel;
import brarilia.protocol.PickingGoodsListApi;
import brarilia.protocol.PickingGoodsListBean;

/**
 * 提货明细.
 */
public class PickingGoodsListFragment extends RationDetailListFragment<PickingGoodsListBean.PickingGoodsBean> {
    private PickingGoodsListModel listModel;

    @Override
    protected String getTitle() {
        return "提货明细";
    }

    @Override
    protected BaseAdapter createAdapter(ArrayList<PickingGoodsListBean.PickingGoodsBean> data) {
        return new PickingGoodsAdapter(getActivity(), data);
    }

    @Override
    protected void createModel() {
        // A new model is created each time the base fragment builds its view.
        listModel = new PickingGoodsListModel(getActivity());
    }

    @Override
    protected void request() {
        listModel.getPickingGoodsListData(this);
    }

    @Override
    protected Class<? extends HttpApi> getApiClass() {
        return PickingGoodsListApi.class;
    }

    @Override
    protected List<PickingGoodsListBean.PickingGoodsBean> getRows() {
        // The rows sit in the model's bean; a null list here makes the base class show the empty
        // panel.
        return listModel.bean.data;
    }
}
