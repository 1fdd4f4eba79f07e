/*
 * Lists the friends the user has invited, with their count, fetched through
 * InvitedRecordListModel. onCreate and the reload button both check connectivity and either show
 * the no-network layout or start the request. OnHttpResponse then fills in the count and either
 * binds the list or shows the empty-record layout. The link to InvitedRecordMoneyActivity is
 * visible only when the list has entries.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.adapter.InvitedRecordListAdapter;

import brarilia.model.InvitedRecordListModel;
import brarilia.protocol.InvitedRecordListApi;
import brarilia.protocol.InvitedRecordListRespone;

import uikit.component.BaseActivity;

/**
 * 类描述：InvitedRecordActivity  邀请记录
 */
public class InvitedRecordActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private ListView listView;
    private InvitedRecordListModel invitedRecordModel;
    private TextView tv_number;//我邀请的好友数

    private View mNonetLayout;//没有网络
    /**
     * Shared empty-state layout. onCreate hides its shopping button and replaces its tip text so
     * it reads as an empty invitation record.
     */
    private View mNoOrdersLayout;
    /**
     * Hidden while the list is empty; a tap opens InvitedRecordMoneyActivity.
     */
    private TextView tv_money;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited_record);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.user_top_view_title);

        tv_number = (TextView)findViewById(R.id.tv_number);
        listView = (ListView)findViewById(R.id.listView);
        tv_money = (TextView)findViewById(R.id.tv_money);
        tv_money.setOnClickListener(this);
        mNonetLayout = findViewById(R.id.no_network);
        mNoOrdersLayout = findViewById(R.id.no_orders);
        TextView noData = (TextView) findViewById(R.id.no_orders_tips);
        findViewById(R.id.go_shopping).setVisibility(View.GONE);
        noData.setText("邀请记录为空");
        findViewById(R.id.not_network_reload).setOnClickListener(this);
        title.setText("邀请记录");
        invitedRecordModel = new InvitedRecordListModel(this);
        // When offline, only the list and the no-network layout are toggled; the empty layout
        // keeps its layout-file visibility until a response arrives.
        if(NetUtil.checkNet(this)){
            mNonetLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            invitedRecordModel.getInvitedRecordData(this);
        }else {
            mNonetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
	}

    @Override
		public void OnHttpResponse(HttpApi api) {
			if (api.getClass() == InvitedRecordListApi.class) {
				// The list and count are read from the model's bean, which holds the parsed
				// response, not from the api object.
				ArrayList<InvitedRecordListRespone.RecordListBean> mList = invitedRecordModel.bean.list;
                tv_number.setText(invitedRecordModel.bean.number);
                // An empty list hides both the list and the money link and shows the empty layout.
                // Otherwise a new adapter is built on each response, for example after a reload.
                if(mList.size()>0){
                    tv_money.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    mNoOrdersLayout.setVisibility(View.GONE);
                    InvitedRecordListAdapter invitedRecordAdapter = new InvitedRecordListAdapter(this,mList);
                    listView.setAdapter(invitedRecordAdapter);
                }else {
                    tv_money.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    mNoOrdersLayout.setVisibility(View.VISIBLE);
                }
			}
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case  R.id.user_top_view_back://返回
				finish();
				break;
            case  R.id.tv_money://有钱可拿
                Intent intent = new Intent(this, InvitedRecordMoneyActivity.class);
                startActivity(intent);
                break;
            case R.id.not_network_reload:
                // Same check as onCreate, so a reload while still offline just keeps the
                // no-network layout.
                if (NetUtil.checkNet(this)){
                    mNonetLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    invitedRecordModel.getInvitedRecordData(this);
                }else{
                    mNonetLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                break;
			default:
				break;
		}
	}
}
