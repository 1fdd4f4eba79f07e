/*
 * Holds a bank card list payload: data carries one BankCardBean per card with its id, bank name,
 * card type, card number and real name, all strings, and the list's toString prints each card
 * through the card's own toString.
 */
package brarilia.protocol;

import java.util.List;

public class BankCardListBean {
  public List<BankCardBean> data;


  @Override public String toString() {
    return "BankCardListBean{" + "data=" + data + '}';
  }

  /**
   * Non-static inner class, so every BankCardBean instance holds a reference to an enclosing
   * BankCardListBean.
   */
  public class BankCardBean {
    public String id;
    public String bank_name;
    public String card_type;
    public String card_number;
    public String real_name;

    @Override public String toString() {
      return "BankCardBean{"
          + "id='"
          + id
          + '\''
          + ", bank_name='"
          + bank_name
          + '\''
          + ", card_type='"
          + card_type
          + '\''
          + ", card_number='"
          + card_number
          + '\''
          + ", real_name='"
          + real_name
          + '\''
          + '}';
    }
  }
}
