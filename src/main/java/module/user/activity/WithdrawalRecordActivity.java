/*
 * Shows the user's withdrawal history in a pull-to-refresh XListView, with an empty-state header
 * and a separate no-network layout. Pulling down or up calls WithdrawListModel, which answers
 * through OnHttpResponse. That callback stops both indicators, creates the adapter on the first
 * response and later swaps in the model's list. It also toggles the empty view and turns load-more
 * on only while the model reports more. A refresh is started in init, on every onResume, and on an
 * EventBus Message whose what is 10081.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.WithdrawableRecordAdapter;

import brarilia.model.WithdrawListModel;
import brarilia.protocol.EcWithdrawListApi;

import uikit.component.BaseActivity;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 提現記錄
 */
public class WithdrawalRecordActivity extends BaseActivity implements
        IXListViewListener, View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;
    private XListView mListView;
    private View mNoDataView;
    private WithdrawableRecordAdapter mWithdrawableRecordAdapter;
    private ImageView mEmptyImg;
    private TextView mEmptyTips;
    /**
     * Its withdraws list and more flag are read in OnHttpResponse after each list request.
     */
    private WithdrawListModel mWithdrawListModel;
    private View mNonetLayout;
    private View mHeaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawable_record);
        if (!EventBus.getDefault().isregister(this))
            EventBus.getDefault().register(this);
        init();
    }

    private void init() {
        mWithdrawListModel = new WithdrawListModel(this);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mListView = (XListView) findViewById(R.id.withdrawable_record_listview);
        // Inflated with no parent, so the empty-state views are looked up in this header and not
        // in the activity layout.
        mHeaderView = View.inflate(this, R.layout.no_withdrawal_layout, null);
        mNoDataView = mHeaderView.findViewById(R.id.no_withdrawal);
        mNonetLayout = (View) findViewById(R.id.no_network);
        mEmptyTips = (TextView) mHeaderView
                .findViewById(R.id.no_withdrawal_tips);
        mEmptyImg = (ImageView) mHeaderView.findViewById(R.id.no_withdrawal_img);
        mTitle.setText(R.string.withdrawal_record);
        // The id passed here is 0; onRefresh and onLoadMore ignore it.
        mListView.setXListViewListener(this, 0);

        mListView.startHeaderRefresh();
        mListView.setAdapter(null);
        mListView.addHeaderView(mHeaderView);
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        mEmptyTips.setText(R.string.no_withdrawal_record);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance()
                .getWithdrawalsEmptyIcon());

        mBack.setOnClickListener(this);
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mListView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onRefresh(int id) {
        // A pull-down asks the model for the list; the rows are bound later in OnHttpResponse.
        mWithdrawListModel.getWithdrawList(this);
    }

    @Override
    public void onLoadMore(int id) {
        mWithdrawListModel.getWithdrawListMore(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        if (httpApi.getClass() == EcWithdrawListApi.class) {
            // Both indicators are stopped because one response type answers either a refresh or a
            // load-more.
            mListView.stopLoadMore();
            mListView.stopRefresh();
            // The first response creates the adapter; later ones point it at the model's current
            // list and notify it, so the list position is not reset by a new adapter.
            if (mWithdrawableRecordAdapter == null) {
                mWithdrawableRecordAdapter = new WithdrawableRecordAdapter(this,
                        mWithdrawListModel.withdraws);
                mListView.setAdapter(mWithdrawableRecordAdapter);
            } else {
                mWithdrawableRecordAdapter.list = mWithdrawListModel.withdraws;
                mWithdrawableRecordAdapter.notifyDataSetChanged();
            }
            // With no rows only the empty view changes; the load-more setting is left as it was.
            if (mWithdrawListModel.withdraws.size() == 0) {
                mNoDataView.setVisibility(View.VISIBLE);
            } else {
                mNoDataView.setVisibility(View.GONE);
                // A more value of 1 enables pulling up for the next page; any other value disables
                // it.
                if (mWithdrawListModel.more == 1) {
                    mListView.setPullLoadEnable(true);
                } else {
                    mListView.setPullLoadEnable(false);
                }
            }
        }

    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        // A Message with what 10081 restarts the header refresh; other values are ignored.
        if (msg.what == 10081) {
            mListView.startHeaderRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this))
            EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is reloaded
        // each time the screen comes back.
        mListView.startHeaderRefresh();
    }

}
