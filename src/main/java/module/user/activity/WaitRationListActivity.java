/*
 * Lists items the user can buy for consignment, loaded once by WaitRationListModel on create and
 * shown in OnHttpResponse. The list is swapped for an empty-state layout when the server returns
 * no rows. A no-network layout with a reload button covers the list when there is no connection at
 * startup. Tapping a row opens RationAddValueActivity with that item's goods_id. The right header
 * button opens a rule page through deep linking. An EventBus Message with what 10025 closes the
 * screen.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.user.adapter.WaitRationListAdapter;

import brarilia.model.WaitRationListModel;
import brarilia.protocol.WaitRationListApi;
import brarilia.protocol.WaitRationListBean;

import uikit.component.BaseActivity;

public class WaitRationListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private ListView listView;
    private View mNoOrderLayout;
    private TextView userTopViewRight;
    private WaitRationListAdapter adapter;
    private WaitRationListModel listModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_ration_list);

        // Registered before the request is sent; onDestroy removes the registration.
        if(!EventBus.getDefault().isregister(this)){
            EventBus.getDefault().register(this);
        }
        listModel = new WaitRationListModel(WaitRationListActivity.this);
        listModel.getWaitRationList(WaitRationListActivity.this);

        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        userTopViewRight = (TextView) findViewById(R.id.user_top_view_right);
        userTopViewRight.setText("规则");
        userTopViewRight.setVisibility(View.VISIBLE);
        userTopViewRight.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        View mNonetLayout = findViewById(R.id.no_network);
        findViewById(R.id.not_network_reload).setOnClickListener(this);
        title.setText("寄存商品购买资格");

        //没有订单的布局
        mNoOrderLayout = findViewById(R.id.no_orders);
        //没有订单 马上逛逛
        TextView mGoshopping = (TextView) findViewById(R.id.go_shopping);
        // INVISIBLE hides the shopping button but keeps its space in the empty layout; the styling
        // below still applies to it.
        mGoshopping.setVisibility(View.INVISIBLE);
        //没有订单 文字提示
        TextView mEmptyTips = (TextView) findViewById(R.id.no_orders_tips);
        mEmptyTips.setText("您的待寄存为空");
        //没有订单 图片
        ImageView mEmptyImg = (ImageView) findViewById(R.id.no_orders_img);
        // The empty-state layout stays hidden until a response arrives with zero rows.
        mNoOrderLayout.setVisibility(View.GONE);

        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getOrderEmptyIcon());
        mGoshopping.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoshopping.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());

        // Connectivity is checked once here, after the request has already been sent; the
        // no-network layout is cleared only by the reload button.
        if (NetUtil.checkNet(WaitRationListActivity.this)) {
            mNonetLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("LYP","第几个："+position);
                // Rows exist only after OnHttpResponse has set the adapter, so adapter is non-null
                // whenever a row can be tapped.
                WaitRationListBean item = (WaitRationListBean) adapter.getItem(position);
                Intent intent = new Intent(WaitRationListActivity.this, RationAddValueActivity.class);
                intent.putExtra("goods_id",item.goods_info.goods_id);
                startActivity(intent);
                WaitRationListActivity.this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == WaitRationListApi.class) {
            //待寄存列表
            Log.d("LYP",listModel.bean.toString());
            ArrayList<WaitRationListBean> data = listModel.bean.data;
            // Zero rows show the empty layout in place of the list; any other count shows the
            // list.
            if(data.size()==0){
                //隐藏listview
                listView.setVisibility(View.GONE);
                //显示空布局
                mNoOrderLayout.setVisibility(View.VISIBLE);
            }else{
                listView.setVisibility(View.VISIBLE);
                mNoOrderLayout.setVisibility(View.GONE);
                // A fresh adapter is built on every response rather than updating an existing one.
                adapter = new WaitRationListAdapter(WaitRationListActivity.this, listModel.bean.data);
                listView.setAdapter(adapter);
            }
        }
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        // Events are cast to Message, so posters must send Message objects; what 10025 closes this
        // screen.
        if(msg.what == 10025){
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.not_network_reload:
                // When the network is still down the tap does nothing and the no-network layout
                // stays. Otherwise the list is shown and the request is sent again.
                if (NetUtil.checkNet(WaitRationListActivity.this)) {
                    findViewById(R.id.no_network).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listModel.getWaitRationList(WaitRationListActivity.this);
                }
                break;
            case R.id.user_top_view_right:
                // The rule page URL comes from AppDataCenter and is opened through the
                // deep-linking helper.
                DeepLinkingUtils.showDeepLinking(this, AppDataCenter.getInstance().getRationListRuleUrl());
                this.overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
