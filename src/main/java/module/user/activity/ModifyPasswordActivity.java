/*
 * Lets the user change their login password. onCreate inflates the layout, and initView wires the
 * views, the click listeners and a button background in the theme colour. A tap on the modify
 * button runs verifyContent. It checks the three fields in a fixed order and stops at the first
 * failure with a toast and focus on that field, or it passes both passwords to
 * UserUpdatePasswordModel together with a progress dialog. The activity passes itself to the model
 * and implements HttpApiResponse. OnHttpResponse closes the screen and shows a success toast only
 * for an EcUserPasswordUpdateApi response.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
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

import brarilia.model.UserUpdatePasswordModel;
import brarilia.protocol.EcUserPasswordUpdateApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * description：修改密码
 *
 *
 */

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;

    private Button mModify;

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    /**
     * Snapshots of the three inputs, re-read from the EditTexts on every modify tap; typing alone
     * does not update them.
     */
    private String mOldPasswordStr;
    private String mNewPasswordStr;
    private String mConfirmPasswordStr;

    /**
     * Built in initView with this activity, which is also passed to modifyPwd when a change is
     * submitted.
     */
    private UserUpdatePasswordModel mUserUpdatePasswordModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);

        // Must come after setContentView, because findViewById searches the inflated layout and
        // would return null before it exists.
        initView();
    }

    /**
     * Marks the method as using API 16 calls such as View.setBackground so lint accepts them; it
     * adds no runtime version check.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        mUserUpdatePasswordModel = new UserUpdatePasswordModel(this);

        mBack = (ImageView)findViewById(R.id.user_top_view_back);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);

        mModify = (Button)findViewById(R.id.modify_btn);

        mOldPassword = (EditText)findViewById(R.id.old_password);
        mNewPassword = (EditText)findViewById(R.id.new_password);
        mConfirmPassword = (EditText)findViewById(R.id.confirm_new_password);

        mBack.setOnClickListener(this);
        mModify.setOnClickListener(this);

        mTitle.setText(getResources().getString(R.string.change_password));

        // setCornerRadius takes pixels, so this is 8 px at every screen density. The fill is the
        // primary colour read from ThemeCenter once, at creation.
        int  roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        mModify.setBackground(gd);
    }

    @Override
    public void onClick(View v) {
        // Only the modify button and the back arrow are handled; clicks from any other id do
        // nothing.
        switch (v.getId()){
            case R.id.modify_btn:
                verifyContent();
                break;
            case R.id.user_top_view_back:
                finish();
                break;
        }
    }

    /**
     * The checks run in order and only the first failure is reported: old, new and confirm must
     * each be non-empty and 6 to 20 characters, and then new must equal confirm. For example, old
     * "abc" gives the length toast for the old field and sends nothing. Old "abcdef", new
     * "1234567" and confirm "1234568" pass every length check but fail the match.
     */
    private void verifyContent(){
        mOldPasswordStr = mOldPassword.getText().toString();
        mNewPasswordStr = mNewPassword.getText().toString();
        mConfirmPasswordStr = mConfirmPassword.getText().toString();


        if(mOldPasswordStr == null || mOldPasswordStr.length() == 0){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_old_password));

            mOldPassword.requestFocus();
        }
        else if(mOldPasswordStr.length() < 6 || mOldPasswordStr.length() > 20){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_old_password_length));

            mOldPassword.requestFocus();
        }
        else if(mNewPasswordStr == null || mNewPasswordStr.length() == 0){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_new_password));

            mNewPassword.requestFocus();
        }
        else if(mNewPasswordStr.length() < 6 ){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_new_password_leagth));

            mNewPassword.requestFocus();
        }
        else if(mNewPasswordStr.length() > 20){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_new_password_leagth));

            mNewPassword.requestFocus();
        }
        else if(mConfirmPasswordStr == null || mConfirmPasswordStr.length() == 0){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_sure_password));

            mConfirmPassword.requestFocus();
        }
        else if(mConfirmPasswordStr.length() < 6 ){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_sure_password_length));

            mConfirmPassword.requestFocus();
        }
        else if(mConfirmPasswordStr.length() > 20){
            ToastUtil.toastShow(this,getResources().getString(R.string.please_input_sure_password_length));

            mConfirmPassword.requestFocus();
        }
        else if(!mNewPasswordStr.equals(mConfirmPasswordStr)){
            ToastUtil.toastShow(this,getResources().getString(R.string.password_no_consistent));

            mConfirmPassword.requestFocus();
        }

        else{
            // The model receives the new password before the old one. A fresh progress dialog is
            // created for each submission.
            mUserUpdatePasswordModel.modifyPwd(this,mNewPasswordStr,mOldPasswordStr,
                    MyProgressDialog.getProgressDialog(this,getResources().getString(R.string.changing_password)));
        }
    }


    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // An exact class comparison, so a subclass of EcUserPasswordUpdateApi would not match.
        if(httpApi.getClass() == EcUserPasswordUpdateApi.class){
            // finish only schedules the close, so the toast below still runs with this activity as
            // its context.
            finish();
            ToastUtil.toastShow(this,getResources().getString(R.string.password_change_success));
        }
    }
}
