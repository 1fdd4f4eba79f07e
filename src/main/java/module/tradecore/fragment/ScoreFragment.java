/*
 * Shows the user's point balance and a paged history of point changes for the chosen type.
 * onCreateView settles the type, sets up the rule link and the tabs, and selectTab starts a header
 * refresh. That refresh reaches onRefresh, which asks ScoreListModel for the first page of mType;
 * onLoadMore asks for the next. Each EcScoreListApi response updates the balance, redraws
 * ScoreAdapter straight from mScoreListModel.history, and sets the empty panel and load-more
 * state.
 */
package module.tradecore.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;

import module.tradecore.activity.ScoreActivity;

import brarilia.model.ScoreListModel;
import brarilia.protocol.EcScoreListApi;
import brarilia.protocol.SCORE_HISTORY;

/**
 * 我的积分: the user's points now and their history, all, income or expenditure
 * (ScoreActivity.TYPE_ALL / TYPE_INCONE / TYPE_EXPENDITURE, which are also the tab positions).
 */
public class ScoreFragment extends TopBarListFragment {

    /**
     * -1 means not set; onCreateView then falls back to the intent extra, defaulting to TYPE_ALL.
     */
    private int mType = -1;
    private TextView mScore;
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
        // The type is settled only when the view is built, so setType takes effect if it is called
        // before onCreateView.
        if (mType < 0) {
            mType = getActivity().getIntent().getIntExtra(ScoreActivity.TYPE, ScoreActivity.TYPE_ALL);
        }
        View view = inflateList(inflater, container, R.layout.fragment_score, R.string.score_title,
                ThemeCenter.getInstance().getScoreYellowIcon(), R.string.score_empty);
        TextView rule = (TextView) view.findViewById(R.id.user_top_view_right);
        rule.setText(R.string.score_rule);
        // The rule link appears only when AppDataCenter has an integration rule URL; a click opens
        // that URL through DeepLinkingUtils.
        rule.setVisibility(TextUtils.isEmpty(AppDataCenter.getInstance().getIntegrationRuleUrl()) ? View.GONE : View.VISIBLE);
        rule.setOnClickListener(this);
        mScore = (TextView) view.findViewById(R.id.score_num);
        initTabs(view);

        mScoreListModel = new ScoreListModel(getActivity());
        mAdapter = new ScoreAdapter();
        mListView.setAdapter(mAdapter);
        selectTab(mType);
        return view;
    }

    /**
     * Switching type always reloads from the first page: the header refresh leads to onRefresh,
     * which reads the new mType.
     */
    private void selectTab(int type) {
        mType = type;
        markTab(type);
        mListView.startHeaderRefresh();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.user_top_view_right) {
            DeepLinkingUtils.showDeepLinking(getActivity(), AppDataCenter.getInstance().getIntegrationRuleUrl());
        } else {
            // Any other click is left to the superclass.
            super.onClick(v);
        }
    }

    @Override
    protected void onTabClick(int index) {
        // Tab positions equal the score types, so the index passes straight through; for example
        // tab 1 asks for TYPE_INCONE.
        selectTab(index);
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
            // Only more == 1 keeps pulling for the next page enabled.
            mListView.setPullLoadEnable(mScoreListModel.more == 1);
        }
    }

    /**
     * Reads mScoreListModel.history directly, so the notifyDataSetChanged after each response is
     * enough to show what the model now holds.
     */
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
            // Positive changes get an explicit plus sign, while zero and negatives print as they
            // are: 5 shows "+5", -3 shows "-3" and 0 shows "0".
            SCORE_HISTORY item = mScoreListModel.history.get(position);
            ((TextView) convertView.findViewById(R.id.score_item_memo)).setText(item.memo);
            ((TextView) convertView.findViewById(R.id.score_item_time)).setText(TimeUtil.formatTime2(item.created_at));
            ((TextView) convertView.findViewById(R.id.score_item_change)).setText(item.change > 0 ? "+" + item.change : String.valueOf(item.change));
            return convertView;
        }
    }
}
