/*
 * Wraps an Android Dialog with a title, content and two buttons, and the page number given at
 * construction decides what each button does. The left button posts an EventBus Message only for
 * pages 3 to 5. The right button opens a list activity, posts a Message, or for pages 1 and 2
 * sends an order-cancel request. Both buttons then dismiss the dialog. The cancel result comes
 * back to OnHttpResponse, which posts a page-specific Message, so setParameter must supply the
 * order id before the right button is pressed on pages 1 or 2.
 */
package module.user.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.activity.PickingGoodsListActivity;
import module.user.activity.RationHoldListActivity;
import module.user.activity.RefundGoodsListActivity;
import module.user.activity.TransferDetailListActivity;

import brarilia.model.OrderCancelModel;
import brarilia.protocol.EcOrderCancelApi;

import uikit.component.BaseActivity;

public class DialogMessage extends BaseActivity implements View.OnClickListener, HttpApiResponse {

	private Context context;
	private Dialog mDialog;
	private int mOrderType;
	private String mOrderId;
	/**
	 * Pages 0 to 11 have right-button actions; for any other value both buttons only dismiss.
	 */
	private int page; //布局页码，决定右边按钮的动作
	private OrderCancelModel mOrderCancelModel;


	/**
	 * lift and right are the two button captions. For pages 0, 3, 4 and 5 the context is cast to
	 * Activity on a right click, so it must be one there.
	 */
	public DialogMessage(Context context, int page, String title, String content, String lift, String right) {
		this.context = context;
		this.page = page;
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_message, null);

		mOrderCancelModel = new OrderCancelModel(context);
		mDialog = new Dialog(context, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);// 标题
		TextView tv_content = (TextView) view.findViewById(R.id.tv_content);// 内容
		TextView tv_left = (TextView) view.findViewById(R.id.tv_left);// 左边
		TextView tv_right = (TextView) view.findViewById(R.id.tv_right);// 右边

		tv_title.setText(title);
		tv_content.setText(content);
		tv_left.setText(lift);
		tv_right.setText(right);

		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
	}

	/**
	 * orderType is read only when a page 1 cancel succeeds, where it becomes arg1 of the posted
	 * Message.
	 */
	public void setParameter(String OrderId,int orderType)
	{
		this.mOrderId = OrderId;
		this.mOrderType = orderType;
	}

	/**
	 * Leaves mOrderType as it was, which is 0 unless the two-argument overload ran earlier.
	 */
	public void setParameter(String OrderId)
	{
		this.mOrderId = OrderId;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			// Pages 3 to 5 post the same what codes here as their right-button branches, so
			// listeners get that event whichever button is pressed.
			if(page==3)
			{
				Message msg = new Message();
				msg.what = 10084;
				EventBus.getDefault().post(msg);
			}
			else if(page==4)
			{
				Message msg = new Message();
				msg.what = 10085;
				EventBus.getDefault().post(msg);
			}
			else if(page==5)
			{
				Message msg = new Message();
				msg.what = 10092;
				EventBus.getDefault().post(msg);
			}
			dismiss();

			break;
		case R.id.tv_right:
			if (page==0)
			{
				// Page 0 only navigates; no event is posted.
				Intent intent = new Intent(context, RationHoldListActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			else if(page==1)
			{
				// Pages 1 and 2 send the same cancel request with the same arguments;
				// OnHttpResponse tells them apart by page.
				mOrderCancelModel.cancelOrder(this, mOrderId, "4", null);
			}
			else if(page==2)
			{
				mOrderCancelModel.cancelOrder(this, mOrderId, "4", null);
			}
			else if(page==3)
			{
				Intent intent = new Intent(context, PickingGoodsListActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Message msg = new Message();
				msg.what = 10084;
				EventBus.getDefault().post(msg);
			}
			else if(page==4)
			{
				Intent intent = new Intent(context, TransferDetailListActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Message msg = new Message();
				msg.what = 10085;
				EventBus.getDefault().post(msg);
			}
			else if(page==5)
			{
				Intent intent = new Intent(context, RefundGoodsListActivity.class);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				Message msg = new Message();
				msg.what = 10092;
				EventBus.getDefault().post(msg);
			}
			else if(page==6)
			{
				Message msg = new Message();
				msg.what = 10087;
				EventBus.getDefault().post(msg);
			}
			else if(page==7)
			{
				Message msg = new Message();
				msg.what = 10088;
				EventBus.getDefault().post(msg);
			}
			else if(page==8)
			{
				Message msg = new Message();
				msg.what = 10089;
				EventBus.getDefault().post(msg);
			}
			else if(page==9)
			{
				Message msg = new Message();
				msg.what = 10091;
				EventBus.getDefault().post(msg);
			}
			else if(page==10)
			{
				Message msg = new Message();
				msg.what = 10094;
				EventBus.getDefault().post(msg);
			}
			else if(page==11)
			{
				Message msg = new Message();
				msg.what = 10096;
				EventBus.getDefault().post(msg);
			}
			// Dismissal happens at once even for pages 1 and 2, so the cancel reply arrives after
			// the dialog is already gone.
			dismiss();
			break;
		default:
			break;
		}
	}

	// 显示方法
	public void show() {
		mDialog.show();
	}

	// 隐藏方法
	public void dismiss() {
		mDialog.dismiss();
	}
	//after a httprequest comes back,this method will run
	@Override
	public void OnHttpResponse(HttpApi response) {
		// The class is compared exactly, and only pages 1 and 2 react to the reply.
		if(response.getClass() == EcOrderCancelApi.class){
			if(page==1)
			{
				dismiss();
				Message msg = new Message();
				msg.what = 10021;
				// Carries the order type set through setParameter so receivers can tell which
				// order list to update.
				msg.arg1 = mOrderType;
				EventBus.getDefault().post(msg);
			}
			else if(page==2)
			{
				dismiss();
				Message msg = new Message();
				msg.what = 10083;
				EventBus.getDefault().post(msg);
			}
		}
	}
}
