/*
 * Holds site-wide settings: name, description, logo, an open flag, contact and page links, and
 * rule texts. fromJson reads them from an org.json object, mostly through Utils.getString. toJson
 * writes them back under the same keys. The logo is handed to PHOTO in both directions.
 */
package brarilia.protocol;

import foundation.helper.Utils;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此web服务返回系统相关的数据
 */
public class SITE_INFO implements Serializable{
	/** 系统名称 */
	public String name;
	/** 系统描述 */
	public String desc;
	/** 系统Logo */
	public PHOTO logo;
	/** 系统是否开放 */
	public boolean opening;

	/** 系统热线 */
	public String telephone;
	/** 分享链接 */
	public String share_url;
	/** 条款条件链接 */
	public String terms_url;
	/**关于我们的URL*/
	public String about_url;

    /** 在线服务链接 */
    public String service_url;
	/** 积分规则 */
	public String integration_rule;
	/** 口粮商城商品条款规则 */
	public String ration_goods_rule;
	/** 口粮列表规则 */
	public String ration_list_rule;

    public SITE_INFO() {
	}

    public void fromJson(JSONObject json) throws JSONException {
        // A null object leaves all fields as they were.
        if (null != json) {
			JSONArray tempList = new JSONArray();
			PHOTO temp;

			this.name = Utils.getString(json, "name");
			this.desc = Utils.getString(json, "desc");
			// The logo is always replaced by a new PHOTO, filled from the logo object, which
			// optJSONObject gives as null when the key is absent or not an object.
			temp = new PHOTO();
			temp.fromJson(json.optJSONObject("logo"));
			this.logo = temp;
			// optBoolean yields false when the key is missing or unreadable, so an absent flag
			// reads as closed.
			this.opening = json.optBoolean("opening");
			this.telephone = Utils.getString(json, "telephone");
            this.share_url = Utils.getString(json, "share_url");
            this.terms_url = Utils.getString(json, "terms_url");
            this.about_url = Utils.getString(json, "about_url");
			this.service_url = Utils.getString(json, "service_url");
			this.integration_rule = Utils.getString(json, "integration_rule");
			this.ration_goods_rule = Utils.getString(json, "ration_goods_rule");
			this.ration_list_rule = Utils.getString(json, "ration_list_rule");
		}
	}

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray localJSONArray;
        localJSONArray = new JSONArray();
        localItemObject.put("name", this.name);
        localItemObject.put("desc", this.desc);
		// After fromJson the logo is always set, so this check matters for an object built by
		// hand.
		if (null != this.logo) {
			localItemObject.put("logo", this.logo.toJson());
		}
        // opening is a primitive, so it is always written, as false by default.
        localItemObject.put("opening", this.opening);
        localItemObject.put("telephone", this.telephone);
        localItemObject.put("share_url", this.share_url);
        localItemObject.put("terms_url", this.terms_url);
        localItemObject.put("about_url", this.about_url);
		localItemObject.put("service_url", this.service_url);
		localItemObject.put("integration_rule", this.integration_rule);
		localItemObject.put("ration_goods_rule", this.ration_goods_rule);
		localItemObject.put("ration_list_rule", this.ration_list_rule);
		return localItemObject;
	}
}
