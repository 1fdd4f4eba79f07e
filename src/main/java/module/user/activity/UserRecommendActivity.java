/*
 * Shows the user's recommendation bonus totals and a pull-to-refresh list of bonus records, backed
 * by two models whose responses both arrive in OnHttpResponse. Each time the screen resumes, the
 * list starts a header refresh. onRefresh, the list callback registered in init, then requests the
 * bonus info (with a progress dialog) and the first page of the list. The bonus-info response
 * stores mBouns_info and fills the two counters. The list response creates or updates the adapter,
 * hides the list when empty and sets load-more from the model's more flag. The share, rule and
 * members rows read the stored bonus info.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.beitaimaoyi.xinlingshou.wxapi.WXEntryActivity;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.adapter.UserRecommendDetailAdapter;

import brarilia.model.RecommendBonusInfoModel;
import brarilia.model.RecommendBonusListModel;
import brarilia.protocol.BONUS_INFO;
import brarilia.protocol.EcRecommendBonusInfoApi;
import brarilia.protocol.EcRecommendBonusListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class UserRecommendActivity extends BaseActivity implements HttpApiResponse,IXListViewListener,View.OnClickListener{
	private ImageView mBack,mBonusRuleMore,mCanUseBalanceMore,mRecommentMore;
	private TextView mTitle,mRight,mBonusText,mBonusCount,mRecommendFinishText,mRecommendFinishCount,mBonusRuleText;
	private TextView mCanUseBalanceText,mRecommentText;
	private View mRecommendInfoView;
	private LinearLayout mBonusView,mRecommendFinishView,mBonusRuleView;
	private XListView mRecommentDetailListView;
	private RelativeLayout mCanUseBalanceView,mRecommentView;

	private UserRecommendDetailAdapter mUserRecommendDetailAdapter;

	private RecommendBonusListModel mRecommendBonusListModel;
	private RecommendBonusInfoModel mRecommendBonusInfoModel;
	/**
	 * Stays null until the first bonus-info response, so the share, rule and members rows do
	 * nothing before then.
	 */
	private BONUS_INFO mBouns_info;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init, because init looks up every view by id and
		// findViewById returns null for ids not in the current layout.
		setContentView(R.layout.activity_user_recommend);
		init();
	}
	
	private void init(){
		mRecommendBonusInfoModel = new RecommendBonusInfoModel(UserRecommendActivity.this);
		mRecommendBonusListModel = new RecommendBonusListModel(UserRecommendActivity.this);
		
		/**
		 * 控件初始化
		 */
		mRecommendInfoView =  (View)findViewById(R.id.user_recommend_info_view);
		mBonusView = (LinearLayout)findViewById(R.id.user_recommend_bonus_view);
		mBonusText = (TextView)findViewById(R.id.user_recommend_bonus_text);
		mBonusCount = (TextView)findViewById(R.id.user_recommend_bonus_count);
		mRecommendFinishView = (LinearLayout)findViewById(R.id.user_recommend_finish_view);
		mRecommendFinishText = (TextView)findViewById(R.id.user_recommend_finish_text);
		mRecommendFinishCount = (TextView)findViewById(R.id.user_recommend_count);
		mBonusRuleView = (LinearLayout)findViewById(R.id.user_recommend_bonus_rule_view);
		mBonusRuleText = (TextView)findViewById(R.id.user_recommend_bonus_rule_text);
		mBonusRuleMore = (ImageView)findViewById(R.id.user_recommend_bonus_rule_more);
		mCanUseBalanceView = (RelativeLayout)findViewById(R.id.user_recommend_can_use_balance_view);
		mCanUseBalanceText = (TextView)findViewById(R.id.user_recommend_can_use_balance_text);
		mCanUseBalanceMore = (ImageView)findViewById(R.id.user_recommend_can_use_balance_more);
		mRecommentView = (RelativeLayout)findViewById(R.id.user_recommend_myrecommend_view);
		mRecommentText = (TextView)findViewById(R.id.user_recommend_myrecommend_text);
		mRecommentMore = (ImageView)findViewById(R.id.user_recommend_myrecommend_more);
		mRecommentDetailListView = (XListView)findViewById(R.id.user_recommend_detail_listview);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRight = (TextView) findViewById(R.id.user_top_view_right);
		
		/**
		 * 控件属性设置
		 */
		mRecommendInfoView.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mBonusText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mBonusCount.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mRecommendFinishText.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRecommendFinishCount.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mBonusRuleText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mBonusRuleText.setTextSize(ThemeCenter.getInstance().getH5Size());
		mBonusRuleMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mCanUseBalanceText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mCanUseBalanceText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mCanUseBalanceMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		mRecommentText.setTextSize(ThemeCenter.getInstance().getH2Size());
		mRecommentText.setTextColor(ThemeCenter.getInstance().getWhiteColor());
		mRecommentMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
		
		/**
		 * 设置前导页面属性
		 */
		mTitle.setText(R.string.my_recommend);
		mRight.setVisibility(View.VISIBLE);
		mRight.setText(R.string.recommend_bonus);
		/**
		 * 列表下拉刷新时加载业务数据
		 */
		mRecommentDetailListView.setXListViewListener(this, 0);
		mRecommentDetailListView.setPullRefreshEnable(true);
		// The list starts without an adapter; the first list response creates one, so an empty
		// pull header is all that shows until then.
		mRecommentDetailListView.setAdapter(null);
		
		/**
		 * 点击监听
		 */
		mBack.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mBonusRuleView.setOnClickListener(this);
		mCanUseBalanceView.setOnClickListener(this);
		mRecommentView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			
			break;
		case R.id.user_top_view_right://分享推荐链接
			if (mBouns_info == null) {
				break;
			}
			String share_link = mBouns_info.shared_link;
			// The share screen opens only when the link is non-empty and is not the literal text
			// null; otherwise the tap does nothing.
			if (!TextUtils.isEmpty(share_link)&&!share_link.equals("null")) {
				Intent inforIntent = new Intent(UserRecommendActivity.this,WXEntryActivity.class);
				inforIntent.putExtra("SHARE_TITLE", this.getResources().getString(R.string.bonus_rule));
				inforIntent.putExtra("SHARE_URL", share_link);
				startActivity(inforIntent);
				this.overridePendingTransition(R.anim.push_buttom_in,R.anim.push_buttom_out);
			}
			
			
			break;
		case R.id.user_recommend_bonus_rule_view:
			if (mBouns_info == null) {
				break;
			}
			// The mBouns_info check above guards this read through the model, since mBouns_info is
			// assigned from this same model field in OnHttpResponse.
			String ruleDesc = mRecommendBonusInfoModel.bonus_info.rule_desc;
			if (!TextUtils.isEmpty(ruleDesc)&&!ruleDesc.equals("null")) {
			Intent intent = new Intent(UserRecommendActivity.this,RecommendRuleActivity.class);
			intent.putExtra("recommend_rule", ruleDesc);
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			}
			
			break;
		
		// Unlike the other rows, this one needs no bonus info, so it opens the balance screen even
		// before any response.
		case R.id.user_recommend_can_use_balance_view:
			Intent balanceIntent = new Intent(UserRecommendActivity.this,UserCanUseBalanceActivity.class);
			startActivity(balanceIntent);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		case R.id.user_recommend_myrecommend_view:
			if (mBouns_info == null) {
				break;
			}
			Intent myrecommendIntent = new Intent(UserRecommendActivity.this,RecommendMembersDetailActivity.class);
			// The rules field of the bonus info is passed on under the key rules.
			myrecommendIntent.putExtra("rules", mRecommendBonusInfoModel.bonus_info.rules);
			startActivity(myrecommendIntent);
			this.overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;
		default:
			break;
		}
	}
	@Override
	public void OnHttpResponse(HttpApi api) {
		// Both requests report here, so the handler tells them apart by the exact class of the
		// finished API object.
		if (api.getClass() == EcRecommendBonusInfoApi.class) {
			mBouns_info = mRecommendBonusInfoModel.bonus_info;
			// Appending an empty string turns each amount into text for setText; recommend_amount
			// goes to mBonusCount and bonus_amount to mRecommendFinishCount.
			mBonusCount.setText(mBouns_info.recommend_amount+"");
			mRecommendFinishCount.setText(mBouns_info.bonus_amount+"");
		}else if (api.getClass() == EcRecommendBonusListApi.class) {
			// The same response may end either a pull refresh or a load-more, so both indicators
			// are stopped.
			mRecommentDetailListView.stopLoadMore();
			mRecommentDetailListView.stopRefresh();
			// The first response builds the adapter. Later ones, whether a refresh or a load-more,
			// hand it the model's current bonuses list and redraw.
			if (mUserRecommendDetailAdapter==null) {
				mUserRecommendDetailAdapter = new UserRecommendDetailAdapter(UserRecommendActivity.this, mRecommendBonusListModel.bonuses);
				mRecommentDetailListView.setAdapter(mUserRecommendDetailAdapter);
			}else {
				mUserRecommendDetailAdapter.bonuses = mRecommendBonusListModel.bonuses;
				mUserRecommendDetailAdapter.notifyDataSetChanged();
			}
			
			// With zero records the whole list is gone, so it cannot be pulled. The next refresh
			// then starts from onResume.
			if (mRecommendBonusListModel.bonuses.size()==0) {
				mRecommentDetailListView.setVisibility(View.GONE);
			}else{
				mRecommentDetailListView.setVisibility(View.VISIBLE);
			}
			
			// Only a more value of exactly 1 turns on pull-to-load; any other value, such as 0,
			// turns it off.
			if (mRecommendBonusListModel.more==1) {
				mRecommentDetailListView.setPullLoadEnable(true);
			}else {
				mRecommentDetailListView.setPullLoadEnable(false);
			}
		}
	}
	@Override
	public void onRefresh(int id) {
		// Only the bonus-info request shows a progress dialog; the list request relies on the
		// list's own refresh header.
		mRecommendBonusInfoModel.getBonusInfo(UserRecommendActivity.this, MyProgressDialog.getProgressDialog(UserRecommendActivity.this));
		mRecommendBonusListModel.getRecommendBonusList(UserRecommendActivity.this);
	}
	@Override
	public void onLoadMore(int id) {
		// Only the list is extended here; bonus info is requested again only on a refresh.
		mRecommendBonusListModel.getRecommendBonusListMore(UserRecommendActivity.this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, e.g. back from the balance screen, so totals and
		// records are reloaded each time.
		mRecommentDetailListView.startHeaderRefresh();
	}

	
}
