/*
 * Static helpers that fill views from a PRODUCT, shared by the product views; each caller passes
 * its own Fragment for strings and for starting activities. showPhotos wires a pager of product
 * photos, each of which opens ImagesDetailActivity. showPrice and showSales write the price and
 * count lines. specText builds the option line from the product's properties and the chosen
 * attachments.
 */
package module.tradecore.goodsDetailNew;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import foundation.helper.Utils;

import java.util.List;

import module.ImageLoaderUtils;
import module.tradecore.activity.ImagesDetailActivity;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;

/**
 * What the one-page product view (GoodsDetailFragment) and the product page's first tab
 * (GoodsInfoFragment) show alike: the photos, the price, the sales and review lines and the chosen
 * options.
 */
public class ProductViews {

    /**
     * The photos in the pager with "n / total" beside them; a photo tapped opens them all full size.
     */
    public static void showPhotos(Fragment fragment, ViewPager pager, final TextView photoNum, final PRODUCT product) {
        pager.setAdapter(new PhotoAdapter(fragment, product));
        // With no photos the counter is blank; with three photos it starts at "1 / 3".
        photoNum.setText(product.photos.size() > 0 ? "1 / " + product.photos.size() : "");
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // Pages count from 0, so the label adds 1: position 2 of 3 reads "3 / 3".
            @Override
            public void onPageSelected(int position) {
                photoNum.setText((position + 1) + " / " + product.photos.size());
            }
        });
    }

    /**
     * The current price, and the list price when it differs.
     */
    public static void showPrice(Fragment fragment, TextView price, TextView marketPrice, PRODUCT product) {
        // A null or empty current_price falls back to price. With current_price "88" and price
        // "99", 88 shows here and 99 as the list price; with no current_price both would be 99 and
        // the list price is hidden.
        String current = product.current_price != null && product.current_price.length() > 0 ? product.current_price : product.price;
        price.setText(fragment.getString(R.string.RMB_one) + Utils.formatBalance(current));
        // The list price is hidden when the raw strings are equal; the comparison is made before
        // formatting.
        if (product.price != null && !product.price.equals(current)) {
            marketPrice.setText(fragment.getString(R.string.RMB_one) + Utils.formatBalance(product.price));
            marketPrice.setVisibility(View.VISIBLE);
        } else {
            marketPrice.setVisibility(View.GONE);
        }
    }

    /**
     * The sales and stock line, and the review count with the rate of good reviews.
     */
    public static void showSales(Fragment fragment, TextView sales, TextView comment, PRODUCT product) {
        sales.setText(fragment.getString(R.string.account_sales) + product.sales_count + "    库存" + product.good_stock + "件");
        // A null review_rate shows nothing after the label instead of "null".
        comment.setText("评价(" + product.comment_count + ")    好评率 " + (product.review_rate == null ? "" : product.review_rate));
    }

    /**
     * "请选择 颜色 尺码" until every option is chosen, then the choice and the amount.
     */
    public static String specText(PRODUCT product, List<PRODUCT_SELECT_ATTACHMENT> selects, int count) {
        StringBuilder chosen = new StringBuilder();
        StringBuilder missing = new StringBuilder();
        // Walks the product's properties in their order, so the text follows that order, not the
        // order of the selects.
        for (PRODUCT_PROPERTY property : product.properties) {
            PRODUCT_SELECT_ATTACHMENT select = null;
            // There is no break, so when two selects share a property id the last one wins; a
            // property with a null id never matches.
            for (PRODUCT_SELECT_ATTACHMENT s : selects) {
                if (property.id != null && property.id.equals(s.propertiesId)) {
                    select = s;
                }
            }
            if (select == null) {
                missing.append(" ").append(property.name);
            } else {
                chosen.append(select.attribute.attr_name).append(" ");
            }
        }
        // Properties 颜色 and 尺码 with only 颜色 chosen give "请选择 尺码". Both chosen as 红 and L with
        // count 2 give "已选：红 L ×2". A product with no properties gives "已选：×" followed by the
        // count.
        return missing.length() > 0 ? "请选择" + missing : "已选：" + chosen + "×" + count;
    }

    private static class PhotoAdapter extends PagerAdapter {

        private final Fragment mFragment;
        private final PRODUCT mProduct;

        PhotoAdapter(Fragment fragment, PRODUCT product) {
            mFragment = fragment;
            mProduct = product;
        }

        @Override
        public int getCount() {
            return mProduct.photos.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Each page is a new image view that also serves as its own key, which is why
         * isViewFromObject compares them directly and destroyItem removes the object.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            SimpleDraweeView image = new SimpleDraweeView(container.getContext());
            image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            // Loads the large size of the photo at this position, fitted inside the page.
            ImageLoaderUtils.getInstance().setImage(image, mProduct.photos.get(position).large);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mFragment.getActivity(), ImagesDetailActivity.class);
                    // The whole photo list and the tapped position go to the viewer, so it opens
                    // on the photo that was tapped.
                    intent.putExtra(ImagesDetailActivity.IMAGES, mProduct.photos);
                    intent.putExtra(ImagesDetailActivity.POSITION, position);
                    mFragment.startActivity(intent);
                }
            });
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return image;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
