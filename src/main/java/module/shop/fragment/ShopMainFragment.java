/*
 * Shows one store's home page. onCreateView builds a header (store info, ad card and a horizontal
 * category strip) and attaches it to a two-column goods grid. onStart sends two requests, one for
 * the store info and one for its ads, categories and goods. OnHttpResponse routes each reply by
 * its api class, filling only the header for the first and only the card and lists for the second.
 * storeId comes from getInstance's arguments and goes along with every screen opened from here.
 */
package module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.view.CardClassView;
import module.shop.activity.ShopGoodsClassifyActivity;
import module.shop.activity.ShopGoodsDetailActivity;
import module.shop.adapter.ShopMainClassAdapter;
import module.shop.adapter.ShopMainGoodsAdapter;

import brarilia.model.ShopMainGoodsModel;
import brarilia.model.ShopMainModel;
import brarilia.protocol.ProductBean;
import brarilia.protocol.ShopBean;
import brarilia.protocol.ShopMainApi;
import brarilia.protocol.ShopMainGoodsApi;
import brarilia.protocol.ShopMainGoodsBean;
import brarilia.protocol.TitleClassBean;

/**
 * 门店首页: the store (name, address, phone, picture), its ads, its categories and its goods. Both
 * are loaded again on every onStart, which ShopMainActivity also calls when the tab comes back.
 */
public class ShopMainFragment extends Fragment implements HttpApiResponse {

    private static final String STORE_ID = "store_id";

    private String storeId;
    private ShopMainModel shopMainModel;
    private ShopMainGoodsModel shopMainGoodsModel;
    private ShopMainGoodsAdapter goodsAdapter;
    private ShopMainClassAdapter classAdapter;

    private TextView tvTitle;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvTel;
    private SimpleDraweeView ivBackground;
    private CardClassView cardClass;
    private RecyclerView rvClass;

    public static ShopMainFragment getInstance(String id) {
        ShopMainFragment fragment = new ShopMainFragment();
        Bundle args = new Bundle();
        args.putString(STORE_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_main, container, false);
        // Read here, before onStart, which is the first place that sends it.
        storeId = getArguments().getString(STORE_ID);
        tvTitle = (TextView) view.findViewById(R.id.user_top_view_title);
        RecyclerView recylerView = (RecyclerView) view.findViewById(R.id.recylerView);

        // Inflated without a parent because it becomes the adapter's header view, not a child of
        // the container.
        View head = inflater.inflate(R.layout.head_shop_main, null);
        tvName = (TextView) head.findViewById(R.id.tv_name);
        tvAddress = (TextView) head.findViewById(R.id.tv_address);
        tvTel = (TextView) head.findViewById(R.id.tv_phone);
        ivBackground = (SimpleDraweeView) head.findViewById(R.id.iv_background);
        cardClass = (CardClassView) head.findViewById(R.id.card_class);
        rvClass = (RecyclerView) head.findViewById(R.id.rv_class);

        LinearLayoutManager classManager = new LinearLayoutManager(getActivity());
        classManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvClass.setLayoutManager(classManager);
        classAdapter = new ShopMainClassAdapter(R.layout.item_home_class);
        rvClass.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position 0 is "推荐", this page itself
                if (position != 0) {
                    // Items after position 0 come from the server's category_list, because the 推荐
                    // entry is put in front in OnHttpResponse. Their id is sent on as the category
                    // to open.
                    TitleClassBean item = (TitleClassBean) adapter.getItem(position);
                    Intent intent = new Intent(getActivity(), ShopGoodsClassifyActivity.class);
                    intent.putExtra("category_id", item.id);
                    intent.putExtra("store_id", storeId);
                    startActivity(intent);
                }
            }
        });

        // Two columns. The lookup below lets header rows span both columns.
        final GridLayoutManager goodsManager = new GridLayoutManager(getActivity(), 2);
        goodsAdapter = new ShopMainGoodsAdapter(getActivity(), R.layout.item_goods_classify_two);
        goodsManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions below the header count take the whole row, and each goods item takes
                // one column. With one header, position 0 spans 2 columns and positions 1 and 2
                // share the next row.
                return position < goodsAdapter.getHeaderLayoutCount() ? goodsManager.getSpanCount() : 1;
            }
        });
        recylerView.setLayoutManager(goodsManager);
        recylerView.setAdapter(goodsAdapter);
        // The header is added once and stays when setNewData later replaces the goods.
        goodsAdapter.addHeaderView(head);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ProductBean product = (ProductBean) adapter.getItem(position);
                Intent intent = new Intent(getActivity(), ShopGoodsDetailActivity.class);
                intent.putExtra(ShopGoodsDetailActivity.PRODUCT_ID, product.id);
                intent.putExtra("store_id", storeId);
                startActivity(intent);
                // The slide-in animation is applied right after the detail screen is started.
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        // The models are created here, after the views, so onStart always finds them.
        shopMainModel = new ShopMainModel(getActivity());
        shopMainGoodsModel = new ShopMainGoodsModel(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both requests go out on every start. Their replies may come in either order, since each
        // branch below touches only its own views.
        shopMainModel.getShopMainData(this, storeId);
        shopMainGoodsModel.getShopMainGoodsData(this, storeId);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // tvTitle is set in onCreateView, so a reply that arrives before the views exist is
        // ignored.
        if (tvTitle == null) {
            return;
        }
        if (api.getClass() == ShopMainApi.class) {
            // The store name fills both the title bar and the header.
            ShopBean shop = shopMainModel.bean.data;
            tvTitle.setText(shop.name);
            tvName.setText(shop.name);
            tvAddress.setText(shop.address);
            tvTel.setText(shop.tel);
            ImageLoaderUtils.getInstance().setImage(ivBackground, shop.background_url);
        } else if (api.getClass() == ShopMainGoodsApi.class) {
            ShopMainGoodsBean bean = shopMainGoodsModel.goodsBeanData;
            // The ad card is hidden when the list is null or empty.
            if (bean.ad_list != null && bean.ad_list.size() > 0) {
                cardClass.setVisibility(View.VISIBLE);
                cardClass.bindData(bean.ad_list);
            } else {
                cardClass.setVisibility(View.GONE);
            }
            ArrayList<TitleClassBean> classes = new ArrayList<>();
            TitleClassBean recommend = new TitleClassBean();
            // The "-1" id is never sent anywhere, because taps on position 0 are ignored.
            recommend.id = "-1";
            recommend.name = "推荐";
            classes.add(recommend);
            classes.addAll(bean.category_list);
            // The strip always has at least the 推荐 entry, even when the store has no categories.
            classAdapter.setNewData(classes);
            goodsAdapter.setNewData(bean.goods_list);
        }
    }
}
