/*
 * Builds one product option's value buttons from the option, its stock lines and the host screen's
 * current choice, rebuilding every child view on each bindData call. The Context must implement
 * Host: bindData reads the chosen values from it before drawing and hands every tap back to it, so
 * the host keeps the choice and calls bindData again to redraw. Each button's look is decided by
 * isChosen first and then inStock, so a chosen value stays highlighted even when no stock line
 * holds it.
 */
package module.brarilia.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.model.ThemeCenter;

import foundation.helper.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_ATTRIBUTE;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_ATTACHMENT;
import brarilia.protocol.PRODUCT_STOCK;

/**
 * One option of a product (e.g. 颜色) with its values as buttons, four to a row. The chosen value
 * is drawn in the theme colour; a value that no stock line with the other chosen values has in
 * store is greyed out and cannot be tapped. The screen that shows it (its Context) keeps the choice.
 */
public class ProductPropertiesChildView extends LinearLayout {

    /**
     * What the hosting screen offers: the values chosen so far, and a tap on a value.
     */
    public interface Host {
        List<PRODUCT_SELECT_ATTACHMENT> getSelectedAttrs();

        void onAttrSelected(PRODUCT_PROPERTY property, PRODUCT_ATTRIBUTE attribute);
    }

    /**
     * Values per row: a new horizontal row starts at each index divisible by this, so 9 values
     * give rows of 4, 4 and 1; index 0 always opens a row, so row is never null when a button is
     * added.
     */
    private static final int PER_ROW = 4;

    public ProductPropertiesChildView(Context context) {
        super(context);
    }

    public ProductPropertiesChildView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(final PRODUCT_PROPERTY property, ArrayList<PRODUCT_STOCK> stock, PRODUCT product) {
        // Clears the previous binding so that calling again replaces the rows instead of appending
        // to them.
        removeAllViews();
        setOrientation(VERTICAL);
        // The hosting Context must implement Host, or this cast throws ClassCastException.
        final Host host = (Host) getContext();
        List<PRODUCT_SELECT_ATTACHMENT> selected = host.getSelectedAttrs();

        TextView name = new TextView(getContext());
        name.setText(property.name);
        name.setTextSize(ThemeCenter.getInstance().getH4Size());
        name.setTextColor(ThemeCenter.getInstance().getTextColor());
        addView(name);

        // 6 dp in pixels; the row gap and corner radius use it, and the button's side padding and
        // right margin are twice it.
        int pad = Utils.dip2px(getContext(), 6);
        LinearLayout row = null;
        for (int i = 0; i < property.attrs.size(); i++) {
            if (i % PER_ROW == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                row.setPadding(0, pad, 0, 0);
                addView(row);
            }
            final PRODUCT_ATTRIBUTE attribute = property.attrs.get(i);
            TextView button = new TextView(getContext());
            button.setText(attribute.attr_name);
            button.setGravity(Gravity.CENTER);
            button.setPadding(pad * 2, pad, pad * 2, pad);
            button.setTextSize(ThemeCenter.getInstance().getH5Size());
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(pad);
            // Chosen wins over the stock test; an unchosen value that no stock line fits is
            // disabled, so its click listener does not fire.
            boolean isChosen = isChosen(selected, property, attribute);
            if (isChosen) {
                bg.setColor(ThemeCenter.getInstance().getPrimaryColor());
                button.setTextColor(ThemeCenter.getInstance().getPrimaryBtnTextColor());
            } else if (inStock(stock, selected, property, attribute)) {
                bg.setColor(ThemeCenter.getInstance().getWhiteColor());
                bg.setStroke(2, ThemeCenter.getInstance().getTextGrayColor());
                button.setTextColor(ThemeCenter.getInstance().getTextColor());
            } else {
                bg.setColor(ThemeCenter.getInstance().getDisabledLightColor());
                button.setTextColor(ThemeCenter.getInstance().getDisabledBtnTextColor());
                button.setEnabled(false);
            }
            button.setBackground(bg);
            button.setSelected(isChosen);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view does not redraw itself on a tap; the host decides what a tap means.
                    host.onAttrSelected(property, attribute);
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = pad * 2;
            row.addView(button, lp);
        }
    }

    /**
     * True when some selection entry has this option's id and a non-null attribute with this
     * value's id; entries with a null attribute never match.
     */
    private static boolean isChosen(List<PRODUCT_SELECT_ATTACHMENT> selected, PRODUCT_PROPERTY property, PRODUCT_ATTRIBUTE attribute) {
        for (PRODUCT_SELECT_ATTACHMENT s : selected) {
            if (property.id.equals(s.propertiesId) && s.attribute != null && attribute.id.equals(s.attribute.id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a stock line holds this value together with the values chosen for the other options.
     * Without stock lines the product's own stock decides, so every value counts as in store.
     */
    private static boolean inStock(ArrayList<PRODUCT_STOCK> stock, List<PRODUCT_SELECT_ATTACHMENT> selected,
                                   PRODUCT_PROPERTY property, PRODUCT_ATTRIBUTE attribute) {
        if (stock == null || stock.size() == 0) {
            return true;
        }
        for (PRODUCT_STOCK line : stock) {
            // goods_attr holds ids joined by '|', so "12|30" splits into 12 and 30; a null string
            // gives no ids, so that line never matches.
            List<String> ids = Arrays.asList(line.goods_attr == null ? new String[0] : line.goods_attr.split("\\|"));
            // Lines without this value, or with zero or negative stock, are skipped.
            if (!ids.contains(attribute.id) || line.stock_number <= 0) {
                continue;
            }
            boolean fits = true;
            for (PRODUCT_SELECT_ATTACHMENT s : selected) {
                // A choice for another option that this line lacks rules the line out, while the
                // choice for this same option is ignored. With red and M chosen, a line "blue|M"
                // still fits blue, since red belongs to the option being drawn.
                if (!property.id.equals(s.propertiesId) && s.attribute != null && !ids.contains(s.attribute.id)) {
                    fits = false;
                }
            }
            if (fits) {
                return true;
            }
        }
        return false;
    }
}
