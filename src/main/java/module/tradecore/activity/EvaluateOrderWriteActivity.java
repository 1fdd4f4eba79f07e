/*
 * Lets the user write or edit the text of one review and hands it back to the calling screen. The
 * caller passes a position and, optionally, earlier text as extras, and that text fills the field.
 * On confirm, the trimmed text goes back together with the same position under result code
 * RESPONSECODE1, so the caller can match it to the item it came from. Empty text is refused with a
 * toast, and the screen stays open.
 */
package module.tradecore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.BaseActivity;
import uikit.component.ToastUtil;

/**
 * @ClassName EvaluateOrderWriteActivity
 * @Description 评价订单写评价页面
 */
public class EvaluateOrderWriteActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mSure;

    private EditText mContent;
    private String evaluateContent;
    /**
     * Index passed in by the caller, 0 when the extra is absent; it is only echoed back in the
     * result and is not read for anything else here.
     */
    private int mPosition;

    /**
     * Result code passed to setResult on confirm, in place of RESULT_OK.
     */
    public static final int RESPONSECODE1 = 20;
    public static final String POSITION="position";
    public static final String CONTENT="content";
    public static final String ORDER = "order";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_write);
        mPosition=getIntent().getIntExtra(POSITION,0);
        evaluateContent=getIntent().getStringExtra(CONTENT);
        initView();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.user_top_view_back);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mSure = (TextView) findViewById(R.id.user_top_view_right);
        mContent = (EditText) findViewById(R.id.evaluate_content);

        mBack.setOnClickListener(this);
        mSure.setOnClickListener(this);
        mSure.setVisibility(View.VISIBLE);
        mSure.setText(R.string.confirm);
        if(evaluateContent!=null){
            mContent.setText(evaluateContent);
        }
        mTitle.setText(R.string.evaluate_goods);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                // Finishes without setResult, so the caller gets the default cancelled result with
                // no content or position.
                finish();
                break;
            case R.id.user_top_view_right://确定
                // Trimming makes input of only spaces count as empty, which shows the toast
                // instead of returning.
                String content=mContent.getText().toString().trim();
                if(TextUtils.isEmpty(content)){
                    ToastUtil.toastShow(this, "写点什么吧");
                }else {
                    Intent mIntent=new Intent();
                    mIntent.putExtra(CONTENT,content);
                    mIntent.putExtra(POSITION,mPosition);
                    setResult(RESPONSECODE1,mIntent);
                    finish();
                }
                break;

        }
    }


}
