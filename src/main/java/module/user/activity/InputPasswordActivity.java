/*
 * Collects a fixed-length payment password and returns it to the calling activity through
 * setResult. The caller's "page" extra picks the result code for a confirmed entry. Leaving by the
 * back arrow or the back key reports 300 with no data. The OK button is enabled only while the
 * password view holds exactly its maximum number of characters. A forgot-password link offers to
 * phone the number held by AppDataCenter.
 */
package module.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import appcore.model.AppDataCenter;

import com.beitaimaoyi.xinlingshou.R;

import module.user.view.PasswordInputView;

import uikit.component.BaseActivity;
import uikit.component.MyDialog;

public class InputPasswordActivity extends BaseActivity implements View.OnClickListener {

	private Button buttonOk;
	private PasswordInputView passwordView;
	/**
	 * Caller-supplied "page" extra, -1 when absent; only 1, 2 and 4 map to a result code in
	 * onClick.
	 */
	private int page;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Shows the soft keyboard when the window gets focus, so digits can be typed without
		// tapping the field first.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.activity_input_password);
		findViewById(R.id.user_top_view_back).setOnClickListener(this);
		passwordView = (PasswordInputView) findViewById(R.id.password_view);
		TextView title = (TextView) findViewById(R.id.user_top_view_title);
		findViewById(R.id.tv_forget_password).setOnClickListener(this);
		buttonOk = (Button) findViewById(R.id.button_ok);
		buttonOk.setOnClickListener(this);
		title.setText("支付密码");
		page = getIntent().getIntExtra("page", -1);

		passwordView.setFocusable(true);
		passwordView.setFocusableInTouchMode(true);
		passwordView.requestFocus();
		passwordView.setOnFinishListener(new PasswordInputView.OnFinishListener() {
			@Override
			public void setOnPasswordFinished() {
				// Checked on each finish callback: with a maximum of 6, five characters leave OK
				// disabled and six enable it.
				if (passwordView.getOriginText().length() == passwordView
						.getMaxPasswordLength()) {
					buttonOk.setEnabled(true);
				} else {
					buttonOk.setEnabled(false);
				}
			}
		});
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_ok:
			Intent intent = new Intent();
			intent.putExtra("password", passwordView.getText().toString()
					.trim());
			// Pages 1, 2 and 4 give 100, 200 and 400. Any other value sets no result here, so the
			// caller gets whatever was set before, by default RESULT_CANCELED.
			if (page == 1) {
				setResult(100, intent);
			} else if (page == 2) {
				setResult(200, intent);
			} else if (page == 4) {
				setResult(400, intent);
			}
			finish();
			break;
		case R.id.user_top_view_back:
			setResult(300, null);
			finish();
			break;
		case R.id.tv_forget_password:
			// The dialog appears only when a telephone number is stored; with an empty one the tap
			// does nothing.
			if (!AppDataCenter.getInstance().getTelephone().equals("")) {
				final String telephone = AppDataCenter.getInstance().getTelephone();
				final MyDialog mDialog = new MyDialog(this, getResources().getString(R.string.make_a_phone_call),telephone);
				mDialog.positive.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which needs the CALL_PHONE permission.
						Intent callService = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + telephone));
						startActivity(callService);
						
					}
				});
				mDialog.negative.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
						
					}
				});
				mDialog.show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the back arrow: the caller gets 300 with no data before the key is passed on to
		// the default handling.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			setResult(300, null);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
