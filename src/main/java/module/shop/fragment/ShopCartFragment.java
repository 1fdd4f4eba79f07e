/*
 * Shows the cart of one store, given by the shopId argument, with a total and a checkout button.
 * The list is fetched on every onStart. A row's add, subtract and delete buttons each send their
 * request through their own model. When any of those replies reaches OnHttpResponse the whole cart
 * is fetched again, so the screen shows the server's state rather than a local count. When
 * ShopMainActivity hosts the fragment, each list reply also updates that activity's cart number.
 */
package module.shop.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.chad.library.adapter.base.BaseQuickAdapter;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.shop.activity.ShopConfirmOrderActivity;
import module.shop.activity.ShopMainActivity;
import module.shop.adapter.ShopCartListAdapter;

import brarilia.model.ShopCartAddModel;
import brarilia.model.ShopCartDeleteModel;
import brarilia.model.ShopCartListModel;
import brarilia.model.ShopCartSubtractModel;
import brarilia.protocol.ShopCartAddApi;
import brarilia.protocol.ShopCartDeleteApi;
import brarilia.protocol.ShopCartListApi;
import brarilia.protocol.ShopCartListBean;
import brarilia.protocol.ShopCartSubtractApi;

/**
 * 门店购物车: the store cart on the server, amounts changed and goods removed there, the total, and
 * checkout. As a tab of ShopMainActivity (the default) it has no back button and keeps the tab
 * bar's badge in step; isFragment(false) is the standalone cart with a back button.
 */
public class ShopCartFragment extends Fragment implements HttpApiResponse, View.OnClickListener {

    /**
     * Argument key for the store; the checkout intent uses the same "shopId" string as its extra
     * name.
     */
    private static final String SHOP_ID = "shopId";

    /**
     * Defaults to tab mode. isFragment(false) must come before onCreateView, which is the only
     * place this is read.
     */
    private boolean isFragment = true;
    private String shopId;
    private RecyclerView recylerView;
    private TextView tvNull;
    private TextView tvTotleMoney;
    private View llPrice;
    private ShopCartListAdapter adapter;
    /**
     * One model per request type, each keeping its own reply; only the list model's bean is ever
     * read.
     */
    private ShopCartListModel shopCartListModel;
    private ShopCartAddModel shopCartAddModel;
    private ShopCartSubtractModel shopCartSubtractModel;
    private ShopCartDeleteModel shopCartDeleteModel;

    /**
     * Use this factory; onCreateView reads shopId from the arguments and would fail on a bare
     * instance.
     */
    public static ShopCartFragment getInstance(String shopId) {
        ShopCartFragment fragment = new ShopCartFragment();
        Bundle args = new Bundle();
        args.putString(SHOP_ID, shopId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * true: a tab of the store screen; false: the standalone cart screen.
     */
    public void isFragment(boolean isFragment) {
        this.isFragment = isFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_cart, container, false);
        shopId = getArguments().getString(SHOP_ID);
        View back = view.findViewById(R.id.user_top_view_back);
        back.setVisibility(isFragment ? View.GONE : View.VISIBLE);
        // Wired even in tab mode, where the button is gone.
        back.setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);
        tvNull = (TextView) view.findViewById(R.id.tv_null);
        tvTotleMoney = (TextView) view.findViewById(R.id.tv_totle_money);
        llPrice = view.findViewById(R.id.ll_price);
        recylerView = (RecyclerView) view.findViewById(R.id.recylerView);
        recylerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShopCartListAdapter(getActivity(), R.layout.item_shop_cart);
        recylerView.setAdapter(adapter);

        shopCartListModel = new ShopCartListModel(getActivity());
        shopCartAddModel = new ShopCartAddModel(getActivity());
        shopCartSubtractModel = new ShopCartSubtractModel(getActivity());
        shopCartDeleteModel = new ShopCartDeleteModel(getActivity());

        // Row buttons report here through BaseQuickAdapter's child clicks, which fire only for
        // views the adapter registers as child views.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ShopCartListBean.CartListBean.GoodsBean goods = (ShopCartListBean.CartListBean.GoodsBean) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.iv_subtract:
                        // Each button sends only the row's goods_id and store_id; the screen does
                        // not change until the reply triggers a reload.
                        shopCartSubtractModel.subtractGoods(ShopCartFragment.this, goods.goods_id, goods.store_id);
                        break;
                    case R.id.iv_add:
                        // Adds one unit; the amount is sent as the string "1".
                        shopCartAddModel.addGoods(ShopCartFragment.this, goods.goods_id, goods.store_id, "1");
                        break;
                    case R.id.iv_delete:
                        shopCartDeleteModel.deleteGoods(ShopCartFragment.this, goods.goods_id, goods.store_id);
                        break;
                }
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Fetched in onStart rather than in onCreateView so the cart is current again after
        // returning from checkout or another screen.
        shopCartListModel.getCartListData(this, shopId);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == ShopCartListApi.class) {
            ShopCartListBean bean = shopCartListModel.shopCartListBean;
            ArrayList<ShopCartListBean.CartListBean.GoodsBean> goods = bean.data.goods;
            // A null or empty goods list hides the list and the price bar and shows the empty
            // text.
            boolean empty = goods == null || goods.size() == 0;
            tvNull.setVisibility(empty ? View.VISIBLE : View.GONE);
            recylerView.setVisibility(empty ? View.GONE : View.VISIBLE);
            llPrice.setVisibility(empty ? View.GONE : View.VISIBLE);
            // The total is written even when the cart is empty, using whatever total_price the
            // server sent.
            tvTotleMoney.setText("合计：¥" + bean.data.total_price);
            adapter.setNewData(goods);
            // Only the store screen has a cart number; when another activity hosts the cart, this
            // step is skipped.
            if (getActivity() instanceof ShopMainActivity) {
                ((ShopMainActivity) getActivity()).setCartNumber(goods);
            }
        } else if (api.getClass() == ShopCartAddApi.class || api.getClass() == ShopCartSubtractApi.class
                || api.getClass() == ShopCartDeleteApi.class) {
            // No result is read from these replies. A full reload follows each one, which also
            // refreshes the total and the cart number.
            shopCartListModel.getCartListData(this, shopId);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.tv_ok://去结算
                // Checkout opens the order confirmation for this store; when the user comes back,
                // onStart reloads the cart.
                Intent intent = new Intent(getActivity(), ShopConfirmOrderActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
        }
    }
}
