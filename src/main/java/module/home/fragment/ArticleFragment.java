/*
 * Shows a list of articles loaded through ArticleModel under a title bar. The title comes from the
 * arguments, and the back button's visibility comes from mHasBack. The adapter is built over the
 * model's own articles list, so when the EcArticleListApi reply arrives the fragment only toggles
 * the empty view and calls notifyDataSetChanged. What a row does is up to ArticleAdapter.
 */
package module.home.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.adapter.ArticleAdapter;

import brarilia.model.ArticleModel;
import brarilia.protocol.EcArticleListApi;

import uikit.component.BaseFragment;

/**
 * 文章: the articles under one article (the top-level ones when no id is given). A row with
 * sub-articles opens their list, any other row its page.
 */
public class ArticleFragment extends BaseFragment implements HttpApiResponse {

    public static final String ARTICLE_ID = "article_id";
    public static final String TITLE = "title";

    /**
     * Null until onCreateView runs; OnHttpResponse checks it so a reply that comes before the view
     * exists is ignored.
     */
    private View mEmpty;
    private ArticleModel mArticleModel;
    private ArticleAdapter mAdapter;

    /**
     * The list of the article with the given id and title; a null id lists the top-level articles.
     */
    public static ArticleFragment getInstance(String articleId, String title) {
        ArticleFragment fragment = new ArticleFragment();
        Bundle args = new Bundle();
        args.putString(ARTICLE_ID, articleId);
        args.putString(TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        // Without arguments both values are null, which gives the top-level list under the default
        // title set below.
        String articleId = getArguments() == null ? null : getArguments().getString(ARTICLE_ID);
        String title = getArguments() == null ? null : getArguments().getString(TITLE);
        TextView back = (TextView) view.findViewById(R.id.title_bar_back);
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        ((TextView) view.findViewById(R.id.title_bar_title)).setText(title == null ? "文章" : title);
        mEmpty = view.findViewById(R.id.article_empty);
        ListView list = (ListView) view.findViewById(R.id.article_list);
        mArticleModel = new ArticleModel(getActivity());
        // The adapter gets the model's articles list itself, so it sees what the model loads once
        // it is notified.
        mAdapter = new ArticleAdapter(getActivity(), mArticleModel.articles);
        list.setAdapter(mAdapter);
        // The request is sent only after the adapter is attached, so the reply always finds
        // mAdapter set.
        mArticleModel.article(this, articleId, null);
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcArticleListApi.class && mEmpty != null) {
            // The empty view shows when the reply leaves zero articles, for example an article
            // with no sub-articles.
            mEmpty.setVisibility(mArticleModel.articles.size() == 0 ? View.VISIBLE : View.GONE);
            mAdapter.notifyDataSetChanged();
        }
    }
}
