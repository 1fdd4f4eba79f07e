/*
 * Confirmation screen shown after reviews are submitted, styled from ThemeCenter. The home button
 * returns to MainActivity, and back posts an order-status Message on the EventBus before closing.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.eventbus.EventBus;

import module.home.activity.MainActivity;

import brarilia.protocol.ENUM_ORDER_STATUS;

import uikit.component.BaseActivity;

public class EvaluateOrderSuccessActivity extends BaseActivity implements View.OnClickListener{
    private ImageView mBack,mEmptyImg;
    private TextView mTitle, mSure,mEmptyTips;
    private Button mGotoHomePage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_success);
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mSure = (TextView) findViewById(R.id.user_top_view_right);
        mGotoHomePage = (Button) findViewById(R.id.goto_page_rate);
        mEmptyTips = (TextView) findViewById(R.id.evaluate_success_tips);
        mEmptyImg =  (ImageView) findViewById(R.id.evaluate_success_img);
        mGotoHomePage.setOnClickListener(this);
        mBack.setOnClickListener(this);
        // The right-hand title button is not used on this screen.
        mSure.setVisibility(View.GONE);
        mTitle.setText(R.string.evaluate_success);
        mEmptyImg.setImageBitmap(ThemeCenter.getInstance().getEvaluationSuccessIcon());
        mGotoHomePage.setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mGotoHomePage.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextSize(ThemeCenter.getInstance().getH2Size());
        mEmptyTips.setTextColor(ThemeCenter.getInstance().getTextColor());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goto_page_rate:
                    Intent intent = new Intent(EvaluateOrderSuccessActivity.this,MainActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP finishes the activities above a MainActivity already
                    // in the task and brings it forward; this screen does not finish itself here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                break;
            case R.id.user_top_view_back:
                    Message msg = new Message();
                    msg.what = 10021;
                    // arg1 carries the DELIVERIED status value, whereas EvaluateOrderActivity
                    // posts the same what with arg1 1.
                    msg.arg1 = ENUM_ORDER_STATUS.DELIVERIED.value();
                    EventBus.getDefault().post(msg);
                    finish();
                    break;
        }
    }
}
