/*
 * Shows a fixed screen titled 提现 after a withdrawal request; its back arrow and its OK button both
 * just close it.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.BaseActivity;

/**
 * 提现申请已提交（银行卡提现成功后打开，无参数）
 */
public class WithdrawSucceedActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_succeed);
        ((TextView) findViewById(R.id.user_top_view_title)).setText("提现");
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.button_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
            // The back case falls through to this one, so both buttons finish the activity without
            // setting a result.
            case R.id.button_ok:
                finish();
                break;
        }
    }
}
