/*
 * Shows a product's reviews in a pull-to-refresh list fed by a CommentModel. The product id comes
 * from the product JSON in the arguments. onRefresh and onLoadMore both ask the model for reviews
 * of every grade, with this fragment as the listener. OnHttpResponse then stops the list's
 * spinners, redraws CommentAdapter from the model's reviews list, and sets the empty text and the
 * load-more footer from the model's more flag.
 */
package module.tradecore.goodsDetailNew;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.TimeUtil;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.CommentModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;
import brarilia.protocol.EcReviewProductListApi;
import brarilia.protocol.PRODUCT;
import brarilia.protocol.REVIEW;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * The product page's third tab: the product's reviews, newest first, page by page.
 */
public class GoodsCommentFragment extends Fragment implements HttpApiResponse, IXListViewListener {

    /**
     * Argument key under which getInstance stores the product JSON that onCreateView parses.
     */
    private static final String PRODUCT_JSON = "product_json";

    /**
     * Id of the parsed product; it keeps PRODUCT's default if the JSON cannot be parsed, because
     * the exception is only printed.
     */
    private String mProductId;
    private CommentModel mCommentModel;
    private XListView mListView;
    private TextView mEmpty;
    private CommentAdapter mAdapter;

    /**
     * Use this instead of the constructor: the JSON rides in the arguments Bundle, which outlives
     * a recreation of the fragment.
     */
    public static GoodsCommentFragment getInstance(String productJson) {
        GoodsCommentFragment fragment = new GoodsCommentFragment();
        Bundle args = new Bundle();
        args.putString(PRODUCT_JSON, productJson);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_comment, container, false);
        PRODUCT product = new PRODUCT();
        try {
            product.fromJson(new JSONObject(getArguments().getString(PRODUCT_JSON)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mProductId = product.id;
        mEmpty = (TextView) view.findViewById(R.id.goods_comment_empty);
        mListView = (XListView) view.findViewById(R.id.goods_comment_list);
        // The model holds the reviews the adapter reads, so the adapter must exist and be set
        // before the refresh below starts.
        mCommentModel = new CommentModel(getActivity());
        mAdapter = new CommentAdapter();
        mListView.setPullRefreshEnable(true);
        mListView.setXListViewListener(this, 0);
        mListView.setAdapter(mAdapter);
        // Puts the list into its header-refresh state at once; the listener registered just above
        // is this fragment, whose onRefresh asks the model for reviews.
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void onRefresh(int id) {
        mCommentModel.commentList(this, mProductId, ENUM_REVIEW_GRADE.ALL.value());
    }

    @Override
    public void onLoadMore(int id) {
        mCommentModel.commentListMore(this, mProductId, ENUM_REVIEW_GRADE.ALL.value());
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The class check ignores answers to other requests, and mListView is null until
        // onCreateView has run. Both spinners are stopped because a pull and a load-more both end
        // in this one callback.
        if (api.getClass() == EcReviewProductListApi.class && mListView != null) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mAdapter.notifyDataSetChanged();
            mEmpty.setVisibility(mCommentModel.reviews.size() == 0 ? View.VISIBLE : View.GONE);
            // more == 1 turns on the load-more footer; any other value hides it, as after the last
            // page.
            if (mCommentModel.more == 1) {
                mListView.setPullLoadEnable(true);
            } else {
                mListView.loadMoreHide();
            }
        }
    }

    /**
     * Reads straight from mCommentModel.reviews and keeps no list of its own, so only
     * notifyDataSetChanged in OnHttpResponse makes new reviews appear.
     */
    private class CommentAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCommentModel.reviews.size();
        }

        @Override
        public Object getItem(int position) {
            return mCommentModel.reviews.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list offers one and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.goods_comment_item, parent, false);
            }
            REVIEW review = mCommentModel.reviews.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.goods_comment_item_name);
            TextView grade = (TextView) convertView.findViewById(R.id.goods_comment_item_grade);
            TextView time = (TextView) convertView.findViewById(R.id.goods_comment_item_time);
            TextView content = (TextView) convertView.findViewById(R.id.goods_comment_item_content);
            // A null author or username gives an empty name rather than the text "null".
            name.setText(review.author == null || review.author.username == null ? "" : review.author.username);
            StringBuilder stars = new StringBuilder();
            // Five stars, filled up to the grade: grade 3 gives ★★★☆☆, a grade of 0 or below gives
            // five empty stars, and one above 5 gives five filled stars.
            for (int i = 1; i <= 5; i++) {
                stars.append(i <= review.grade ? "★" : "☆");
            }
            grade.setText(stars);
            grade.setTextColor(ThemeCenter.getInstance().getProminentColor());
            time.setText(TimeUtil.formatTime1(review.created_at));
            content.setText(review.content);
            return convertView;
        }
    }
}
