package module.tradecore.adapter;

import android.content.Context;

import java.util.ArrayList;

import module.home.adapter.GoodsHomeListAdapter;

import brarilia.protocol.PRODUCT;

/**
 * Rows of a goods list (category, brand, shop, search, related goods): the same rows as the home
 * goods list, a tap opening the product page.
 */
public class GoodsListAdapter extends GoodsHomeListAdapter {

    public GoodsListAdapter(Context context, ArrayList<PRODUCT> list) {
        super(context, list);
    }
}
