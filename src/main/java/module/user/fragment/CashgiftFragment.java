package module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.CashgiftActivity;
import module.user.adapter.CashGiftsAdapter;

import brarilia.model.CashgiftListModel;
import brarilia.protocol.EcCashgiftListApi;

import uikit.component.BaseFragment;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 我的红包: the user's cash gifts by status (ENUM_CASHGIFT_STATUS available, used, expired, which are
 * also the tab positions), page by page.
 */
public class CashgiftFragment extends BaseFragment implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    private int mType = -1;
    private LinearLayout mTabs;
    private XListView mListView;
    private View mEmpty;
    private CashgiftListModel mCashgiftListModel;
    private CashGiftsAdapter mAdapter;

    /**
     * The status to show first; a value set here wins over the host's "type" extra.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mType < 0) {
            mType = getActivity().getIntent().getIntExtra(CashgiftActivity.TYPE, CashgiftActivity.TYPE_AVAIABLE);
        }
        View view = inflater.inflate(R.layout.fragment_cashgift, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.my_cashgift);
        mTabs = (LinearLayout) view.findViewById(R.id.orders_tabs);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setOnClickListener(this);
        }
        mEmpty = view.findViewById(R.id.orders_empty);
        ((ImageView) view.findViewById(R.id.orders_empty_img)).setImageBitmap(ThemeCenter.getInstance().getBonusEmptyIcon());
        ((TextView) view.findViewById(R.id.orders_empty_text)).setText(R.string.cashgift_empty);

        mCashgiftListModel = new CashgiftListModel(getActivity());
        mAdapter = new CashGiftsAdapter(getActivity(), mCashgiftListModel.cashgifts);
        mListView = (XListView) view.findViewById(R.id.orders_list);
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(mAdapter);
        selectTab(mType);
        return view;
    }

    private void selectTab(int type) {
        mType = type;
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            ((TextView) mTabs.getChildAt(i)).setTextColor(i == type
                    ? ThemeCenter.getInstance().getPrimaryColor() : ThemeCenter.getInstance().getTextColor());
        }
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_back) {
            getActivity().finish();
        } else {
            selectTab(mTabs.indexOfChild(v));
        }
    }

    @Override
    public void onRefresh(int id) {
        mCashgiftListModel.getCashgifts(this, mType);
    }

    @Override
    public void onLoadMore(int id) {
        mCashgiftListModel.getCashgiftsMore(this, mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCashgiftListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mCashgiftListModel.cashgifts.isEmpty() ? View.VISIBLE : View.GONE);
            mListView.setPullLoadEnable(mCashgiftListModel.more == 1);
        }
    }
}
