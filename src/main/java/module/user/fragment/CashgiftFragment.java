/*
 * Lists the user's cash gifts one status at a time, with a tab row to switch between them.
 * Choosing a tab stores the status, highlights its tab and starts a header refresh. The list's
 * refresh and load-more callbacks then ask CashgiftListModel for the first or the next page of
 * that status. OnHttpResponse updates the list, the empty panel and whether more pages can load.
 */
package module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;

import module.tradecore.fragment.TopBarListFragment;
import module.user.activity.CashgiftActivity;
import module.user.adapter.CashGiftsAdapter;

import brarilia.model.CashgiftListModel;
import brarilia.protocol.EcCashgiftListApi;

/**
 * 我的红包: the user's cash gifts by status (ENUM_CASHGIFT_STATUS available, used, expired, which are
 * also the tab positions), page by page.
 */
public class CashgiftFragment extends TopBarListFragment {

    /**
     * -1 means no status has been chosen yet, so onCreateView reads it from the host's intent.
     */
    private int mType = -1;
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
        View view = inflateList(inflater, container, R.layout.fragment_cashgift, R.string.my_cashgift,
                ThemeCenter.getInstance().getBonusEmptyIcon(), R.string.cashgift_empty);
        initTabs(view);

        mCashgiftListModel = new CashgiftListModel(getActivity());
        // The adapter is bound to the model's own list, so each reply needs only
        // notifyDataSetChanged.
        mAdapter = new CashGiftsAdapter(getActivity(), mCashgiftListModel.cashgifts);
        mListView.setAdapter(mAdapter);
        selectTab(mType);
        return view;
    }

    private void selectTab(int type) {
        mType = type;
        markTab(type);
        // The refresh calls onRefresh, which loads the status just stored in mType.
        mListView.startHeaderRefresh();
    }

    @Override
    protected void onTabClick(int index) {
        selectTab(index);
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
            // Pulling up to load more stays enabled only while the last reply's more flag is 1.
            mListView.setPullLoadEnable(mCashgiftListModel.more == 1);
        }
    }
}
