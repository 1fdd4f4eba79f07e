/*
 * Binds a list of SHOP records to the rows of a list view. Each row is inflated once and then
 * reused. getView fills in the logo or the theme's default picture, the name in theme size and
 * colour, and a click handler that hands the shop id to TradeCore. The list must not be null,
 * since getCount reads its size.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.tradecore.TradeCore;

import brarilia.protocol.SHOP;

/**
 * Shop rows of a shop search: logo and name; a tap opens the shop's home.
 */
public class ShopsAdapter extends BaseAdapter {

    private Context mContext;
    public ArrayList<SHOP> list;

    public ShopsAdapter(Context context, ArrayList<SHOP> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.shops_item, parent, false);
        }
        final SHOP shop = list.get(position);
        SimpleDraweeView logo = (SimpleDraweeView) convertView.findViewById(R.id.shops_item_logo);
        TextView name = (TextView) convertView.findViewById(R.id.shops_item_name);
        // Both branches set the picture, so a reused row never keeps the previous shop's logo.
        if (shop.logo != null && shop.logo.thumb.length() > 0) {
            ImageLoaderUtils.getInstance().setImage(logo, shop.logo.thumb);
        } else {
            logo.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureIcon());
            logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        name.setText(shop.name);
        name.setTextSize(ThemeCenter.getInstance().getH3Size());
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        // Set again on every bind; the captured shop belongs to this position, so a reused row
        // opens the right shop.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeCore.getInstance().toShopHome(mContext, shop.id);
            }
        });
        return convertView;
    }
}
