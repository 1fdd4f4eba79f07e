/*
 * Home page payload: placing counts and images, placing and normal product lists, three ClassBean
 * ad lists, a TitleClassBean category list and an ActivityBean. toString prints activity before
 * the lists, not in field order.
 */
package brarilia.protocol;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeProductListResponse implements Serializable {

  public String placing_qualification_number;
  public String placing_number;
  public String placing_image;
  public String normal_image;
  /**
   * Every list starts empty rather than null, so a fresh instance can be iterated without a null
   * check; activity alone starts null.
   */
  public ArrayList<ProductBean> placing_good_list = new ArrayList<>();
  public ArrayList<ProductBean> normal_good_list = new ArrayList<>();
  public ArrayList<ClassBean> ad_info = new ArrayList<>();
  public ArrayList<TitleClassBean> category_list = new ArrayList<>();
  public ArrayList<ClassBean> small_ad_list = new ArrayList<>();
  public ArrayList<ClassBean> big_ad_list = new ArrayList<>();
  public ActivityBean activity;

  @Override public String toString() {
    return "HomeProductListResponse{"
        + "placing_qualification_number='"
        + placing_qualification_number
        + '\''
        + ", placing_number='"
        + placing_number
        + '\''
        + ", placing_image='"
        + placing_image
        + '\''
        + ", normal_image='"
        + normal_image
        + '\''
        + ", activity="
        + activity
        + ", placing_good_list="
        + placing_good_list
        + ", normal_good_list="
        + normal_good_list
        + ", ad_info="
        + ad_info
        + ", category_list="
        + category_list
        + ", small_ad_list="
        + small_ad_list
        + ", big_ad_list="
        + big_ad_list
        + '}';
  }

  /**
   * Non-static inner class, so each ActivityBean keeps a reference to its enclosing response;
   * is_show is a string, not a boolean, so compare it as text.
   */
  public class ActivityBean {
    public String is_show;
    public String image;
    public String app_url;
    public String h5_url;

    @Override public String toString() {
      return "ActivityBean{"
          + "is_show='"
          + is_show
          + '\''
          + ", image='"
          + image
          + '\''
          + ", app_url='"
          + app_url
          + '\''
          + ", h5_url='"
          + h5_url
          + '\''
          + '}';
    }
  }
}
