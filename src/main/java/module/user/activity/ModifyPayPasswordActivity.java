/*
 * Lets the user change their payment password, with the same flow as the login password screen:
 * views are wired in initView, verifyContent runs on the modify tap, and the result comes back
 * through OnHttpResponse. Here each of the three fields must be exactly 6 characters, and the
 * model receives the old password, the new one and the confirmation. The title, two of the
 * validation toasts and the success toast are literal strings rather than resources.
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

import brarilia.model.UserUpdatePayPasswordModel;
import brarilia.protocol.EcUserPayPasswordUpdateApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * description：修改支付密码
 *
 */
public class ModifyPayPasswordActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ImageView mBack;
    private TextView mTitle;

    private Button mModify;

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    private String mOldPasswordStr;
    private String mNewPasswordStr;
    private String mConfirmPasswordStr;

    /**
     * Built in initView with this activity, which is also passed to modifyPwd along with the three
     * inputs.
     */
    private UserUpdatePayPasswordModel mUserUpdatePayPasswordModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pay_password);

        initView();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        mUserUpdatePayPasswordModel = new UserUpdatePayPasswordModel(this);

        mBack = (ImageView)findViewById(R.id.user_top_view_back);
        mTitle = (TextView)findViewById(R.id.user_top_view_title);

        mModify = (Button)findViewById(R.id.modify_btn);

        mOldPassword = (EditText)findViewById(R.id.old_password);
        mNewPassword = (EditText)findViewById(R.id.new_password);
        mConfirmPassword = (EditText)findViewById(R.id.confirm_new_password);

        mBack.setOnClickListener(this);
        mModify.setOnClickListener(this);

        // Set from a literal, unlike the login password screen, which reads its title from
        // resources.
        mTitle.setText("修改支付密码");

        int  roundRadius = 8;
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);

        mModify.setBackground(gd);
    }

    @Override
    public void onClick(View v) {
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
     * Each field must be exactly 6 characters, and then new must equal confirm. Only the length is
     * checked here, not which characters are used. For example, new "123456" and confirm "12345"
     * fail the confirm length check, and the confirm field gets focus.
     */
    private void verifyContent(){
        mOldPasswordStr = mOldPassword.getText().toString();
        mNewPasswordStr = mNewPassword.getText().toString();
        mConfirmPasswordStr = mConfirmPassword.getText().toString();


        if(mOldPasswordStr == null || mOldPasswordStr.length() != 6){
            ToastUtil.toastShow(this,"请输入6位旧支付密码");

            mOldPassword.requestFocus();
        }
        else if(mNewPasswordStr == null || mNewPasswordStr.length() != 6){
            ToastUtil.toastShow(this,"请输入6位新支付密码");

            mNewPassword.requestFocus();
        }
        else if(mConfirmPasswordStr == null || mConfirmPasswordStr.length() != 6){
            ToastUtil.toastShow(this,"请输入6位确认新支付密码");

            mConfirmPassword.requestFocus();
        }


        else if(!mNewPasswordStr.equals(mConfirmPasswordStr)){
            ToastUtil.toastShow(this,getResources().getString(R.string.password_no_consistent));

            mConfirmPassword.requestFocus();
        }

        else{
            // The argument order here is old, new, confirm, unlike the login password call, which
            // passes new before old.
            mUserUpdatePayPasswordModel.modifyPwd(this,mOldPasswordStr,mNewPasswordStr,mConfirmPasswordStr,
                    MyProgressDialog.getProgressDialog(this,getResources().getString(R.string.changing_password)));
        }
    }


    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Reacts only to an exact EcUserPayPasswordUpdateApi class; any other response is ignored.
        if(httpApi.getClass() == EcUserPayPasswordUpdateApi.class){
            finish();
            ToastUtil.toastShow(this,"支付密码修改成功");
        }
    }
}
