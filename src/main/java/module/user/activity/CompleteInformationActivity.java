/*
 * Asks a user to fill in extra profile fields defined by the server. onCreate requests the field
 * list, and when its reply arrives signupFields builds one row per field and records each EditText
 * in mEditViews by list index. Done checks the required fields, gathers id/value pairs into
 * mUserValues and sends them. Skip sends an update with no values. The success reply of either
 * update finishes this screen and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import module.home.activity.MainActivity;

import brarilia.model.UserProfileFieldsModel;
import brarilia.model.UserUpdateProfileModel;
import brarilia.protocol.EcUserProfileFieldsApi;
import brarilia.protocol.EcUserProfileUpdateApi;
import brarilia.protocol.USER_FIELD;
import brarilia.protocol.USER_VALUE;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

public class CompleteInformationActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse{

	private ImageView mBack;
	private TextView mTitle;
	private TextView mRight;
	private LinearLayout mBody;
	private Button mDone;
	private TextView mHint;
	private MyProgressDialog mProDialog;
	
	private UserProfileFieldsModel mUserProfileFieldsModel;
	private UserUpdateProfileModel mUserUpdateProfileModel;
	/**
	 * Reused across taps: it is cleared at the start of each Done handling and then refilled.
	 */
	private ArrayList<USER_VALUE> mUserValues = new ArrayList<USER_VALUE>();
	/**
	 * Maps the index in signup_field to that row's EditText. It stays null until signupFields runs
	 * with a non-empty field list.
	 */
	private Map<Integer, EditText> mEditViews;
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_information);
		mProDialog = new MyProgressDialog(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRight = (TextView) findViewById(R.id.user_top_view_right);
		mBody = (LinearLayout) findViewById(R.id.complete_information_body);
		mHint = (TextView) findViewById(R.id.complete_information_hint);
		mDone = (Button) findViewById(R.id.complete_information_done);
		
		mBack.setVisibility(View.GONE);
		mTitle.setText(R.string.completeInformation);
		mRight.setText(R.string.skip);
		
		mRight.setOnClickListener(this);
		mDone.setOnClickListener(this);
		// setBackground needs API 16, which is why onCreate carries the TargetApi annotation.
		mDone.setBackground(ThemeCenter.getInstance().getBtnBackgroundDrawble());
		
		mUserProfileFieldsModel = new UserProfileFieldsModel(this);
		mUserUpdateProfileModel= new UserUpdateProfileModel(this);
		// The fields reply arrives in OnHttpResponse, which calls signupFields to build the form.
		mUserProfileFieldsModel.getFields(this, mProDialog.mDialog);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_right:
			// Skip sends an update carrying no field values.
			mUserUpdateProfileModel.updateUserProfile(this, 0, null, null, null, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_completion)));
			break;
		case R.id.complete_information_done:
			boolean flag = false;
			mUserValues.clear();
			//判断是否必填选项已填写
			for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
				if(mUserProfileFieldsModel.signup_field.get(i).is_required && mEditViews.get(i).getText().toString().equals("")) {
					flag = true;
					ToastUtil.toastShow(this, getResources().getString(R.string.Please_input)+mUserProfileFieldsModel.signup_field.get(i).name);
					break;
				}else {
					flag = false;
					USER_VALUE user_value = new USER_VALUE();
					user_value.id = mUserProfileFieldsModel.signup_field.get(i).id;
					user_value.value = mEditViews.get(i).getText().toString();
					mUserValues.add(user_value);
				}
			}
			// flag is false only when the loop ends without a break. mUserValues then holds one
			// entry per field, including empty optional ones, or none when the list is empty.
			if(!flag) {
				mUserUpdateProfileModel.updateUserProfile(this, 0, null, mUserValues, null, MyProgressDialog.getProgressDialog(this, getResources().getString(R.string.pending_completion)));
			}
			break;
		default:
			break;
		}
		
	}
	
	@Override
	public void OnHttpResponse(HttpApi api) {
		if(api.getClass() == EcUserProfileFieldsApi.class) {
			signupFields();
		}else if (api.getClass() == EcUserProfileUpdateApi.class) {
			ToastUtil.toastShow(this, getResources().getString(R.string.completeInformation_success));
			// CLEAR_TOP brings an existing MainActivity to the front and removes the activities
			// above it in the task.
			finish();
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}
	
	//动态加入field,如果没有field就隐藏控件
	private void signupFields(){ 
		if(mUserProfileFieldsModel.signup_field.size() >0) {
			mBody.setVisibility(View.VISIBLE);
			// Clearing first means a repeated fields reply rebuilds the rows instead of appending
			// to them, and mEditViews is replaced to match.
			mBody.removeAllViews();
			mEditViews = new HashMap<Integer, EditText>();
			for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
				View view = LayoutInflater.from(this).inflate(R.layout.complete_information_child, null);
				TextView name = (TextView) view.findViewById(R.id.complete_information_child_name);
				EditText et = (EditText) view.findViewById(R.id.complete_information_child_edit);
				TextView completed = (TextView) view.findViewById(R.id.complete_information_child_completed);
				View line = view.findViewById(R.id.complete_information_child_line);
				USER_FIELD field = mUserProfileFieldsModel.signup_field.get(i);
				name.setText(field.name);
				// A value from the server prefills the box; otherwise the hint names the field.
				if (field.value != null && field.value.length() > 0) {
					et.setText(field.value);
				}else {
					et.setHint(getResources().getString(R.string.Please_fill_in_here)+field.name);
				}
				if (field.is_required) {
					completed.setVisibility(View.VISIBLE);
				}else {
					// INVISIBLE keeps the marker's space in the layout, unlike GONE.
					completed.setVisibility(View.INVISIBLE);
				}
				// Only the last row hides its divider line.
				if (i == mUserProfileFieldsModel.signup_field.size() - 1) {
					line.setVisibility(View.GONE);
				}else {
					line.setVisibility(View.VISIBLE);
				}
				mEditViews.put(i, et);
				mBody.addView(view);
			}
			// The hint appears as soon as any field is required.
			for (int i = 0; i < mUserProfileFieldsModel.signup_field.size(); i++) {
				if(mUserProfileFieldsModel.signup_field.get(i).is_required) {
					mHint.setVisibility(View.VISIBLE);
					break;
				}
			}
			// Skip is offered only when no field is required.
			if (mHint.getVisibility() != View.VISIBLE) {
				mRight.setVisibility(View.VISIBLE);
			}else {
				mRight.setVisibility(View.GONE);
			}
			mDone.setVisibility(View.VISIBLE);
		}else {
			// With no fields only the body is hidden; Done's visibility is not changed here.
			mBody.setVisibility(View.GONE);
		}
		
	}
}
