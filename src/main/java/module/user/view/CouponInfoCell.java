/*
 * Shows one line of coupon text inside this layout.
 */
package module.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beitaimaoyi.xinlingshou.R;

/**
 * One usage note of a coupon, the root of R.layout.conpon_info_cell.
 */
public class CouponInfoCell extends LinearLayout {

    private TextView mInfo;

    public CouponInfoCell(Context context) {
        super(context);
    }

    public CouponInfoCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(String info) {
        // The text view is created and added only on the first bindData and is reused afterwards,
        // so binding the same cell again never adds a second child.
        if (mInfo == null) {
            mInfo = new TextView(getContext());
            mInfo.setTextSize(12);
            mInfo.setTextColor(getResources().getColor(R.color.text_999));
            addView(mInfo);
        }
        mInfo.setText(info);
    }
}
