package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.home.fragment.ArticleFragment;

import uikit.component.ActivityUtils;

/**
 * 文章: hosts the article list; extras "article_id" and "title" name the article whose
 * sub-articles are listed (none: the top-level articles).
 */
public class ArticleActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(R.id.contentFrame) == null) {
            ArticleFragment fragment = ArticleFragment.getInstance(getIntent().getStringExtra(ArticleFragment.ARTICLE_ID),
                    getIntent().getStringExtra(ArticleFragment.TITLE));
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), fragment, R.id.contentFrame);
        }
    }
}
