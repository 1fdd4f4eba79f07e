/*
 * Runs the cash-withdrawal form: it shows the available balance passed in by the caller, lets the
 * user pick a bank card and enter an amount, then checks the amount before showing the pay dialog.
 * Picking a card goes through BankCardListActivity (request code 200), whose result fills the card
 * name and the id used by the request. An EventBus Message whose what is 10093 opens
 * InputPasswordActivity (request code 100). Its returned password triggers the withdraw request,
 * and a WithdrawApi response opens WithdrawSucceedActivity and closes this screen. The activity
 * registers on the bus in onCreate and unregisters in onDestroy.
 */
package module.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.user.view.DialogPay;

import brarilia.model.WithdrawModel;
import brarilia.protocol.WithdrawApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * 提现界面
 */

public class WithdrawActivity extends BaseActivity implements
        View.OnClickListener, HttpApiResponse {
    // 可提现金额
    private TextView tvExtractable;

    // 银行卡名称
    private TextView tvName;
    // 银行卡账号
    private TextView tvCard;
    // 手续费
    private TextView tvServiceCharge;
    // 提现金额
    private EditText etMoney;
    /**
     * Built with this activity as listener, so its withdraw response comes back through
     * OnHttpResponse.
     */
    private WithdrawModel withdrawModel;
    /**
     * Balance text from the "money" extra, parsed again on every confirm; if the extra is missing
     * it is null, parseDouble throws NullPointerException, and the catch shows the wrong-amount
     * toast.
     */
    private String money;
    /**
     * Card id set only by the card-list result; it stays null until a card is picked and is sent
     * as-is with the withdraw request.
     */
    private String id;
    /**
     * Kept as a field because the password result arrives later in onActivityResult and must send
     * the same amount that passed the checks here.
     */
    private String withdrawMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);

        // Guard keeps a second register call from being made if the activity is already on the
        // bus.
        if (!EventBus.getDefault().isregister(this))
            EventBus.getDefault().register(this);

        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
        findViewById(R.id.button_detail).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.user_top_view_title);
        tvTitle.setText("提现");
        tvName = (TextView) findViewById(R.id.tv_name);
        tvCard = (TextView) findViewById(R.id.tv_card);
        findViewById(R.id.ll_select).setOnClickListener(this);
        tvExtractable = (TextView) findViewById(R.id.tv_extractable);
        etMoney = (EditText) findViewById(R.id.et_money);

        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        tvName.setText(intent.getStringExtra("name"));

        tvExtractable.setText(money);
        withdrawModel = new WithdrawModel(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;

            case R.id.button_ok:

                // The card label is empty until a card-list result sets it, so this check stands
                // for "no card chosen".
                String card = tvCard.getText().toString();
                if (TextUtils.isEmpty(card)) {
                    ToastUtil.toastShow(this, "请选择银行卡！");
                    break;
                }
                withdrawMoney = etMoney.getText().toString().trim();
                if (TextUtils.isEmpty(withdrawMoney)) {
                    ToastUtil.toastShow(this, "请输入金额！");
                    break;
                }
                double withdrawDouble;
                double moneyDouble;
                // Both strings are parsed in one try, so a bad typed amount such as "abc" or a bad
                // balance gives the same toast.
                try {
                    withdrawDouble = Double.parseDouble(withdrawMoney);
                    moneyDouble = Double.parseDouble(money);
                } catch (RuntimeException e) {
                    ToastUtil.toastShow(this, "请输入正确的金额！");
                    break;
                }
                // For example "0.5" is rejected here, while "1" or "1.00" passes.
                if (withdrawDouble < 1) {
                    ToastUtil.toastShow(this, "提现额度不能小于1元！");
                    break;
                }
                // For example a balance of "50.00" and an input of "80" gives 80 > 50, so the
                // request is refused.
                if (withdrawDouble > moneyDouble) {
                    ToastUtil.toastShow(this, "提现额度不能大于可提额度！");
                    break;
                }
                DialogPay dialogPay = new DialogPay(this, withdrawMoney, tvCard.getText().toString());
                dialogPay.show();
                break;
            case R.id.button_detail:
                Intent intent = new Intent(this, WithdrawalRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_select:
                Intent intent2 = new Intent(this, BankCardListActivity.class);
                intent2.putExtra("isWithdraw", true);
                // Request code 200 is matched, together with result code 200, in onActivityResult.
                startActivityForResult(intent2, 200);
                break;
        }
    }

    /**
     * Only a Message with what 10093 acts: it opens password entry with page 1 under request code
     * 100.
     */
    public void onEvent(Object event) {
        Message msg = (Message) event;
        if (msg.what == 10093) {
            Intent intent = new Intent(this, InputPasswordActivity.class);
            intent.putExtra("page", 1);
            startActivityForResult(intent, 100);

        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {
        // Exact class match, so a response from any other API type is ignored here.
        if (httpApi.getClass() == WithdrawApi.class) {
            Intent intent = new Intent(this, WithdrawSucceedActivity.class);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 100; the password is sent with the card id and the amount checked
        // earlier.
        if (requestCode == 100 && resultCode == 100) {
            String password = data.getStringExtra("password");
            withdrawModel.getWithdraw(this, id, withdrawMoney, password);
        } else if (requestCode == 200 && resultCode == 200) {
            // The card id and name come back only when both codes equal 200.
            id = data.getStringExtra("id");
            String bank_name = data.getStringExtra("bank_name");
            tvCard.setText(bank_name);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this))
            EventBus.getDefault().unregister(this);
    }


}
