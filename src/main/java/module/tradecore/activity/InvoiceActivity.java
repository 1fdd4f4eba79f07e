/*
 * Hosts the invoice fragment in the content frame, creating and adding it only when none is
 * already attached, as on first launch. The constants name intent extras for invoice type, header,
 * content and whether an invoice is needed; none of them are read in this class.
 */
package module.tradecore.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.beitaimaoyi.xinlingshou.R;

import module.tradecore.fragment.InvoiceFragment;

import uikit.component.ActivityUtils;

/**
 *   模块名 ：发票
 */

public class InvoiceActivity extends BaseFragmentActivity {
    /**
     * 发票类型
     */
    public static final String INVOICE_TPYE ="type";
    /**
     * 发票抬头
     */
    public static final String INVOICE_HEADER ="header";
    /**
     * 发票内容
     */
    public static final String INVOICE_CONTENT ="content";
    /**
     * 是否需要发票
     */
    public static final String INVOICE_NEED ="not";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InvoiceFragment invoiceFragment = (InvoiceFragment)getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment restored after recreation is reused rather than a second one being stacked on
        // top.
        if (null == invoiceFragment) {
            invoiceFragment = new InvoiceFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), invoiceFragment, R.id.contentFrame);
        }
    }

}
