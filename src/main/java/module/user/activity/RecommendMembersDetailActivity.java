/*
 * Shows a list of RULE entries passed in through the rules intent extra, with a themed empty
 * placeholder when there are none. initView binds and themes the header text views, reads the
 * extra and hands the list to RecommendMembersDetailAdapter on a NoScrollListView. The list's size
 * decides whether the empty view or the work layout is visible. The back button finishes the
 * activity.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NoScrollListView;

import java.util.ArrayList;

import module.user.adapter.RecommendMembersDetailAdapter;

import brarilia.protocol.RULE;

import uikit.component.BaseActivity;

public class RecommendMembersDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key under which callers pass a serializable ArrayList of RULE.
	 */
	public static final String RULES = "rules";
	private ImageView mBack;
	private TextView mTitle;
	private RecommendMembersDetailAdapter mAdapter;
	private NoScrollListView mListView;
	private TextView mGrade, mCount, mScore, mCash, mEmptyTips;
	private View mHeaderLayout, mNoData, mWorkView;
	private ImageView mEmptyImg;
	private ArrayList<RULE> mRule;
	private boolean mHasRembers = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_mebers_detail);
		initView();
	}

	@SuppressWarnings("unchecked")
	private void initView() {
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mGrade = (TextView) findViewById(R.id.mebers_detail_grade);
		mCount = (TextView) findViewById(R.id.mebers_detail_count);
		mScore = (TextView) findViewById(R.id.mebers_detail_score);
		mCash = (TextView) findViewById(R.id.mebers_detail_cash);
		mListView = (NoScrollListView) findViewById(R.id.mebers_detail_listview);
		mHeaderLayout = findViewById(R.id.no_members_layout);
		mNoData=findViewById(R.id.no_members);
		mWorkView=findViewById(R.id.recommend_mebers_worklayout);
		mEmptyTips = (TextView) findViewById(R.id.no_members_tips);
		mEmptyImg = (ImageView) findViewById(R.id.no_members_img);
		mEmptyTips.setText(R.string.no_recommend_members);
		mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getMemberEmptyIcon());
		// The cast is unchecked, which the SuppressWarnings on initView silences, so a list of
		// another element type would not fail at this line.
		mRule = (ArrayList<RULE>) getIntent().getSerializableExtra(RULES);
		mTitle.setText(R.string.my_recommend_members);

		mGrade.setTextSize(ThemeCenter.getInstance().getH5Size());
		mGrade.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCount.setTextSize(ThemeCenter.getInstance().getH5Size());
		mCount.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mScore.setTextSize(ThemeCenter.getInstance().getH5Size());
		mScore.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		mCash.setTextSize(ThemeCenter.getInstance().getH5Size());
		mCash.setTextColor(ThemeCenter.getInstance().getTextGrayColor());

		mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
		mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

		// Without the extra there are no rules to list, so the empty placeholder shows.
		if (mRule == null) {
			mRule = new ArrayList<RULE>();
		}
		mAdapter = new RecommendMembersDetailAdapter(this, mRule);
		mListView.setAdapter(mAdapter);
		// Zero rules shows the empty view and hides the work layout; one or more rules does the
		// reverse.
		if(mRule!=null&&mRule.size()==0){
			mNoData.setVisibility(View.VISIBLE);
			mWorkView.setVisibility(View.GONE);
		}else{
			mNoData.setVisibility(View.GONE);
			mWorkView.setVisibility(View.VISIBLE);
		}
		mBack.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Only the back button has this listener, so other ids fall through with no action.
		switch (v.getId()) {
			case R.id.user_top_view_back:
				finish();
				break;
		}
	}
}
