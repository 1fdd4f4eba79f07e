/*
 * Keeps the cart's current checkout selection in shared mutable state reached through getInstance,
 * and limits it to goods from one shop at a time. The choice and unchoice methods, refreshCart and
 * modifyGoods update four structures together: an id-to-selected map for goods, one for shops, the
 * list of selected goods, and a parallel list of the attrs each good had when it was selected.
 * After a change these methods post an EventBus Message with what code 10067 so subscribers can
 * re-read the getters. clearSelect resets all of it, including the remembered shop id.
 */
package module.brarilia.model;

import android.os.Message;

import foundation.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import brarilia.protocol.CART_GOODS;
import brarilia.protocol.CART_GOODS_GROUP;
import brarilia.protocol.PRODUCT_ATTRIBUTE;

public class CartDataCenter {

    /**
     * Every constructor call overwrites this field, so getInstance returns the most recently built
     * CartDataCenter.
     */
    private static CartDataCenter instance = null;
    private Map<String, Boolean> mSelectionMap = new HashMap<>(); // <商品ID, 是否选中>
    private Map<String, Boolean> mSelectionShopMap = new HashMap<>(); // <商铺ID, 是否选中>
    /**
     * mGoodsList and mAttrsList stay index-aligned because every add or remove touches both at the
     * same position, and getSelectAttrsList relies on that.
     */
    private List<CART_GOODS> mGoodsList = new ArrayList<>();
    private List<String> mAttrsList = new ArrayList<>();
    /**
     * Id of the shop whose goods are selected. It is empty when nothing is selected, so the next
     * choiceGoods sees a shop change.
     */
    private String mShopId = "";

    public CartDataCenter() {
        instance = this;
    }

    /**
     * The first call builds an instance whose constructor stores itself in instance, so later
     * calls return that same object.
     */
    public static CartDataCenter getInstance() {
        if (instance == null) {
            return new CartDataCenter();
        }
        return instance;
    }

    public void choiceGoods(CART_GOODS goods, CART_GOODS_GROUP cart) {

        // Choosing a good from a different shop drops the whole previous selection, which keeps
        // every selected good in a single shop.
        if (!mShopId.equals(cart.shop.id)) {
            clearSelect();
        }
        mShopId = cart.shop.id;

        mSelectionMap.put(goods.id, true);
        // Removing an existing entry before adding avoids duplicates and moves a reselected good
        // to the end of both lists.
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (mGoodsList.get(i).id.equals(goods.id)) {
                mGoodsList.remove(i);
                mAttrsList.remove(i);
                break;
            }
        }
        mGoodsList.add(goods);
        mAttrsList.add(goods.attrs);
        // The shop counts as fully selected when the selection size equals the group's goods
        // count. For example, a group with 3 goods turns true when the third is chosen and false
        // before that.
        if (mGoodsList.size() == cart.goods.size()) {
            mSelectionShopMap.put(cart.shop.id, true);
        } else {
            mSelectionShopMap.put(cart.shop.id, false);
        }
        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    public void unChoiceGoods(CART_GOODS goods, CART_GOODS_GROUP cart) {
        // Unlike choiceGoods this does not compare shops; a good missing from the list only gets
        // its map entry set to false.
        mSelectionMap.put(goods.id, false);
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (mGoodsList.get(i).id.equals(goods.id)) {
                mGoodsList.remove(i);
                mAttrsList.remove(i);
                break;
            }
        }
        if (mGoodsList.size() == cart.goods.size()) {
            mSelectionShopMap.put(cart.shop.id, true);
        } else {
            mSelectionShopMap.put(cart.shop.id, false);
        }
        // Deselecting the last good resets everything, including the shop flag just written and
        // mShopId.
        if (mGoodsList.size() == 0) {
            clearSelect();
        }
        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    /**
     * Changes the amount on the stored selected object. A good that is not selected is ignored and
     * no event is posted.
     */
    public void modifyGoods(CART_GOODS goods, int count) {
        for (int i = 0; i < mGoodsList.size(); i++) {
            if (mGoodsList.get(i).id.equals(goods.id)) {
                mGoodsList.get(i).amount = count;
                Message msg = new Message();
                msg.what = 10067;
                EventBus.getDefault().post(msg);
                break;
            }
        }
    }

    public void refreshCart(List<CART_GOODS_GROUP> cart) {
        // Flattens the goods of all groups into one list for the matching below.
        List<CART_GOODS> goods=new ArrayList<>();
        for (int i = 0; i < cart.size(); i++) {
            for (int j = 0; j < cart.get(i).goods.size(); j++) {
                goods.add(cart.get(i).goods.get(j));
            }

            // Only the currently selected shop's flag is recomputed; entries for other shops are
            // left as they were.
            if (mShopId.equals(cart.get(i).shop.id)) {
                if (mGoodsList.size() == cart.get(i).goods.size()) {
                    mSelectionShopMap.put(cart.get(i).shop.id, true);
                } else {
                    mSelectionShopMap.put(cart.get(i).shop.id, false);
                }
            }
        }

        for (int j=0;j<goods.size();j++){
            for (int i = 0; i< mGoodsList.size(); i++) {
                // The first selected entry with a matching id ends the search. Its fields are
                // refreshed only when the attrs match too, so mAttrsList stays in step with the
                // goods list; attr_stock comes from the product's inventory_number.
                if (mGoodsList.get(i).id.equals(goods.get(j).id)) {
                    if (mGoodsList.get(i).attrs.equals(goods.get(j).attrs)) {
                        mGoodsList.get(i).amount = goods.get(j).amount;
                        mGoodsList.get(i).id = goods.get(j).id;
                        mGoodsList.get(i).product = goods.get(j).product;
                        mGoodsList.get(i).property = goods.get(j).property;
                        mGoodsList.get(i).attrs = goods.get(j).attrs;
                        mGoodsList.get(i).attr_stock =goods.get(j).product.inventory_number;
                        mGoodsList.get(i).price = goods.get(j).price;
                    }
                    break;
                }
            }
        }
        // No event is posted when nothing is selected.
        if (mGoodsList.size() > 0) {
            Message msg = new Message();
            msg.what = 10067;
            EventBus.getDefault().post(msg);
        }
    }

    public void choiceShop(CART_GOODS_GROUP cart) {
        // Selecting a whole shop replaces any earlier selection, then adds every good of the group
        // in order.
        clearSelect();

        mShopId = cart.shop.id;
        mSelectionShopMap.put(cart.shop.id, true);
        for (int i = 0; i < cart.goods.size(); i++) {
            mSelectionMap.put(cart.goods.get(i).id, true);
            mGoodsList.add(cart.goods.get(i));
            mAttrsList.add(cart.goods.get(i).attrs);
        }

        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    public void unChoiceShop() {
        clearSelect();
        Message msg = new Message();
        msg.what = 10067;
        EventBus.getDefault().post(msg);
    }

    /**
     * These getters return the live internal collections, so a caller that modifies them changes
     * this state directly.
     */
    public Map<String, Boolean> getSelectMap() {
        return mSelectionMap;
    }

    public Map<String, Boolean> getSelectShopMap() {
        return mSelectionShopMap;
    }

    public List<CART_GOODS> getSelectGoodsList() {
        return mGoodsList;
    }

    /**
     * Builds attributes from each selected good's current attrs, whereas getSelectAttrsList uses
     * the attrs stored at selection time; both set only id.
     */
    public List<PRODUCT_ATTRIBUTE> getGoodsAttrsList() {
        List<PRODUCT_ATTRIBUTE> goodsAttrs = new ArrayList<>();
        for (int i = 0; i < mGoodsList.size(); i++) {
            PRODUCT_ATTRIBUTE productAttribute = new PRODUCT_ATTRIBUTE();
            productAttribute.id = mGoodsList.get(i).attrs;
            goodsAttrs.add(productAttribute);
        }

        return goodsAttrs;
    }

    public List<PRODUCT_ATTRIBUTE> getSelectAttrsList() {
        List<PRODUCT_ATTRIBUTE> mAttr = new ArrayList<>();
        for (int i = 0; i < mAttrsList.size(); i++) {
            PRODUCT_ATTRIBUTE attribute = new PRODUCT_ATTRIBUTE();
            attribute.id = mAttrsList.get(i);
            mAttr.add(attribute);
        }
        return mAttr;
    }

    public String getShopId() {
        return mShopId;
    }

    public void clearSelect() {
        mSelectionMap.clear();
        mSelectionShopMap.clear();
        mGoodsList.clear();
        mAttrsList.clear();
        mShopId = "";
    }
}
