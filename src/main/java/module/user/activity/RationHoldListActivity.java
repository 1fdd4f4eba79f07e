/*
 * Lists the user's held deposit goods fetched through RationHoldListModel, with placeholders for
 * no network and for an empty list. onCreate wires and themes the views, then uses a connectivity
 * check to choose between the no-network view and the list. onStart issues the request, so the
 * list reloads each time the screen becomes visible. OnHttpResponse reads
 * listModel.rationHoldListBean and either shows the empty placeholder or binds a new
 * RationHoldAdapter. Certain EventBus messages and the reload button also trigger a fresh request.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.user.adapter.RationHoldAdapter;

import brarilia.model.RationHoldListModel;
import brarilia.protocol.RationHoldListApi;
import brarilia.protocol.RationHoldListBean;

import uikit.component.BaseActivity;

public class RationHoldListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private RationHoldListModel listModel;
    private ListView listView;
    private View mNoOrderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_ration_list);
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        listModel = new RationHoldListModel(this);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        listView = (ListView) findViewById(R.id.listView);
        View mNonetLayout = findViewById(R.id.no_network);
        findViewById(R.id.not_network_reload).setOnClickListener(this);
        title.setText("寄存商品持有列表");
        mNoOrderLayout = findViewById(R.id.no_orders);
        TextView mGoshopping = (TextView) findViewById(R.id.go_shopping);
        // The go-shopping button is hidden but still themed below; INVISIBLE keeps its layout
        // space.
        mGoshopping.setVisibility(View.INVISIBLE);
        TextView mEmptyTips = (TextView) findViewById(R.id.no_orders_tips);
        mEmptyTips.setText("您的寄存持有为空");
        ImageView mEmptyImg = (ImageView) findViewById(R.id.no_orders_img);
        mNoOrderLayout.setVisibility(View.GONE);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getOrderEmptyIcon());
        mGoshopping.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGoshopping.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
        listView.setDividerHeight(20);
        // This check only sets the initial visibility; onStart still sends the request either way.
        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Fetching here rather than in onCreate refreshes the list every time the activity returns
        // to the foreground.
        listModel.getRationHoldList(this);
    }

    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == RationHoldListApi.class) {
            RationHoldListBean rationHoldListBean = listModel.rationHoldListBean;
            List<RationHoldListBean.RationHoldDataBean> data = rationHoldListBean.data;
            // An empty data list swaps the list for the empty placeholder. Otherwise a new adapter
            // replaces any earlier one, so repeated responses rebind from scratch.
            if (data.size() == 0) {
                listView.setVisibility(View.GONE);
                mNoOrderLayout.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                mNoOrderLayout.setVisibility(View.GONE);
                RationHoldAdapter adapter = new RationHoldAdapter(this, data);
                listView.setAdapter(adapter);
            }


        }
    }

    public void onEvent(Object event) {
        // Every posted event is cast to Message. Codes 10084 and 10085 both re-request the list,
        // and other codes change nothing.
        Message msg = (Message) event;
        if (msg.what == 10084) {
            this.listModel.getRationHoldList(this);
        }
        if (msg.what == 10085) {
            this.listModel.getRationHoldList(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.not_network_reload:
                // Reload does nothing while still offline. Once online, it hides the no-network
                // view, shows the list and refetches.
                if (NetUtil.checkNet(this)) {
                    findViewById(R.id.no_network).setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    listModel.getRationHoldList(this);
                }
                break;
            default:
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
