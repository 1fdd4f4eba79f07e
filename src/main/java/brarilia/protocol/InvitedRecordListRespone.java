/*
 * Invited user list: number as a string plus one RecordListBean per invitee holding user_name and
 * reg_time strings.
 */
package brarilia.protocol;

import java.util.ArrayList;

public class InvitedRecordListRespone {
  public String number;
  public ArrayList<RecordListBean> list;

  @Override public String toString() {
    return "InvitedRecordBean{" + "count_money='" + number + '\'' + ", list=" + list + '}';
  }

  public class RecordListBean {
    public String user_name;
    public String reg_time;

    @Override public String toString() {
      return "RecordBean{"
          + "user_name='"
          + user_name
          + '\''
          + ", money='"
          + reg_time
          + '\''
          + '}';
    }
  }
}
