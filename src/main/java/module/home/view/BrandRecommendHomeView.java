/*
 * Shows a titled grid of recommended brands whose header row opens the full brand list. The owner
 * pushes brands through bindData, which hides the whole view for an empty list and otherwise
 * creates the grid adapter once and then reuses it. Title size, title colour and the more icon
 * come from the ThemeCenter singleton when inflation finishes.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.NoScrollGridView;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.BrandRecommendHomeAdapter;
import module.tradecore.activity.RecommendBrandListActivity;

import brarilia.protocol.BRAND;

public class BrandRecommendHomeView extends LinearLayout implements HttpApiResponse,
        View.OnClickListener {

    private Context mContext;

    private RelativeLayout mTopView;

    private TextView mTitle;

    private ImageView mMore;

    private NoScrollGridView mGirdView;

    private BrandRecommendHomeAdapter mBrandRecommendHomeAdapter;

    private ArrayList<BRAND> mBrands;

    public BrandRecommendHomeView(Context context) {
        this(context, null);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandRecommendHomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        mTopView = (RelativeLayout) findViewById(R.id.brand_recommend_home_top);
        mTitle = (TextView) findViewById(R.id.brand_recommend_home_title);
        mMore = (ImageView) findViewById(R.id.brand_recommend_home_image);
        mGirdView = (NoScrollGridView) findViewById(R.id.brand_recommend_home_gridview);
        // Only the header row gets this listener; onClick matches its id.
        mTopView.setOnClickListener(this);

        // 主题样式
        mTitle.setTextSize(ThemeCenter.getInstance().getH2Size());
        mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());
        mMore.setImageBitmap(ThemeCenter.getInstance().getMoreIcon());
    }

    public void bindData(ArrayList<BRAND> brands) {
        mBrands = brands;
        // An empty list hides the view but leaves the adapter's previous data in place.
        if (mBrands.size() > 0) {
            setVisibility(View.VISIBLE);
            if (mBrandRecommendHomeAdapter == null) {
                mBrandRecommendHomeAdapter = new BrandRecommendHomeAdapter(mContext, mBrands);
                mGirdView.setAdapter(mBrandRecommendHomeAdapter);
            } else {
                // Later calls swap the adapter's list field and notify it, keeping the same
                // adapter on the grid.
                mBrandRecommendHomeAdapter.mBrands = mBrands;
                mBrandRecommendHomeAdapter.notifyDataSetChanged();
            }
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void OnHttpResponse(HttpApi httpApi) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.brand_recommend_home_top:
                Intent intent = new Intent(mContext, RecommendBrandListActivity.class);
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;
        }
    }
}
