/*
 * Adapter that hands each PRODUCT_PROPERTY, together with the stock list and the product, to a
 * ProductPropertiesChildView inflated from the child layout. The holder hooks return null, so
 * getView never tags a view and all binding happens in the view's own bindData.
 */
package module.brarilia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.beitaimaoyi.xinlingshou.R;

import java.util.ArrayList;
import java.util.List;

import module.brarilia.view.ProductPropertiesChildView;

import brarilia.protocol.PRODUCT;
import brarilia.protocol.PRODUCT_PROPERTY;
import brarilia.protocol.PRODUCT_SELECT_PROPERTIES;
import brarilia.protocol.PRODUCT_STOCK;

import uikit.component.ElephantBaseAdapter;

public class ProductPropertiesChildAdapter extends ElephantBaseAdapter {

	private List<PRODUCT_SELECT_PROPERTIES> mIds = new ArrayList<PRODUCT_SELECT_PROPERTIES>();
	private PRODUCT mProduct;

	private ArrayList<PRODUCT_STOCK> mStock;

	public ProductPropertiesChildAdapter(Context c, ArrayList dataList, ArrayList<PRODUCT_STOCK> stock, PRODUCT product) {
		super(c, dataList);
		mStock = stock;
		mProduct = product;
	}

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Using the position as the view type means a recycled view is only ever reused at the same
     * position; with 1000 types this holds for lists of up to 1000 rows.
     */
    @Override
	public int getItemViewType(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 1000;
	}

	@Override
	protected ElephantCellHolder createCellHolder(View cellView) {
		return null;
	}

	@Override
	protected View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder h) {
		return null;
	}

	@Override
	public View createCellView() {
		return null;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		ElephantCellHolder holder = null;
		if (cellView == null) {
			cellView = mInflater.inflate(R.layout.product_properties_child, null);
			holder = createCellHolder(cellView);
			if (holder != null) {
				cellView.setTag(holder);
			}
		} else
			holder = (ElephantCellHolder) cellView.getTag();

		if (holder != null)
			holder.position = position;

		// The inherited dataList must hold PRODUCT_PROPERTY items, or this cast fails.
		PRODUCT_PROPERTY property = (PRODUCT_PROPERTY) dataList.get(position);

		// The child layout's root view must be a ProductPropertiesChildView; it is bound again on
		// every call, including for recycled views.
		ProductPropertiesChildView view = (ProductPropertiesChildView) cellView;
		view.bindData(property, mStock, mProduct);

		return cellView;
	}
}
