package module.tradecore.goodsDetailNew;

import android.support.v4.app.Fragment;

/**
 * Named only as the type of an unused field of the product pages.
 */
public class GoodsDetailNewFragment extends Fragment {
}
