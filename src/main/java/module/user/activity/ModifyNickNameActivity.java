/*
 * Edits the user's nickname and sends it through UserUpdateProfileModel. The USER passed in under
 * the "user" extra fills the field and supplies the gender, which is sent unchanged with the
 * update. On an EcUserProfileUpdateApi response, the model's user is returned under the same key
 * with RESULT_OK. The save button's rounded background and the field's colours and sizes come from
 * ThemeCenter.
 */
package module.user.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class ModifyNickNameActivity extends BaseActivity implements
		View.OnClickListener, HttpApiResponse {

	private EditText mNickName;
	private Button mSave;
	private ImageView mBack;
	private TextView mTitle;
	private UserUpdateProfileModel mUserUpdateProfileModel;

	private MyProgressDialog mProDialog;

	/**
	 * Extra key used both for the incoming user and for the user placed in the result intent.
	 */
	public static final String USER = "user";
	private USER mUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_nick_name);
		initView();
	}

	private void initView() {
		mUserUpdateProfileModel = new UserUpdateProfileModel(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mNickName = (EditText) findViewById(R.id.modify_nick_name);
		mSave = (Button) findViewById(R.id.modify_nick_name_save);
		mBack.setOnClickListener(this);
		mSave.setOnClickListener(this);
		mTitle.setText(R.string.update_nickname);

		mProDialog = new MyProgressDialog(this);
		mUser = (USER) getIntent().getSerializableExtra(USER);
		if (null != mUser) {
			mNickName.setText(mUser.nickname);
			mNickName.requestFocus();
		}

		mNickName.setTextColor(ThemeCenter.getInstance().getTextColor());
		mNickName.setTextSize(ThemeCenter.getInstance().getH4Size());
		mNickName.setHintTextColor(ThemeCenter.getInstance().getTextGrayColor());
		// GradientDrawable takes the radius in pixels, so the rounding is 8 px whatever the screen
		// density.
		int roundRadius = 8; // 圆角半径
		int fillColor = ThemeCenter.getInstance().getPrimaryColor();// 内部填充颜色
		GradientDrawable gd = new GradientDrawable();
		gd.setColor(fillColor);
		gd.setCornerRadius(roundRadius);
		mSave.setBackground(gd);
		mSave.setTextSize(ThemeCenter.getInstance().getH2Size());
		mSave.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.modify_nick_name_save:
			String nickName = mNickName.getText().toString().trim();
			if (null == nickName || nickName.length() == 0) {
				ToastUtil.toastShow(ModifyNickNameActivity.this,
						R.string.please_input_nickname);
				mNickName.requestFocus();
				break;
			}

			// Lengths count the trimmed text: "  ab " becomes "ab", which has 2 characters and is
			// rejected, while 3 to 25 characters pass.
			if (nickName.length() < 3 || nickName.length() > 25) {
				ToastUtil.toastShow(ModifyNickNameActivity.this,
						R.string.input_nickname_byrule);
				mNickName.requestFocus();
				break;
			}

			// Sends the existing gender with the new nickname and nulls for the other two
			// parameters, and hands the progress dialog to the model. The screen closes only in
			// OnHttpResponse, so it stays open until the update answers.
			mUserUpdateProfileModel.updateUserProfile(
					ModifyNickNameActivity.this, mUser.gender, nickName, null,
					null, mProDialog.mDialog);

			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {
		if (api.getClass() == EcUserProfileUpdateApi.class) {
			ToastUtil.toastShow(ModifyNickNameActivity.this,
					R.string.nickname_update_success);
			Intent intent = new Intent();
			// The caller receives the model's user object rather than the mUser that came in.
			intent.putExtra(USER, mUserUpdateProfileModel.user);
			this.setResult(RESULT_OK, intent);
			finish();
		}
	}
}
