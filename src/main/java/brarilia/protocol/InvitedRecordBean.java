/*
 * Rebate record page: count_money as a string total plus one RecordBean per entry with user_name
 * and money, both strings.
 */
package brarilia.protocol;

import java.util.ArrayList;

public class InvitedRecordBean {
  public String count_money;
  public ArrayList<RecordBean> list;

  @Override public String toString() {
    return "InvitedRecordBean{" + "count_money='" + count_money + '\'' + ", list=" + list + '}';
  }

  public class RecordBean {
    public String user_name;
    public String money;

    @Override public String toString() {
      return "RecordBean{" + "user_name='" + user_name + '\'' + ", money='" + money + '\'' + '}';
    }
  }
}
