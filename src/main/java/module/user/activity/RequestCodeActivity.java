/*
 * Screen where the user types an invitation code before registering. The next button checks the
 * trimmed code's length and hands it to RequestCodeModel. The skip row opens UserRegisterActivity
 * with an empty code. When a RequestCodeApi response arrives through OnHttpResponse, registration
 * opens with the code held in RequestCodeModel's static field.
 */
package module.user.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.RequestCodeModel;
import brarilia.protocol.RequestCodeApi;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

public class RequestCodeActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {
    private EditText etRequestCode;
    private RequestCodeModel codeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_code);
        initView();
        codeModel = new RequestCodeModel(this);
    }

    /**
     * Needed because View.setBackground below only exists from API 16 (Jelly Bean).
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.user_top_view_title);
        etRequestCode = (EditText) findViewById(R.id.et_request_code);
        findViewById(R.id.ll_request_code).setOnClickListener(this);
        Button user_next = (Button) findViewById(R.id.user_next);
        user_next.setOnClickListener(this);
        // GradientDrawable.setCornerRadius takes pixels, so this is 8 px and not 8 dp; the corners
        // look smaller on dense screens.
        int roundRadius = 8; // 圆角半径
        int fillColor = ThemeCenter.getInstance().getPrimaryColor();//内部填充颜色
        GradientDrawable gd = new GradientDrawable();//创建drawable
        gd.setColor(fillColor);
        gd.setCornerRadius(roundRadius);
        user_next.setBackground(gd);
        mTitle.setText("邀请码");
    }

    @Override
    public void onClick(View v) {
        // The text is read on every click, but only the next button uses it.
        String code = etRequestCode.getText().toString().trim();
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            case R.id.user_next://输入码
                // Only codes of exactly 3 or 6 characters after trimming pass. For example,
                // "12345" shows the toast and sends no request.
                if (code.length() != 6 && code.length() != 3) {
                    ToastUtil.toastShow(this, "请输入正确的邀请码");
                    return;
                }
                codeModel.getCode(this, code);//点击下一步执行
                break;
            case R.id.ll_request_code:
                Intent intent = new Intent(this, UserRegisterActivity.class);
                // The skip row still sends the "code" extra, so registration always receives one,
                // here as an empty string.
                intent.putExtra("code", "");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // This compares exact classes, so a subclass of RequestCodeApi would not match.
        if (api.getClass() == RequestCodeApi.class) {
            Intent intent = new Intent(this, UserRegisterActivity.class);
            // The code passed on is RequestCodeModel's static field, not the text in the box.
            intent.putExtra("code", RequestCodeModel.code);
            startActivity(intent);
        }
    }
}
