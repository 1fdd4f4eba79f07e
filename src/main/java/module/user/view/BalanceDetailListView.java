/*
 * One balance-detail list page, filtered by the status value stored in mStatus. Its child views
 * are found in onFinishInflate, so the view must be inflated from XML before bindData is called.
 * bindData either shows the no-network panel or starts a header refresh. onRefresh and onLoadMore
 * ask BalanceListModel for the first or the next page with the same status, and OnHttpResponse
 * redraws the list from the model's balances.
 */
package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.BalanceDetailListAdapter;

import brarilia.model.BalanceListModel;
import brarilia.protocol.EcBalanceListApi;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 余额明细的一页（全部、收入或支出）。bindData(status) 下拉刷新本页，加载更多取下一页。
 */
public class BalanceDetailListView extends LinearLayout implements View.OnClickListener, HttpApiResponse, IXListViewListener {

	private Context mContext;
	private XListView mListView;
	private View mNonetLayout;
	private View mNoDataLayout;
	private BalanceDetailListAdapter mAdapter;
	private BalanceListModel mBalanceListModel;
	/**
	 * Status filter reused by refresh, load-more and the reload button.
	 */
	private int mStatus;

	public BalanceDetailListView(Context context) {
		this(context, null);
	}

	public BalanceDetailListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
	}

	public void bindData(int status) {
		mStatus = status;
		// Without a network the list is hidden and no request is made; the reload button calls
		// bindData again with the same status.
		if (NetUtil.checkNet(mContext)) {
			mNonetLayout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mListView.startHeaderRefresh();
		} else {
			mNonetLayout.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}
	}

	private void initView() {
		mBalanceListModel = new BalanceListModel(mContext);
		mListView = (XListView) findViewById(R.id.balance_detail_listview);
		mNonetLayout = findViewById(R.id.no_network);
		findViewById(R.id.not_network_reload).setOnClickListener(this);

		View header = View.inflate(mContext, R.layout.no_balance_layout, null);
		mNoDataLayout = header.findViewById(R.id.no_balance);
		TextView tips = (TextView) header.findViewById(R.id.no_balance_tips);
		tips.setTextSize(ThemeCenter.getInstance().getH2Size());
		tips.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNoDataLayout.setVisibility(View.GONE);

		// The header holding the empty-state panel is added before any adapter is set, as older
		// ListView versions require; setAdapter(null) then leaves the list empty until the first
		// reply.
		mListView.addHeaderView(header);
		mListView.setXListViewListener(this, 0);
		mListView.setPullRefreshEnable(true);
		mListView.setAdapter(null);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.not_network_reload) {
			bindData(mStatus);
		}
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		if (httpApi.getClass() == EcBalanceListApi.class) {
			// Both indicators are stopped because the reply may belong to either a refresh or a
			// load-more.
			mListView.stopLoadMore();
			mListView.stopRefresh();
			if (mAdapter == null) {
				// The adapter is created only once; later replies replace its list and notify it.
				mAdapter = new BalanceDetailListAdapter(mContext, mBalanceListModel.balances);
				mListView.setAdapter(mAdapter);
			} else {
				mAdapter.list = mBalanceListModel.balances;
				mAdapter.notifyDataSetChanged();
			}
			// An empty result hides load-more and shows the empty panel; otherwise load-more is
			// enabled only when the model's more flag is 1.
			if (mBalanceListModel.balances.size() == 0) {
				mListView.loadMoreHide();
				mNoDataLayout.setVisibility(View.VISIBLE);
			} else {
				mNoDataLayout.setVisibility(View.GONE);
				mListView.setPullLoadEnable(mBalanceListModel.more == 1);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		mBalanceListModel.getBalanceList(this, mStatus);
	}

	@Override
	public void onLoadMore(int id) {
		mBalanceListModel.getBalanceListMore(this, mStatus);
	}
}
