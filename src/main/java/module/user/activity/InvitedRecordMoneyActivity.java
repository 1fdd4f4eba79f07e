/*
 * Shows the reward list for invitations, with the accumulated amount in a list header, fetched
 * through InvitedRecordModel. onCreate adds the header, checks connectivity and either shows the
 * no-network layout or starts the request; the reload button repeats that check. OnHttpResponse
 * writes count_money into the header and binds the list, with no separate empty state.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.adapter.InvitedRecordMoneyAdapter;

import brarilia.model.InvitedRecordModel;
import brarilia.protocol.InvitedRecordApi;
import brarilia.protocol.InvitedRecordBean;

import uikit.component.BaseActivity;

/**
 * 类描述：InvitedRecordMoneyActivity   有钱可拿条目
 */
public class InvitedRecordMoneyActivity extends BaseActivity implements View.OnClickListener,HttpApiResponse {

    private ListView listView;
    private InvitedRecordModel invitedRecordModel;
    private View mNonetLayout;//没有网络
    /**
     * Lives inside the header view, not the activity layout, so it is looked up on header.
     */
    private TextView tv_money;//累计奖励
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invited_record_money);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView)findViewById(R.id.user_top_view_title);
        listView = (ListView)findViewById(R.id.listView);
        mNonetLayout = findViewById(R.id.no_network);
        findViewById(R.id.not_network_reload).setOnClickListener(this);
        title.setText("邀请记录");
        // Inflated with no parent, so the ListView supplies its layout params when it adds the
        // header.
        View header = View.inflate(this,R.layout.head_invited_record_money,null);
        tv_money = (TextView)header.findViewById(R.id.tv_totle_money);
        // Added before any adapter is set, which older Android versions require for ListView
        // headers; the header scrolls with the rows.
        listView.addHeaderView(header);
        invitedRecordModel = new InvitedRecordModel(this);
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
			if (api.getClass() == InvitedRecordApi.class) {
				ArrayList<InvitedRecordBean.RecordBean> mList = invitedRecordModel.bean.list;
                // A new adapter replaces the previous one on each response, so a reload rebuilds
                // the rows while the header stays.
                tv_money.setText(invitedRecordModel.bean.count_money);
                InvitedRecordMoneyAdapter invitedRecordAdapter = new InvitedRecordMoneyAdapter(this,mList);
                listView.setAdapter(invitedRecordAdapter);
			}
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id. user_top_view_back://返回
				finish();
				break;
            case R.id.not_network_reload:
                // While still offline, the no-network layout stays and no request is sent.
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
