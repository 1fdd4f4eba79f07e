/*
 * Registration screen whose ViewPager holds a phone page, an email page, or both, depending on
 * which sign-up modes AppDataCenter reports as enabled. A header with two tabs switches pages on
 * click, and the page-change listener recolors the tabs and underlines. The code extra from the
 * starting intent is handed to the phone page. The activity registers with EventBus in onCreate,
 * closes on a Message whose what is 10001, and unregisters in onDestroy.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import java.util.ArrayList;

import module.user.adapter.UserRegisterAdapter;
import module.user.view.UserRegisterByPhoneView;

import uikit.component.BaseActivity;

/**
 * 注册页面
 */
public class UserRegisterActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView userTopViewBack;
	private TextView userTopViewTitle;
	private LinearLayout userRegisterPhoneLayout;
	private LinearLayout userRegisterEmailLayout;
	private TextView userRegisterPhoneTitle;
	private TextView userRegisterEmailTitle;
	private ViewPager  userRegisterViewPager;
	private View userRegisterPhoneLine;
	private View userRegisterEmailLine;
	private LinearLayout mUserRegisterTypeLayout;
	
	private UserRegisterAdapter userRegisterAdapter;
	
	private ArrayList<View> registerPageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be in place before init and initViewPager look up their views by id.
		setContentView(R.layout.activity_user_register);
		init();
		//加载注册页面
		initViewPager();
		userTopViewTitle.setText(R.string.quick_register);
		
		/**
		 * 注册EventBus，接收关闭注册页面的消息
		 */
		if(!EventBus.getDefault().isregister(this)){
    		EventBus.getDefault().register(this);
    	}
	}
	
	public void init(){
		
		mUserRegisterTypeLayout = (LinearLayout) this.findViewById(R.id.user_register_type_layout);
		userTopViewBack = (ImageView) this.findViewById(R.id.user_top_view_back);
		userTopViewTitle = (TextView) this.findViewById(R.id.user_top_view_title);
		userRegisterPhoneTitle = (TextView) this.findViewById(R.id.user_register_phone_title);
		userRegisterPhoneLine = (View) this.findViewById(R.id.user_register_phone_line);
		userRegisterEmailLine = (View) this.findViewById(R.id.user_register_email_line);
		userRegisterEmailTitle = (TextView) this.findViewById(R.id.user_register_email_title);
		userRegisterViewPager = (ViewPager) this.findViewById(R.id.user_register_view_pager);
		userRegisterPhoneLayout = (LinearLayout) this.findViewById(R.id.user_register_phone_layout);
		userRegisterEmailLayout = (LinearLayout) this.findViewById(R.id.user_register_email_layout);
		
		userRegisterEmailLine = (View) this.findViewById(R.id.user_register_email_line);
		
		//并配置数据
		userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
		userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
		userRegisterPhoneLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		userRegisterEmailLine.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
		
		userTopViewBack.setOnClickListener(this);
		userRegisterEmailLayout.setOnClickListener(this);
		userRegisterPhoneLayout.setOnClickListener(this);
	}
	
	public void initViewPager(){
		LayoutInflater inflater = LayoutInflater.from(this);
		//添加各个页面
		  UserRegisterByPhoneView mPhonePage = (UserRegisterByPhoneView)inflater.inflate(R.layout.activity_user_register_phone, null);
		  // The extra is passed through unchanged, so the phone page receives null when the intent
		  // carries no code.
		  String code=getIntent().getStringExtra("code");
		  mPhonePage.setCode(code);
		  View mEmialPage = inflater.inflate(R.layout.activity_user_register_email, null);
		  registerPageView = new ArrayList<View>();
		  //如果手机注册和邮箱注册都开启了，则显示切换按钮
			if (AppDataCenter.getInstance().isMobileSignupEnable()&&AppDataCenter.getInstance().isDefaultSignupEnable()) {
				mUserRegisterTypeLayout.setVisibility(View.VISIBLE);
				registerPageView.add(mPhonePage);
				registerPageView.add(mEmialPage);
			} else if (AppDataCenter.getInstance().isMobileSignupEnable()) {//如果只有手机注册开启了则不显示切换按钮
				mUserRegisterTypeLayout.setVisibility(View.GONE);
				registerPageView.add(mPhonePage);
			} else if (AppDataCenter.getInstance().isDefaultSignupEnable()) {//如果只有邮箱注册开启了则不显示切换按钮
				mUserRegisterTypeLayout.setVisibility(View.GONE);
				registerPageView.add(mEmialPage);
			}
			userRegisterAdapter = new UserRegisterAdapter(registerPageView, UserRegisterActivity.this);
			userRegisterViewPager.setAdapter(userRegisterAdapter);
			//设置viewPager默认加载第一页
			userRegisterViewPager.setCurrentItem(0);
			// The listener is attached after setCurrentItem(0), so the first page's header state
			// comes from init, not from onPageSelected.
			userRegisterViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	//ViewPager的监听函数
		public  class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			/**
			 * Index 0 is treated as phone and 1 as email. This matches the pager's order only when
			 * both pages exist; with a single page no other index gets selected.
			 */
			public void onPageSelected(int arg0) {
				switch (arg0) {
				case 0://手机注册
					onHeadTabSelected(0);
					userRegisterEmailLine.setVisibility(View.GONE);
					userRegisterPhoneLine.setVisibility(View.VISIBLE);
				break;
				case 1://邮箱注册
					onHeadTabSelected(1);
					userRegisterEmailLine.setVisibility(View.VISIBLE);
					userRegisterPhoneLine.setVisibility(View.GONE);
				break;
				}  
			}

			public void onPageScrollStateChanged(int arg0) {
				
			}
			
		}

		/**
		 * The title is changed only here; swiping between pages leaves it as it was.
		 */
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.user_register_phone_layout:
				userRegisterViewPager.setCurrentItem(0);
				userTopViewTitle.setText(R.string.quick_register);
				break;
			case R.id.user_register_email_layout:
				// Page 1 exists only when both pages were added, which is the only case where this
				// tab layout is visible.
				userRegisterViewPager.setCurrentItem(1);
				userTopViewTitle.setText(R.string.email_register);
				break;
			case R.id.user_top_view_back:
				finish();
				break;
			}
		}
		
		/**
		 * Resets both tabs to the unselected look first, so exactly one title is highlighted and
		 * one underline shown.
		 */
		private void onHeadTabSelected(int index){
			this.clearHeadTabAttr();
			switch (index) {
			case 0://手机注册
				userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
				userRegisterPhoneLine.setVisibility(View.VISIBLE);
				break;
			case 1://邮箱注册
				userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
				userRegisterEmailLine.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		private void clearHeadTabAttr(){
			userRegisterPhoneTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			userRegisterEmailTitle.setTextColor(ThemeCenter.getInstance().getTextGrayColor());
			userRegisterPhoneLine.setVisibility(View.GONE);
			userRegisterEmailLine.setVisibility(View.GONE);
		}
		
		/**
		 * Every event delivered here is cast to Message, so posters must send Message objects;
		 * what 10001 closes the screen.
		 */
		public void onEvent(Object event){
            Message msg = (Message)event;
            if(msg.what == 10001){
            	finish();
            }
        }
		
		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Unregistering stops EventBus from delivering events to an activity that has been
			// destroyed.
			if(EventBus.getDefault().isregister(this)){
        		EventBus.getDefault().unregister(this);
        	}
		}
		
}
