/*
 * Holds the payment details for each channel a recharge can use; two fields share one type, and
 * any channel not filled stays null.
 */
package brarilia.protocol;

public class RechargeBean {
    public PAYMENT_ALIPAY alipay;
    public PAYMENT_ALIPAY alipay_new;
    public PAYMENT_WXPAY wxpay;
    public PAYMENT_UNIONPAY unionpay;

    @Override
    public String toString() {
        return "RechargeBean{" +
                "alipay=" + alipay +
                ", alipay_new=" + alipay_new +
                ", wxpay=" + wxpay +
                ", unionpay=" + unionpay +
                '}';
    }
}
