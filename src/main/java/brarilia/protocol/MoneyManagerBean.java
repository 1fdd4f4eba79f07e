/*
 * Money summary with user_position, user_money, total_money and available_money, all kept as
 * strings so no numeric parsing happens here; toString quotes each field.
 */
package brarilia.protocol;

public class MoneyManagerBean {
  public String user_position;
  public String user_money;
  public String total_money;
  public String available_money;

  @Override public String toString() {
    return "MoneyManagerBean{"
        + "user_position='"
        + user_position
        + '\''
        + ", user_money='"
        + user_money
        + '\''
        + ", total_money='"
        + total_money
        + '\''
        + ", available_money='"
        + available_money
        + '\''
        + '}';
  }
}
