/*
 * Wraps a dialog instead of extending one; show and dismiss forward to the wrapped dialog.
 */
package module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

/**
 * 提现确认框：显示金额和银行卡。确定发出 10093（提现页随后请求支付密码），取消只关闭。
 */
public class DialogPay implements View.OnClickListener {

	private Dialog mDialog;

	public DialogPay(Context context, String money, String bankName) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(view);
		// A touch outside does not close it, so only the two buttons end it by touch.
		mDialog.setCanceledOnTouchOutside(false);

		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		TextView tv_bank = (TextView) view.findViewById(R.id.tv_bank);
		// The amount is shown exactly as given, after a yuan sign; no formatting is applied here.
		tv_money.setText("¥" + money);
		tv_bank.setText(bankName);
		view.findViewById(R.id.tv_ok).setOnClickListener(this);
		view.findViewById(R.id.tv_no).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_no:
			dismiss();
			break;
		case R.id.tv_ok:
			// The dialog is dismissed before the event is posted.
			dismiss();
			Message msg = new Message();
			msg.what = 10093;
			EventBus.getDefault().post(msg);
			break;
		default:
			break;
		}
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
