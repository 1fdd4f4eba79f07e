/*
 * Wraps a dialog that has a single confirm button; show and dismiss forward to the wrapped dialog.
 */
package module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

/**
 * 注册成功提示框。确定后发出 10001，关闭注册页面。
 */
public class DialogRegister implements View.OnClickListener {

	private Dialog mDialog;

	public DialogRegister(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_register, null);
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		// Neither an outside touch nor the back key closes it, so a user can leave it only through
		// the confirm button and its what = 10001 post.
		mDialog.setCancelable(false);
		view.findViewById(R.id.dialog_register_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.dialog_register_ok) {
			dismiss();
			Message msg = new Message();
			msg.what = 10001;
			EventBus.getDefault().post(msg);
		}
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
