/*
 * Hosts a three-page balance history in a ViewPager with a matching row of tabs for all entries,
 * income and expenditure. Each page is a BalanceDetailListView inflated from the same layout. The
 * page index, the POSITION constants and the ENUM_BALANCE_STATUS passed to bindData stay in step:
 * 0 ALL, 1 IN, 2 OUT. Tab clicks only move the pager, and onPageSelected makes the underlines,
 * text colours and data loading follow the page. init must run before intiViewPage, because
 * intiViewPage styles views that init looks up.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;

import module.user.adapter.BalanceDetailPageAdapter;
import module.user.view.BalanceDetailListView;

import brarilia.protocol.ENUM_BALANCE_STATUS;

import uikit.component.BaseActivity;

public class BalanceDetailActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Page indexes; they must match the order in which pages are added in intiViewPage.
	 */
	public static final int POSITION_ZERO = 0;
	public static final int POSITION_ONE = 1;
	public static final int POSITION_TWO = 2;

	private ImageView mBack;
	private TextView mTitle;
	private View mAllView;
	private View mIncomeView;
	private View mExpenditureView;
	private TextView mAllText;
	private TextView mIncomeText;
	private TextView mExpenditureText;
	private View mALlLine;
	private View mIncomeLine;
	private View mExpenditureLine;
	private ViewPager mViewPager;
	private ArrayList<BalanceDetailListView> mAllViews;
	private BalanceDetailPageAdapter balanceDetailPageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before init looks up its ids.
		setContentView(R.layout.activity_balance_detail);
		init();
		intiViewPage();
	}

	private void init() {
		mBack = (ImageView)findViewById(R.id.user_top_view_back);
		mTitle = (TextView)findViewById(R.id.user_top_view_title);
		mAllView = findViewById(R.id.balance_detail_all_view);
		mAllText = (TextView)findViewById(R.id.balance_detail_all_text);
		mALlLine = findViewById(R.id.balance_detail_all_line);
		mIncomeView = findViewById(R.id.balance_detail_income_view);
		mIncomeText = (TextView)findViewById(R.id.balance_detail_income_text);
		mIncomeLine = findViewById(R.id.balance_detail_income_line);
		mExpenditureView = findViewById(R.id.balance_detail_expenditure_view);
		mExpenditureText = (TextView)findViewById(R.id.balance_detail_expenditure_text);
		mExpenditureLine = findViewById(R.id.balance_detail_expenditure_line);
		mViewPager = (ViewPager)findViewById(R.id.balance_detail_viewpager);
		mTitle.setText(R.string.balance_detail);
		mBack.setOnClickListener(this);
		mAllView.setOnClickListener(this);
		mIncomeView.setOnClickListener(this);
		mExpenditureView.setOnClickListener(this);
	}

	private void intiViewPage(){
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		BalanceDetailListView allPage = (BalanceDetailListView)layoutInflater.inflate(R.layout.balance_detail_list_view, null);
		BalanceDetailListView incomePage = (BalanceDetailListView)layoutInflater.inflate(R.layout.balance_detail_list_view, null);
		BalanceDetailListView expenditurePage = (BalanceDetailListView)layoutInflater.inflate(R.layout.balance_detail_list_view, null);
		// List order fixes which page shows which status: all, income, expenditure.
		mAllViews = new ArrayList<BalanceDetailListView>();
		mAllViews.add(allPage);
		mAllViews.add(incomePage);
		mAllViews.add(expenditurePage);
		balanceDetailPageAdapter = new BalanceDetailPageAdapter(this,mAllViews);
		mViewPager.setAdapter(balanceDetailPageAdapter);
		mViewPager.setCurrentItem(POSITION_ZERO);
		// The page change listener is attached only below, so the first page is bound here by
		// hand.
		mAllViews.get(POSITION_ZERO).bindData(ENUM_BALANCE_STATUS.ALL.value());
		// Only the first tab's text is coloured here. The other two keep their layout colour until
		// a page change sets them gray.
		mAllText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
		mALlLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		// Every underline gets the primary colour once; onPageSelected only toggles which one is
		// visible, hiding the others with GONE.
		mIncomeLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mExpenditureLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case POSITION_ZERO:
						mALlLine.setVisibility(View.VISIBLE);
						mIncomeLine.setVisibility(View.GONE);
						mExpenditureLine.setVisibility(View.GONE);
						// bindData runs on every selection, so returning to a tab reloads its page
						// with the same status.
						mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.ALL.value());
						mAllText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						mIncomeText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mExpenditureText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						break;

					case POSITION_ONE:
						mALlLine.setVisibility(View.GONE);
						mIncomeLine.setVisibility(View.VISIBLE);
						mExpenditureLine.setVisibility(View.GONE);
						mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.IN.value());
						mAllText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mIncomeText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						mExpenditureText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						break;

					case POSITION_TWO:
						mALlLine.setVisibility(View.GONE);
						mIncomeLine.setVisibility(View.GONE);
						mExpenditureLine.setVisibility(View.VISIBLE);
						mAllViews.get(position).bindData(ENUM_BALANCE_STATUS.OUT.value());
						mAllText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mIncomeText.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
						mExpenditureText.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
						break;
				}
			}

			// The scroll callbacks are required by the interface and do nothing here.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Tab taps only change the current item; highlighting and loading follow from
		// onPageSelected when the page actually changes.
		switch (view.getId()) {
			case R.id.balance_detail_all_view:
				mViewPager.setCurrentItem(POSITION_ZERO);
				break;

			case R.id.balance_detail_income_view:
				mViewPager.setCurrentItem(POSITION_ONE);
				break;

			case R.id.balance_detail_expenditure_view:
				mViewPager.setCurrentItem(POSITION_TWO);
				break;

			case R.id.user_top_view_back:
				finish();
				break;
		}
	}
}
