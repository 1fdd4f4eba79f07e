/*
 * Keeps the purchase-quantity field of ProductPropertiesActivity in range while the user types.
 * Each non-empty change is parsed and clamped between 1 and the product's stock count, or forced
 * to 0 when no product is loaded. The result is written back, followed by activity.setAttr().
 */
package module.tradecore.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.beitaimaoyi.xinlingshou.R;

import foundation.helper.Utils;

import uikit.component.ToastUtil;

/**
 * 购物数量输入的文本监听类
 */
class ProductPropertyTextWatcher implements TextWatcher {
    /**
     * Owning activity; its mFooterEdit, mProduct and mProductTotalCount are read and written
     * directly.
     */
    final ProductPropertiesActivity activity;


    ProductPropertyTextWatcher(ProductPropertiesActivity activity) {
        this.activity = activity;
    }

    /**
     * 文本改变之前发生作用的函数
     *
     * @param charSequence
     * @param start
     * @param count
     * @param after
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * 文本改变时的函数
     *
     * @param charSequence
     * @param start
     * @param before
     * @param count
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // An empty field is left alone so the user can clear it before typing a new number.
        if (!charSequence.toString().equals("")) {
            int resultSelection;
            resultSelection = activity.mFooterEdit.getSelectionStart();
            // Detached before setText so that the rewrite does not re-enter onTextChanged; it is
            // reattached at the end.
            activity.mFooterEdit.removeTextChangedListener(this);
            // The text is parsed as an int. A value that does not parse, such as one past
            // Integer.MAX_VALUE, is taken as Integer.MAX_VALUE and clamped below.
            int num = Utils.parseQuantity(charSequence.toString());
            if (activity.mProduct != null) {
                // Example: with stock 50, input "120" becomes "50" with a toast, and input "0"
                // becomes "1".
                if (num > activity.mProductTotalCount) {
                    ToastUtil.toastShow(activity, activity.getResources().getString(R.string.product_stock_error));
                    num = activity.mProductTotalCount;
                } else if(num == 0){
                    num = 1;
                    ToastUtil.toastShow(activity, activity.getResources().getString(R.string.the_goods_cant_minus));
                }
                activity.mFooterEdit.setText("" + num);
                activity.setAttr();

            } else {
                num = 0;
                activity.mFooterEdit.setText("" + num);
                activity.setAttr();
            }
            // The cursor is restored but clamped to the new length: typing "1000" with stock 50
            // leaves "50", so a cursor at 4 moves to 2.
            if (resultSelection > activity.mFooterEdit.getText().toString().length()) {
                activity.mFooterEdit.setSelection(activity.mFooterEdit.getText().toString().length());
            } else {
                activity.mFooterEdit.setSelection(resultSelection);
            }
            activity.mFooterEdit.addTextChangedListener(this);
        }
    }

    /**
     * 文本改变之后发生作用的函数
     *
     * @param editable
     */
    @Override
    public void afterTextChanged(Editable editable) {
    }
}
