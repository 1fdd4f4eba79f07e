/*
 * Shows a confirmation dialog with a quantity prefixed by × and an amount prefixed by ¥.
 * Confirming posts a Message with what 10086 through EventBus, and either button closes the
 * dialog.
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

import uikit.component.BaseActivity;

public class DialogRefund extends BaseActivity implements View.OnClickListener{
	
	private Context context;
	private Dialog mDialog;
	
	/**
	 * number and money are shown exactly as given, with no formatting. Touches outside the dialog
	 * don't close it, so only the two buttons can.
	 */
	public DialogRefund(Context context,String number,String money) {
		this.context=context;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_transfer, null);
		
		mDialog = new Dialog(context,R.style.dialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
		
		TextView tv_number=(TextView)view.findViewById(R.id.tv_number);
		TextView tv_money=(TextView)view.findViewById(R.id.tv_money);
		TextView tv_ok=(TextView)view.findViewById(R.id.tv_ok);
		TextView tv_no=(TextView)view.findViewById(R.id.tv_no);
		
		tv_no.setOnClickListener(this);
		
		tv_number.setText("×"+number);
		tv_money.setText("¥"+money);
		
		tv_ok.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_no:
			dismiss();
			break;
		case R.id.tv_ok:
			Message msg = new Message();
			// The event is posted before dismissal, so receivers run while the dialog is still
			// shown.
			msg.what=10086;
			EventBus.getDefault().post(msg);
			dismiss();
			break;

		default:
			break;
		}
	}
	
	//显示方法
	public void show(){
		mDialog.show();
	}
	//隐藏方法
	public void dismiss(){
		mDialog.dismiss();
	}


}
