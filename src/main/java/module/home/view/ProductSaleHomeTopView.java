package module.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Top part of a home sale block. CardDefaultView keeps a field of this type but shows none yet.
 */
public class ProductSaleHomeTopView extends LinearLayout {

    public ProductSaleHomeTopView(Context context) {
        super(context);
    }

    public ProductSaleHomeTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
