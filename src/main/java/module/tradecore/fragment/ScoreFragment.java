package module.tradecore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.activity.ScoreActivity;

import brarilia.model.ScoreListModel;
import brarilia.protocol.EcScoreListApi;
import brarilia.protocol.SCORE_HISTORY;

import uikit.component.BaseFragment;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * 我的积分: the user's points now and their history, all, income or expenditure
 * (ScoreActivity.TYPE_ALL / TYPE_INCONE / TYPE_EXPENDITURE, which are also the tab positions).
 */
public class ScoreFragment extends BaseFragment implements HttpApiResponse, IXListViewListener, View.OnClickListener {

    private int mType = -1;
    private LinearLayout mTabs;
    private TextView mScore;
    private XListView mListView;
    private View mEmpty;
    private ScoreListModel mScoreListModel;
    private ScoreAdapter mAdapter;

    /**
     * The list to show first; a value set here wins over the host's "type" extra.
     */
    public void setType(int type) {
        mType = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mType < 0) {
            mType = getActivity().getIntent().getIntExtra(ScoreActivity.TYPE, ScoreActivity.TYPE_ALL);
        }
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.score_title);
        TextView rule = (TextView) view.findViewById(R.id.user_top_view_right);
        rule.setText(R.string.score_rule);
        rule.setVisibility(TextUtils.isEmpty(AppDataCenter.getInstance().getIntegrationRuleUrl()) ? View.GONE : View.VISIBLE);
        rule.setOnClickListener(this);
        mScore = (TextView) view.findViewById(R.id.score_num);
        mTabs = (LinearLayout) view.findViewById(R.id.orders_tabs);
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            mTabs.getChildAt(i).setOnClickListener(this);
        }
        mEmpty = view.findViewById(R.id.orders_empty);
        ((ImageView) view.findViewById(R.id.orders_empty_img)).setImageBitmap(ThemeCenter.getInstance().getScoreYellowIcon());
        ((TextView) view.findViewById(R.id.orders_empty_text)).setText(R.string.score_empty);

        mScoreListModel = new ScoreListModel(getActivity());
        mAdapter = new ScoreAdapter();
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
        } else if (v.getId() == R.id.user_top_view_right) {
            DeepLinkingUtils.showDeepLinking(getActivity(), AppDataCenter.getInstance().getIntegrationRuleUrl());
        } else {
            selectTab(mTabs.indexOfChild(v));
        }
    }

    @Override
    public void onRefresh(int id) {
        mScoreListModel.getScores(this, mType);
    }

    @Override
    public void onLoadMore(int id) {
        mScoreListModel.getScoresMore(this, mType);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcScoreListApi.class) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mScore.setText(String.valueOf(mScoreListModel.score));
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mScoreListModel.history.isEmpty() ? View.VISIBLE : View.GONE);
            mListView.setPullLoadEnable(mScoreListModel.more == 1);
        }
    }

    private class ScoreAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mScoreListModel.history.size();
        }

        @Override
        public Object getItem(int position) {
            return mScoreListModel.history.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.score_item, parent, false);
            }
            SCORE_HISTORY item = mScoreListModel.history.get(position);
            ((TextView) convertView.findViewById(R.id.score_item_memo)).setText(item.memo);
            ((TextView) convertView.findViewById(R.id.score_item_time)).setText(TimeUtil.formatTime2(item.created_at));
            ((TextView) convertView.findViewById(R.id.score_item_change)).setText(item.change > 0 ? "+" + item.change : String.valueOf(item.change));
            return convertView;
        }
    }
}
