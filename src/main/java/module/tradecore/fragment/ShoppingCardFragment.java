/*
 * Shows the server-side cart as a flat list of shop header rows and goods rows, rebuilt from
 * CartInfoModel after every cart fetch. onResume fetches the cart when the user is logged in;
 * otherwise it clears the cart and shows the sign-in prompt. Amount changes and deletions go
 * through CartUpdateModel and CartDeleteModel, and their responses post event 10067 and fetch the
 * cart again. The choice of goods lives in CartDataCenter, and event 10067 redraws the check marks
 * and the chosen total and count at the bottom.
 */
package module.tradecore.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.eventbus.EventBus;
import foundation.helper.Utils;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import module.brarilia.model.CartDataCenter;
import module.tradecore.activity.OrderConfirmActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.model.CartDeleteModel;
import brarilia.model.CartInfoModel;
import brarilia.model.CartUpdateModel;
import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.EcCartDeleteApi;
import brarilia.protocol.EcCartGetApi;
import brarilia.protocol.EcCartUpdateApi;

import uikit.component.BaseFragment;
import uikit.component.MyDialog;
import uikit.component.ToastUtil;

/**
 * 购物车: the cart as the server holds it, grouped by shop. Goods are chosen for checkout in one
 * shop at a time (CartDataCenter); amounts and removals go to the server, and every change of the
 * cart posts 10067 so the cart badge follows.
 */
public class ShoppingCardFragment extends BaseFragment implements HttpApiResponse, View.OnClickListener {
    private ListView mListView;
    private View mEmpty, mBottom;
    private TextView mEmptyText, mTotal;
    private Button mEmptyButton, mCheckout;
    private CartAdapter mAdapter;
    private CartInfoModel mCartInfoModel;
    private CartUpdateModel mCartUpdateModel;
    private CartDeleteModel mCartDeleteModel;
    /**
     * One row per shop followed by its goods: {group, null} for a shop, {group, goods} for goods.
     */
    private List<Object[]> mRows = new ArrayList<>();
    /**
     * The goods and amount of the last update sent. OnHttpResponse applies them to CartDataCenter
     * when EcCartUpdateApi answers.
     */
    private CART_GOODS mChangedGoods;
    private int mChangedAmount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cart_fragment_shopping_card, container, false);
        ImageView back = (ImageView) view.findViewById(R.id.user_top_view_back);
        TextView title = (TextView) view.findViewById(R.id.user_top_view_title);
        title.setText(R.string.cart_title);
        title.setTextColor(ThemeCenter.getInstance().getTextColor());
        back.setVisibility(mHasBack ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        mListView = (ListView) view.findViewById(R.id.cart_list);
        mEmpty = view.findViewById(R.id.cart_empty);
        mEmptyText = (TextView) view.findViewById(R.id.cart_empty_text);
        mEmptyButton = (Button) view.findViewById(R.id.cart_empty_button);
        mBottom = view.findViewById(R.id.cart_bottom);
        mTotal = (TextView) view.findViewById(R.id.cart_total);
        mCheckout = (Button) view.findViewById(R.id.cart_checkout);
        ((ImageView) view.findViewById(R.id.cart_empty_img)).setImageBitmap(ThemeCenter.getInstance().getCartIcon());
        mTotal.setTextColor(ThemeCenter.getInstance().getProminentColor());
        mEmptyButton.setOnClickListener(this);
        mCheckout.setOnClickListener(this);

        mCartInfoModel = new CartInfoModel(getActivity());
        mCartUpdateModel = new CartUpdateModel(getActivity());
        mCartDeleteModel = new CartDeleteModel(getActivity());
        mAdapter = new CartAdapter();
        mListView.setAdapter(mAdapter);
        // The check keeps the fragment from registering twice if its view is created again;
        // onDestroyView unregisters it.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart is fetched on every resume so it matches the server after other screens change
        // it; the response is drawn in OnHttpResponse.
        if (SESSION.getInstance().getIsLogin()) {
            mCartInfoModel.info(this);
        } else {
            // When logged out, the model's cart is emptied locally so that showCart lands on the
            // sign-in prompt.
            mCartInfoModel.cart.clear();
            showCart();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void showCart() {
        // The rows are rebuilt from scratch each time. For example, shop A with 2 goods and shop B
        // with 1 give 5 rows: A, A's two goods, B, then B's one goods.
        mRows.clear();
        for (CART_GOODS_GROUP group : mCartInfoModel.cart) {
            mRows.add(new Object[]{group, null});
            for (CART_GOODS goods : group.goods) {
                mRows.add(new Object[]{group, goods});
            }
        }
        // An empty list covers both an empty cart and a logged-out user. The login state decides
        // whether the panel says the cart is empty or asks to sign in with a button.
        boolean empty = mRows.isEmpty();
        boolean login = SESSION.getInstance().getIsLogin();
        mEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        mListView.setVisibility(empty ? View.GONE : View.VISIBLE);
        mBottom.setVisibility(empty ? View.GONE : View.VISIBLE);
        mEmptyText.setText(login ? R.string.cart_empty : R.string.plase_signIn);
        mEmptyButton.setVisibility(login ? View.GONE : View.VISIBLE);
        mAdapter.notifyDataSetChanged();
        showTotal();
    }

    /**
     * The sum and count of the goods chosen for checkout.
     */
    private void showTotal() {
        // BigDecimal keeps the sum exact, and each price goes through Utils.formatBalance before
        // it is multiplied. For example, 2 chosen at 12.50 and 1 at 3 give a sum of 28 before
        // formatting and a count of 3, the count being the total of amounts, not of rows.
        BigDecimal total = BigDecimal.ZERO;
        int count = 0;
        for (CART_GOODS goods : CartDataCenter.getInstance().getSelectGoodsList()) {
            total = total.add(new BigDecimal(Utils.formatBalance(goods.price)).multiply(new BigDecimal(goods.amount)));
            count += goods.amount;
        }
        mTotal.setText(getString(R.string.a_total_of_three) + getString(R.string.RMB_one) + Utils.formatBalance(total.toPlainString()));
        mCheckout.setText(getString(R.string.cart_checkout) + getString(R.string.bracket_start) + count + getString(R.string.bracket_end));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                getActivity().finish();
                break;
            case R.id.cart_empty_button:
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
                break;
            case R.id.cart_checkout:
                // Checkout needs at least one chosen goods in CartDataCenter; otherwise it only
                // shows a toast.
                if (CartDataCenter.getInstance().getSelectGoodsList().isEmpty()) {
                    ToastUtil.toastShow(getActivity(), R.string.cart_choose_goods);
                } else {
                    startActivity(new Intent(getActivity(), OrderConfirmActivity.class));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcCartGetApi.class) {
            // Chosen goods take the amounts and prices the server now has.
            CartDataCenter.getInstance().refreshCart(mCartInfoModel.cart);
            showCart();
        } else if (api.getClass() == EcCartUpdateApi.class || api.getClass() == EcCartDeleteApi.class) {
            // Only an update changes the chosen goods' amount locally. For a deletion,
            // confirmDelete already unchose the goods before the request.
            if (api.getClass() == EcCartUpdateApi.class) {
                CartDataCenter.getInstance().modifyGoods(mChangedGoods, mChangedAmount);
            }
            // Posting 10067 lets every listener, this fragment included, redraw the choice and
            // total, while the fetch that follows rebuilds the rows from the server.
            Message msg = new Message();
            msg.what = 10067;
            EventBus.getDefault().post(msg);
            mCartInfoModel.info(this);
        }
    }

    public void onEvent(Object event) {
        Message msg = (Message) event;
        // The choice changed (CartDataCenter) or the cart did.
        if (msg.what == 10067 && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            showTotal();
        }
    }

    private void changeAmount(CART_GOODS goods, int amount) {
        // Bounds run from 1 to the goods' attr_stock, and nothing is sent outside them. With
        // attr_stock 3 and amount 3, plus asks for 4 and only shows the stock toast; minus at
        // amount 1 asks for 0 and shows the cannot-reduce toast.
        if (amount < 1) {
            ToastUtil.toastShow(getActivity(), R.string.the_goods_cant_minus);
        } else if (amount > goods.attr_stock) {
            ToastUtil.toastShow(getActivity(), R.string.product_stock_error);
        } else {
            mChangedGoods = goods;
            mChangedAmount = amount;
            // The shown amount is not changed here; it follows from the fetch that runs after the
            // server answers.
            mCartUpdateModel.update(this, goods.id, amount);
        }
    }

    private void confirmDelete(final CART_GOODS goods, final CART_GOODS_GROUP group) {
        final MyDialog dialog = new MyDialog(getActivity(), getString(R.string.cart_delete_ask));
        dialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A chosen goods is unchosen first, so CartDataCenter's choice and total drop it
                // before it leaves the cart.
                if (Boolean.TRUE.equals(CartDataCenter.getInstance().getSelectMap().get(goods.id))) {
                    CartDataCenter.getInstance().unChoiceGoods(goods, group);
                }
                mCartDeleteModel.delete(ShoppingCardFragment.this, goods.id);
            }
        });
        dialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Draws the shop and goods rows from mRows, reading the chosen state from CartDataCenter each
     * time a row is bound.
     */
    private class CartAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mRows.size();
        }

        @Override
        public Object getItem(int position) {
            return mRows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Two row kinds share one list, so two view types keep recycling from handing a goods view
         * to a shop row or the other way round.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 is a shop header, whose goods slot is null; type 1 is a goods row.
            return mRows.get(position)[1] == null ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final CART_GOODS_GROUP group = (CART_GOODS_GROUP) mRows.get(position)[0];
            final CART_GOODS goods = (CART_GOODS) mRows.get(position)[1];
            CartDataCenter cart = CartDataCenter.getInstance();
            if (goods == null) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_shop_item, parent, false);
                }
                // chosen is captured when the row is bound, and a click toggles from that value.
                // The value stays current only until the row is bound again, which
                // notifyDataSetChanged does.
                final boolean chosen = Boolean.TRUE.equals(cart.getSelectShopMap().get(group.shop.id));
                ImageView check = (ImageView) convertView.findViewById(R.id.cart_shop_check);
                check.setImageBitmap(chosen ? ThemeCenter.getInstance().getMultiSelectIcon() : ThemeCenter.getInstance().getUnChoiceIcon());
                ((TextView) convertView.findViewById(R.id.cart_shop_name)).setText(group.shop.name);
                check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (chosen) {
                            CartDataCenter.getInstance().unChoiceShop();
                        } else {
                            CartDataCenter.getInstance().choiceShop(group);
                        }
                    }
                });
                return convertView;
            }
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.cart_goods_item, parent, false);
            }
            final boolean chosen = Boolean.TRUE.equals(cart.getSelectMap().get(goods.id));
            ImageView check = (ImageView) convertView.findViewById(R.id.cart_goods_check);
            check.setImageBitmap(chosen ? ThemeCenter.getInstance().getMultiSelectIcon() : ThemeCenter.getInstance().getUnChoiceIcon());
            SimpleDraweeView image = (SimpleDraweeView) convertView.findViewById(R.id.cart_goods_image);
            // Falls back to the theme's default picture when the product has no photo or its first
            // photo is null.
            if (goods.product.photos.size() > 0 && goods.product.photos.get(0) != null) {
                image.setImageURI(Uri.parse(goods.product.photos.get(0).thumb));
            } else {
                image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            }
            TextView name = (TextView) convertView.findViewById(R.id.cart_goods_name);
            name.setText(goods.product.name);
            name.setTextColor(ThemeCenter.getInstance().getTextColor());
            TextView property = (TextView) convertView.findViewById(R.id.cart_goods_property);
            property.setText(goods.property);
            // An empty property string hides the property line.
            property.setVisibility(goods.property.length() > 0 ? View.VISIBLE : View.GONE);
            TextView price = (TextView) convertView.findViewById(R.id.cart_goods_price);
            price.setText(getString(R.string.RMB_one) + Utils.formatBalance(goods.price));
            price.setTextColor(ThemeCenter.getInstance().getProminentColor());
            ((TextView) convertView.findViewById(R.id.cart_goods_amount)).setText(String.valueOf(goods.amount));
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chosen) {
                        CartDataCenter.getInstance().unChoiceGoods(goods, group);
                    } else {
                        CartDataCenter.getInstance().choiceGoods(goods, group);
                    }
                }
            });
            convertView.findViewById(R.id.cart_goods_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both minus and plus go through changeAmount, which checks the bounds before
                    // anything is sent.
                    changeAmount(goods, goods.amount - 1);
                }
            });
            convertView.findViewById(R.id.cart_goods_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeAmount(goods, goods.amount + 1);
                }
            });
            convertView.findViewById(R.id.cart_goods_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion asks for confirmation first; nothing is sent if the dialog is
                    // cancelled.
                    confirmDelete(goods, group);
                }
            });
            return convertView;
        }
    }
}
