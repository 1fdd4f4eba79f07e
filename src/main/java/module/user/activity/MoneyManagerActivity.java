/*
 * Shows the account balance summary and opens the related screens. onCreate registers with
 * EventBus, wires the rows, and asks MoneyManagerModel for data. OnHttpResponse copies the figures
 * out of the model, fills the text views, and shows or hides the withdraw and bank card rows based
 * on user_money. A tap on withdraw parses the cached user JSON from SESSION. With no real name it
 * shows a DialogMessage; otherwise it opens WithdrawActivity with available_money and the name.
 * onEvent opens CertificationActivity for message 10091, and onDestroy undoes the registration.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.google.gson.Gson;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.DialogMessage;

import brarilia.SESSION;
import brarilia.model.MoneyManagerModel;
import brarilia.protocol.MoneyManagerApi;
import brarilia.protocol.MoneyManagerBean;
import brarilia.protocol.USER;

import uikit.component.BaseActivity;

/**
 * description：账户管理
 *
 */
public class MoneyManagerActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private TextView tvTotleMoney;
    private TextView tvTotalHoldings;
    private TextView tvFreezeMoney;
    private MoneyManagerModel moneyManagerModel;
    /**
     * Copied from the latest MoneyManagerApi response; null until the first one arrives.
     */
    private String total_money;
    private String user_money;
    private LinearLayout llWithdraw;
    private LinearLayout llBankCard;
    /**
     * Sent as the "money" extra to WithdrawActivity; null until the first response.
     */
    private String available_money;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_manager);

        // The isregister check keeps a repeated onCreate path from registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }

        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.ll_pay).setOnClickListener(this);
        llWithdraw = (LinearLayout) findViewById(R.id.ll_withdraw);
        llWithdraw.setOnClickListener(this);
        findViewById(R.id.ll_detail).setOnClickListener(this);
        llBankCard = (LinearLayout) findViewById(R.id.ll_bank_card);
        llBankCard.setOnClickListener(this);
        ((TextView) findViewById(R.id.user_top_view_title)).setText("账户管理");
        tvTotleMoney = (TextView) findViewById(R.id.tv_totle_money);
        tvTotalHoldings = (TextView) findViewById(R.id.tv_total_holdings);
        tvFreezeMoney = (TextView) findViewById(R.id.tv_freeze_money);

        moneyManagerModel = new MoneyManagerModel(this);
        // The request starts at once, and the figures appear only when OnHttpResponse runs.
        moneyManagerModel.getMoneyManagerData(this);

    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        if (httpApi.getClass() == MoneyManagerApi.class) {
            // The data is read from the model's field, not from the httpApi argument.
            MoneyManagerBean data = moneyManagerModel.data;

            total_money = data.total_money;
            user_money = data.user_money;
            tvTotleMoney.setText("¥" + total_money);
            tvTotalHoldings.setText(data.user_position + "元");
            // The view named tvFreezeMoney shows user_money.
            tvFreezeMoney.setText(user_money + "元");

            available_money = data.available_money;

            // Visibility is recomputed on each response. For example, "0.00" parses to 0.0, so
            // both rows are hidden; "12.5" shows them.
            if(Double.parseDouble(user_money) <=0){
                llWithdraw.setVisibility(View.GONE);
                llBankCard.setVisibility(View.GONE);
            }else{
                llWithdraw.setVisibility(View.VISIBLE);
                llBankCard.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.ll_pay:
                startActivity(new Intent(this, RechargeActivity.class));
                break;
            case R.id.ll_withdraw:
                // The user JSON is read from SESSION and parsed on every withdraw tap, so it
                // reflects whatever SESSION holds at that moment.
                String userInfo = SESSION.getInstance().getUserInfo();
                USER user = new Gson().fromJson(userInfo, USER.class);
                // A null or empty real_name opens the prompt. Any other value opens the
                // withdraw screen.
                if (user.real_name == null || "".equals(user.real_name)) {
                    DialogMessage dialogMessage = new DialogMessage(
                            this,
                            9,
                            "完善实名信息",
                            "为了您的资金安全需要完善实名信息",
                            "不了",
                            "去完善");
                    dialogMessage.show();
                } else {
                    Intent withdraw = new Intent(this, WithdrawActivity.class);
                    withdraw.putExtra("money", available_money);
                    withdraw.putExtra("name", user.real_name);
                    startActivity(withdraw);
                }
                break;
            case R.id.ll_detail:
                Intent intent = new Intent(this, BalanceDetailActivity.class);
                startActivity(intent);
                // Called right after startActivity, so the slide animations apply to this
                // transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            case R.id.ll_bank_card:
                startActivity(new Intent(this, BankCardListActivity.class));
                break;
        }
    }

    /**
     * Receives every object posted to the bus and casts it to Message; only what == 10091 leads to
     * an action.
     */
    public void onEvent(Object evnet) {
        Message msg = (Message) evnet;
        if (msg.what == 10091) {
            startActivity(new Intent(this, CertificationActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate, so events are still delivered while the
        // activity sits in the background, until it is destroyed.
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
