/*
 * Two-pane category picker. bindData asks ProductCategoryModel for the top categories; for the
 * whole shop it first fills the panes from the cached reply. The model's reply arrives in
 * OnHttpResponse. Both paths go through showCategories, which replaces mCategories, keeps the
 * chosen index in range and rebuilds mChildren through showChildren. The two adapters read those
 * lists directly, so every change to them is followed by notifyDataSetChanged. A tap on the left
 * pane changes the selection, and a tap on the right pane opens GoodsListActivity.
 */
package module.brarilia.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.AppDataCenter;
import appcore.model.ThemeCenter;
import appcore.utility.UserAppConst;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.activity.GoodsListActivity;

import org.json.JSONException;
import org.json.JSONObject;

import brarilia.model.ProductCategoryModel;
import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;
import brarilia.protocol.EcCategoryListResponse;

/**
 * Category browser: the top categories on the left, the sub-categories of the chosen one on the
 * right. A sub-category opens its goods list. bindData(null) shows the whole shop's categories
 * (cached ones first), bindData(shopId) those of one shop.
 */
public class GoodsCategoryView extends LinearLayout implements HttpApiResponse, AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView mMainList;
    private GridView mChildGrid;
    private TextView mEmpty;
    private ProductCategoryModel mCategoryModel;
    /**
     * Top categories shown on the left; filled in place and never reassigned, because MainAdapter
     * reads this list.
     */
    private ArrayList<CATEGORY> mCategories = new ArrayList<>();
    /**
     * What the grid shows: the sub-categories of mCategories[mSelected], or that category alone.
     */
    private ArrayList<CATEGORY> mChildren = new ArrayList<>();
    private MainAdapter mMainAdapter;
    private ChildAdapter mChildAdapter;
    /**
     * Index into mCategories of the highlighted category; starts at 0 and survives reloads while
     * it is still in range.
     */
    private int mSelected;
    /**
     * Null for the whole shop; otherwise it is passed on to the goods list.
     */
    private String mShopId;

    public GoodsCategoryView(Context context) {
        super(context);
        init(context);
    }

    public GoodsCategoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GoodsCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.goods_category_view, this);
        mMainList = (ListView) findViewById(R.id.goods_category_main_list);
        mChildGrid = (GridView) findViewById(R.id.goods_category_child_grid);
        mEmpty = (TextView) findViewById(R.id.goods_category_empty);
        mMainAdapter = new MainAdapter();
        // ChildAdapter reads mContext while it is being built, so mContext must be set before this
        // line.
        mChildAdapter = new ChildAdapter();
        mMainList.setAdapter(mMainAdapter);
        mChildGrid.setAdapter(mChildAdapter);
        // One listener serves both panes; onItemClick tells them apart by parent.
        mMainList.setOnItemClickListener(this);
        mChildGrid.setOnItemClickListener(this);
    }

    public void bindData(String shopId) {
        mShopId = shopId;
        // The cache holds only whole-shop categories, so a single shop's view waits for the
        // network.
        if (shopId == null) {
            readCache();
        }
        // Created once and reused across calls; OnHttpResponse reads its mainCategories.
        if (mCategoryModel == null) {
            mCategoryModel = new ProductCategoryModel(mContext);
        }
        mCategoryModel.getMainGoods(this, shopId, null);
    }

    /**
     * The last whole-shop category reply, kept by ProductCategoryModel.
     */
    private void readCache() {
        String cache = AppDataCenter.getInstance().getProductCategory();
        if (!TextUtils.isEmpty(cache)) {
            try {
                EcCategoryListResponse response = new EcCategoryListResponse();
                response.fromJson(new JSONObject(cache));
                showCategories(response.categories);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Only the category-list reply is handled; replies are told apart by their Api class.
        if (api.getClass() == EcCategoryListApi.class) {
            showCategories(mCategoryModel.mainCategories);
        }
    }

    private void showCategories(ArrayList<CATEGORY> categories) {
        mCategories.clear();
        mCategories.addAll(categories);
        // Keeps the choice when it still fits; for example, index 2 stays when 5 categories arrive
        // but falls back to 0 when only 2 arrive.
        if (mSelected >= mCategories.size()) {
            mSelected = 0;
        }
        // The empty text shows only when no top category came back.
        mEmpty.setVisibility(mCategories.size() > 0 ? View.GONE : View.VISIBLE);
        mMainAdapter.notifyDataSetChanged();
        showChildren();
    }

    /**
     * A top category without sub-categories is offered itself.
     */
    private void showChildren() {
        mChildren.clear();
        // With no categories the grid is left empty rather than reading index mSelected.
        if (mCategories.size() > 0) {
            CATEGORY main = mCategories.get(mSelected);
            if (main.categories.size() > 0) {
                mChildren.addAll(main.categories);
            } else {
                mChildren.add(main);
            }
        }
        mChildAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mMainList) {
            mSelected = position;
            // Redrawn so the highlight moves to the newly chosen row.
            mMainAdapter.notifyDataSetChanged();
            showChildren();
        } else {
            // The position indexes mChildren, which may hold the top category itself when it has
            // no sub-categories.
            CATEGORY category = mChildren.get(position);
            Intent intent = new Intent(mContext, GoodsListActivity.class);
            intent.putExtra(GoodsListActivity.CATEGORY_ID, category.id);
            intent.putExtra(GoodsListActivity.TITLE, category.name);
            if (mShopId != null) {
                intent.putExtra(GoodsListActivity.SHOP_ID, mShopId);
            }
            // The context must be an Activity, since the transition is set right after this
            // through a cast.
            mContext.startActivity(intent);
            ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    /**
     * register needs the public onEvent below or it throws IllegalArgumentException; the
     * isregister check makes repeated calls harmless.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * The bus keeps a reference to this view until this runs.
     */
    public void unregisterEventBus() {
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * No event of the app concerns the category tree yet.
     */
    public void onEvent(Object event) {
    }

    /**
     * Left-pane rows: the names in mCategories, with the row at mSelected highlighted.
     */
    private class MainAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return mCategories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused; every property is set again below, so no state
            // carries over.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_category_main_item, parent, false);
            }
            TextView name = (TextView) convertView.findViewById(R.id.goods_category_main_item_name);
            name.setText(mCategories.get(position).name);
            name.setTextSize(ThemeCenter.getInstance().getH4Size());
            // the chosen category: theme colour on white; the others: text colour on grey
            if (position == mSelected) {
                name.setTextColor(ThemeCenter.getInstance().getPrimaryColor());
                convertView.setBackgroundColor(ThemeCenter.getInstance().getWhiteColor());
            } else {
                name.setTextColor(ThemeCenter.getInstance().getTextColor());
                convertView.setBackgroundColor(ThemeCenter.getInstance().getDisabledLightColor());
            }
            return convertView;
        }
    }

    private class ChildAdapter extends BaseAdapter {

        /**
         * Opened once when the adapter is built; the "isHD" flag in it picks the picture size for
         * each row.
         */
        private SharedPreferences shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, 0);

        @Override
        public int getCount() {
            return mChildren.size();
        }

        @Override
        public Object getItem(int position) {
            return mChildren.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_category_child_item, parent, false);
            }
            SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.goods_category_child_item_image);
            TextView name = (TextView) convertView.findViewById(R.id.goods_category_child_item_name);
            CATEGORY category = mChildren.get(position);
            String url = null;
            if (category.photo != null) {
                // isHD defaults to true, so the large picture is used unless false has been
                // stored.
                url = shared.getBoolean("isHD", true) ? category.photo.large : category.photo.thumb;
            }
            // An absent or empty url falls back to the theme's default picture, centred inside the
            // view.
            if (url != null && url.length() > 0) {
                ImageLoaderUtils.getInstance().setImage(image, url);
            } else {
                image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            name.setText(category.name);
            name.setTextSize(ThemeCenter.getInstance().getH5Size());
            name.setTextColor(ThemeCenter.getInstance().getTextColor());
            return convertView;
        }
    }
}
