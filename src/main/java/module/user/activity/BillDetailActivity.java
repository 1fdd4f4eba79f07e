/*
 * Shows the recharge detail screen: a plain ListView backed by a BillDetailAdpter built with the
 * argument 10, plus a no-network panel whose reload button reveals the list once a connection
 * exists.
 */
package module.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NetUtil;

import module.user.adapter.BillDetailAdpter;

import uikit.component.BaseActivity;

public class BillDetailActivity extends BaseActivity implements View.OnClickListener{
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_ration_list);
		findViewById(R.id.user_top_view_back).setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.user_top_view_title);
		ListView listView = (ListView) findViewById(R.id.listView);
		View mNonetLayout = findViewById(R.id.no_network);
		findViewById(R.id.not_network_reload).setOnClickListener(this);

		title.setText("充值明细");

		if (NetUtil.checkNet(this)) {
			mNonetLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		} else {

			mNonetLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		// The adapter is attached whatever the network state; the check above only chooses which
		// view is visible, and no request is made.
		BillDetailAdpter adpter = new BillDetailAdpter(this, 10);
		listView.setAdapter(adpter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.user_top_view_back:
				finish();
				break;
			case R.id.not_network_reload:
				// Reload only restores visibility. It fetches nothing and stays silent when still
				// offline.
				if (NetUtil.checkNet(this)) {
					findViewById(R.id.no_network).setVisibility(View.GONE);
					findViewById(R.id.listView).setVisibility(View.VISIBLE);
				}
				break;
		}
	}
}
