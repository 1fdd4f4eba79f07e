/*
 * Displays HTML rule text from the recommend_rule extra in a WebView under a bonus-rule title,
 * with a back button that finishes the activity.
 */
package module.user.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import uikit.component.BaseActivity;

public class RecommendRuleActivity extends BaseActivity implements View.OnClickListener {

	public static final String RECOMMEND_RULE = "recommend_rule";

	private ImageView mBack;
	private TextView mTitle;
	private WebView mText;
	private String mRule;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recommend_rule);
		mBack = (ImageView) findViewById(R.id.user_top_view_back);
		mTitle = (TextView) findViewById(R.id.user_top_view_title);
		mText = (WebView) findViewById(R.id.recommend_rule_text);
		mTitle.setText(R.string.bonus_rule);

		mBack.setOnClickListener(this);
		mRule = getIntent().getStringExtra(RECOMMEND_RULE);
		// A null base URL with the text/html type renders the extra as inline markup in UTF-8, so
		// callers pass HTML content rather than a URL.
		mText.loadDataWithBaseURL(null, mRule, "text/html", "UTF-8", null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_top_view_back:
			finish();
			break;
		}

	}
}
