/*
 * Shows the user header with name, rank, avatar, and settings and back buttons. Views are found
 * and themed in onFinishInflate, so bindData and setBackVisiable only work after inflation.
 * bindData picks the content from the given user and the session. A logged-in user gets a name, a
 * rank, and an avatar read from a file path stored in shared preferences under the username, with
 * the app logo as fallback. Otherwise the header shows a sign-in prompt and a placeholder picture.
 * onClick sends taps to login, profile details or settings, or closes a ProfileActivity host.
 */
package module.user.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.geek_zoo.xx.R;

import foundation.helper.ImageUtil;

import java.io.File;

import module.ImageLoaderUtils;
import module.home.activity.ProfileActivity;
import module.user.activity.SettingActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.USER;

/**
 * 用户头像信息
 * 
 */
public class UserPhotoView extends LinearLayout implements View.OnClickListener {
	private Context mContext;

	private ImageView mBack;
	private ImageView mSetting;

	private View mBackground;

	private USER user;
	private SimpleDraweeView mPhoto;
	private TextView mName;
	/**
	 * init applies this at inflation, while it is still false, so the back button starts hidden
	 * until setBackVisiable(true) is called.
	 */
	private boolean hasBack;
	private TextView mRank;
	private TextView mRankTitle;
	private View mUserLayout;
	/**
	 * Opened in every constructor. Keys are usernames and values are local avatar file paths,
	 * which bindData reads.
	 */
	private SharedPreferences mShared;
	private String imagePath;

	public UserPhotoView(Context context) {
		super(context);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}

	public UserPhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public UserPhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA,
				Context.MODE_PRIVATE);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	/**
	 * Keeps the user for onClick, then fills the header. A null user and a logged-out session both
	 * produce the guest state.
	 */
	public void bindData(USER user) {
		this.user = user;
		if (user != null && SESSION.getInstance().getIsLogin()) {
			// A null or empty nickname falls back to the username.
			if (user.nickname != null && user.nickname.length() != 0
					&& !user.nickname.equals("")) {
				mName.setText(user.nickname);
			} else {
				mName.setText(user.username);
			}
			// Rank views are shown when the user has a rank and hidden otherwise.
			if (user.rank != null && !user.rank.equals("null")
					&& user.rank.name != null) {
				mRank.setVisibility(View.VISIBLE);
				mRankTitle.setVisibility(View.VISIBLE);
				mRank.setText(user.rank.name);
			} else {
				mRank.setVisibility(View.GONE);
				mRankTitle.setVisibility(View.GONE);
			}

			// The avatar path is looked up with the username as key. A missing key and a path
			// whose file no longer exists both show the round app logo.
			imagePath = mShared.getString(user.username, null);
			if(imagePath != null){
				File imageFile = new File(imagePath);
				if(imageFile.exists()){
					// The file goes through ImageUtil.zoomImage with 400. The returned path is
					// decoded and then made round by ImageLoaderUtils.
					imagePath = ImageUtil.zoomImage(imagePath, 400);  
					Bitmap bmp = BitmapFactoryInstrumentation.decodeFile(imagePath);
					mPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bmp));
				}else{
					Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.applogo);
					mPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bmp));
				}
			}else {
				Bitmap bmp = BitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.applogo);
				mPhoto.setImageBitmap(ImageLoaderUtils.getInstance().toRoundBitmap(bmp));
			}
			
		} else {
			// Guest state: rank views hidden, sign-in prompt text and the placeholder picture.
			mRank.setVisibility(View.GONE);
			mRankTitle.setVisibility(View.GONE);
			mName.setText(mContext.getResources().getString(
					com.beitaimaoyi.xinlingshou.R.string.plase_signIn));
			mPhoto.setImageResource(com.beitaimaoyi.xinlingshou.R.drawable.f0_personal_center_people);
		}
	}

	/**
	 * Runs once, from onFinishInflate. The photo and the header row share one click path, while
	 * settings and back each have their own.
	 */
	private void init() {
		mName = (TextView) findViewById(com.beitaimaoyi.xinlingshou.R.id.user_name);
		mRank = (TextView) findViewById(com.beitaimaoyi.xinlingshou.R.id.user_rank);
		mRankTitle = (TextView) findViewById(com.beitaimaoyi.xinlingshou.R.id.user_rank_title);
		mUserLayout = findViewById(com.beitaimaoyi.xinlingshou.R.id.user_info_title_layout);
		mBackground = findViewById(com.beitaimaoyi.xinlingshou.R.id.user_photo_big);
		mSetting = (ImageView) findViewById(com.beitaimaoyi.xinlingshou.R.id.user_photo_setting);
		mBack = (ImageView) findViewById(com.beitaimaoyi.xinlingshou.R.id.user_photo_back);
		mPhoto = (SimpleDraweeView) findViewById(com.beitaimaoyi.xinlingshou.R.id.user_photo);
		mName.setTextSize(ThemeCenter.getInstance().getH2Size());
		mRank.setTextSize(ThemeCenter.getInstance().getH4Size());
		mRankTitle.setTextSize(ThemeCenter.getInstance().getH4Size());
		mBack.setImageBitmap(ThemeCenter.getInstance().getReturnIcon());
		// Settings is always shown. Only the back button's visibility depends on hasBack.
		mSetting.setVisibility(View.VISIBLE);
		mSetting.setImageBitmap(ThemeCenter.getInstance().getSettingIcon());
		mSetting.setOnClickListener(this);
		mPhoto.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mUserLayout.setOnClickListener(this);

		if (hasBack) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case com.beitaimaoyi.xinlingshou.R.id.user_photo:
		case com.beitaimaoyi.xinlingshou.R.id.user_info_title_layout:
			// Tapping the photo or header goes by the user bound last and the session. A null
			// user or a logged-out session opens login, and otherwise the profile details open.
			if (user == null || !SESSION.getInstance().getIsLogin()) {
				intent = new Intent(mContext, UserLoginActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.beitaimaoyi.xinlingshou.R.anim.push_buttom_in,
						com.beitaimaoyi.xinlingshou.R.anim.push_buttom_out);
			} else {
				intent = new Intent(mContext, UserInformationActivity.class);
				mContext.startActivity(intent);
				((Activity) mContext).overridePendingTransition(
						com.beitaimaoyi.xinlingshou.R.anim.push_right_in,
						com.beitaimaoyi.xinlingshou.R.anim.push_right_out);
			}
			break;
		case com.beitaimaoyi.xinlingshou.R.id.user_photo_back:
			// Back finishes the host only when its class is exactly ProfileActivity. Anywhere else
			// the tap does nothing.
			if (mContext.getClass().equals(ProfileActivity.class))
				((ProfileActivity) mContext).finish();
			break;
		case com.beitaimaoyi.xinlingshou.R.id.user_photo_setting:
			// Settings opens without checking the session.
			intent = new Intent(mContext, SettingActivity.class);
			mContext.startActivity(intent);
			((Activity) mContext).overridePendingTransition(
					com.beitaimaoyi.xinlingshou.R.anim.push_right_in,
					com.beitaimaoyi.xinlingshou.R.anim.push_right_out);
			break;
		}
	}

	/**
	 * Needs inflation to have finished, since mBack is found in init. Stores the flag and updates
	 * the button straight away.
	 */
	public void setBackVisiable(boolean backVisiable) {
		this.hasBack = backVisiable;
		if (hasBack) {
			mBack.setVisibility(View.VISIBLE);
		} else {
			mBack.setVisibility(View.GONE);
		}
	}

}
