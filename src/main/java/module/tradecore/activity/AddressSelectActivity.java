/*
 * Shows the user's consignee list for picking a delivery address and reloads it through
 * ConsigneeListModel on every resume, so changes made in AddressActivity show up on return. Each
 * load arrives in OnHttpResponse, which refreshes the adapter and re-selects the row whose id
 * matches the current consignee, then posts message 10079 carrying it. A 10018 message on the
 * EventBus returns its CONSIGNEE as the result and closes the screen; registration in onCreate is
 * paired with unregistering in onDestroy.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.tradecore.adapter.AddressSelectAdapter;

import brarilia.model.ConsigneeListModel;
import brarilia.protocol.CONSIGNEE;
import brarilia.protocol.EcConsigneeListApi;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;

public class AddressSelectActivity extends BaseActivity implements
		View.OnClickListener,HttpApiResponse {
	public static final String CONSIGNEE = "consignee";
	private ImageView mBack;
	private TextView mTitle;
	private TextView mRight;
	private ListView mListView;
	private ConsigneeListModel mConsigneeListModel;
	/**
	 * Current address: starts as the intent extra, then gets rematched or replaced after each
	 * load, and becomes null when the list comes back empty.
	 */
	private CONSIGNEE mConsignee;

	private AddressSelectAdapter mAddressAdapter;

	private MyProgressDialog mProDialog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_select);
		mProDialog = new MyProgressDialog(this);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mRight = (TextView) findViewById(R.id.user_top_view_right);
		mListView = (ListView) findViewById(R.id.address_select_list);
		mTitle.setText(R.string.address_title);
		mRight.setText(R.string.manager);
		mRight.setVisibility(View.VISIBLE);
		mBack.setOnClickListener(this);
		mRight.setOnClickListener(this);
		mConsignee = (CONSIGNEE) getIntent().getSerializableExtra(CONSIGNEE);
		mConsigneeListModel = new ConsigneeListModel(this);
		if(!EventBus.getDefault().isregister(this))
			EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on the first start, so the initial load and every later refresh share the same
		// path.
		mConsigneeListModel.getConsigneeLists(this, mProDialog.mDialog, true);
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		case R.id.user_top_view_right:
			Intent address = new Intent(this, AddressActivity.class);
			address.putExtra(CONSIGNEE,mConsignee);
			address.putExtra(AddressActivity.IS_USE, true);
			startActivity(address);
			break;

		default:
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi httpApi) {
		if (httpApi.getClass() == EcConsigneeListApi.class) {
			//初始化数据
			if(mAddressAdapter == null){
				mAddressAdapter = new AddressSelectAdapter(this, mConsigneeListModel.consignees);
				mListView.setAdapter(mAddressAdapter);
			}else{
				// Clears the old index first, since rows may have been added or deleted while
				// managing addresses.
				mAddressAdapter.setSelectItem(-1);
				mAddressAdapter.list =mConsigneeListModel.consignees;
				mAddressAdapter.notifyDataSetChanged();
			}
			
			if(mConsignee != null ){
				//判断是否有
				if(mConsigneeListModel.consignees.size() == 0){
					mConsignee = null;
				}else{
					// 选中与当前地址相同的一条
					for (int i=0; i < mConsigneeListModel.consignees.size(); i++) {
						CONSIGNEE consgnee =  mConsigneeListModel.consignees.get(i);
						if(mConsignee.id.equals(consgnee.id)){
							mAddressAdapter.setSelectItem(i);
						}
					}
				}
				//判断地址是否被删除
				for (int i=0; i < mConsigneeListModel.consignees.size(); i++) {
					CONSIGNEE consgnee =  mConsigneeListModel.consignees.get(i);
					if(mAddressAdapter.getSelectItem() == -1){
						mConsignee = consgnee;
						mAddressAdapter.setSelectItem(i);
					}
				}
			}
			
			//点编辑回来之后 消息
			Message msg = new Message();
			msg.what = 10079;
			// Can be null, either when no consignee came in or when the list is empty.
			msg.obj = mConsignee;
			EventBus.getDefault().post(msg);
		}
		
	}

	public void onEvent(Object event) {
		Message msg = (Message) event;
		// Any other message code is ignored here.
		if(msg.what == 10018){
			Intent intent = new Intent();
			intent.putExtra(CONSIGNEE, (CONSIGNEE)msg.obj);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(EventBus.getDefault().isregister(this))
			EventBus.getDefault().unregister(this);
	}
	
}
