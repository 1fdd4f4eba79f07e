/*
 * Lists the user's bank cards and offers to bind a new one. onStart checks the session user's real
 * name and, if one is present, asks BankCardListModel for the cards. OnHttpResponse then shows
 * either the no-card panel or a list with a fresh BankCardListAdapter. The activity and each
 * adapter it creates subscribe to the default EventBus, so bus codes can trigger a reload or open
 * certification, and onDestroy removes both. When started with isWithdraw true, a card tap returns
 * that card to the caller.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.google.gson.Gson;

import foundation.eventbus.EventBus;
import foundation.helper.NetUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.List;

import module.user.adapter.BankCardListAdapter;
import module.user.view.DialogMessage;

import brarilia.SESSION;
import brarilia.model.BankCardListModel;
import brarilia.protocol.BankCardListApi;
import brarilia.protocol.BankCardListBean;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;
import uikit.component.view.XListView;

public class BankCardListActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private XListView listView;
    private LinearLayout ll_no_card;
    private Gson gson;
    private BankCardListAdapter adapter;
    private BankCardListModel bankCardListModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_card);
        // Guarded so the same activity is not registered twice; onDestroy mirrors the check.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        gson = new Gson();
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.user_top_view_title);
        ll_no_card = (LinearLayout) findViewById(R.id.ll_no_card);
        ll_no_card.setVisibility(View.GONE);
        findViewById(R.id.button_bind_card).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.listView);
        View mNonetLayout = findViewById(R.id.no_network);
        findViewById(R.id.not_network_reload).setOnClickListener(this);

        title.setText("银行卡");
        View footView = View.inflate(this, R.layout.foot_bank_card, null);
        footView.findViewById(R.id.foot_bind_card).setOnClickListener(this);
        // The footer carries its own bind button and is added as not selectable.
        listView.addFooterView(footView, null, false);
        // Pull refresh and load-more are both off, because the cards are loaded in one request and
        // are not paged.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.loadMoreHide();
        bankCardListModel = new BankCardListModel(this);

        if (NetUtil.checkNet(this)) {
            mNonetLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            // This only shows the refresh header; the cards are requested from onStart, which
            // follows onCreate.
            listView.startHeaderRefresh();
        } else {
            mNonetLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }

        // In withdraw mode the caller receives the extras id and bank_name with result code 200,
        // and this screen closes.
        boolean isWithdraw = this.getIntent().getBooleanExtra("isWithdraw", false);
        if (isWithdraw) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position counts the list header
                    BankCardListBean.BankCardBean item = (BankCardListBean.BankCardBean) adapter.getItem(position - 1);
                    Intent intent = new Intent();
                    intent.putExtra("id", item.id);
                    intent.putExtra("bank_name", item.bank_name);
                    setResult(200, intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, for example after returning
        // from BindBankCardActivity, so the card list is requested again then.
        String userInfo = SESSION.getInstance().getUserInfo();
        USER user = gson.fromJson(userInfo, USER.class);
        // An empty real name shows the no-card panel and sends no request.
        if ("".equals(user.real_name)) {
            ll_no_card.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            bankCardListModel.getBankCardList(this);
        }
    }

    public void onEvent(Object event) {
        // Every bus event is cast to Message. Code 10090 requests the cards again and 10096 opens
        // CertificationActivity.
        Message msg = (Message) event;
        if (msg.what == 10090) {
            bankCardListModel.getBankCardList(this);
        } else if (msg.what == 10096) {
            startActivity(new Intent(this, CertificationActivity.class));
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == BankCardListApi.class) {
            List<BankCardListBean.BankCardBean> data = bankCardListModel.bean.data;
            // An empty data list replaces the list with the no-card panel.
            if (data.size() == 0) {
                ll_no_card.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            } else {
                ll_no_card.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                // The adapter subscribes to the bus itself, so the one it replaces must leave it.
                if (adapter != null) {
                    EventBus.getDefault().unregister(adapter);
                }
                adapter = new BankCardListAdapter(this, bankCardListModel.bean.data);
                listView.setAdapter(adapter);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                this.finish();
                break;
            case R.id.button_bind_card:
                String userInfo = SESSION.getInstance().getUserInfo();
                USER user = gson.fromJson(userInfo, USER.class);
                // Here a null name also counts as missing, and the dialog offers to complete the
                // real-name details instead of binding.
                if (user.real_name == null || "".equals(user.real_name)) {
                    DialogMessage dialogMessage = new DialogMessage(this, 11, "完善实名信息", "为了您的资金安全需要完善实名信息", "不了", "去完善");
                    dialogMessage.show();
                } else {
                    startActivity(new Intent(this, BindBankCardActivity.class));
                }
                break;
            case R.id.foot_bind_card:
                // The footer button opens binding directly, without the real-name check.
                startActivity(new Intent(this, BindBankCardActivity.class));
                break;
            case R.id.not_network_reload:
                // Without a network this branch does nothing and shows no message.
                if (NetUtil.checkNet(this)) {
                    findViewById(R.id.no_network).setVisibility(View.GONE);
                    USER reloadUser = gson.fromJson(SESSION.getInstance().getUserInfo(), USER.class);
                    if ("".equals(reloadUser.real_name)) {
                        ll_no_card.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        // The refresh header and a new request happen only when a real name
                        // exists.
                        listView.startHeaderRefresh();
                        bankCardListModel.getBankCardList(this);
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Adapters register themselves on the bus, so the last one is removed here as well.
        if (adapter != null) {
            EventBus.getDefault().unregister(adapter);
        }
    }
}
