/*
 * Fetches the product category list, optionally for one shop, and keeps it both in mainCategories
 * and in the request object handed back to the caller. The request is built on
 * EcCategoryListApi.request, serialized to JSON and flattened into the parameter map. Each call
 * cancels any pending category request under the same apiURI first. On success the decrypted body
 * is parsed, copied into mainCategories and reported to the listener. On a server error the
 * listener is still called after a toast, so callers must check the response themselves.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import appcore.model.AppDataCenter;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.CATEGORY;
import brarilia.protocol.EcCategoryListApi;

/**
 * 商品分类
 */
public class ProductCategoryModel extends BaseModel {
  /**
   * Overwritten by each call; the subscriber reads it at response time.
   */
  private EcCategoryListApi mEcCategoryListApi;
  /**
   * Holds the categories from the latest successful response only; left unchanged after an error.
   */
  public ArrayList<CATEGORY> mainCategories = new ArrayList<CATEGORY>();

  public ProductCategoryModel(Context context) {
    super(context);
  }

  // Without a shop id the result is also cached as the global category list
  public void getMainGoods(final HttpApiResponse businessResponse, final String shopId, Dialog loadingDialog) {
    mEcCategoryListApi = new EcCategoryListApi();
    // Asks for page 1 with up to 100 entries, so a list longer than 100 is cut at this call.
    mEcCategoryListApi.request.page = 1;
    mEcCategoryListApi.request.per_page = 100;
    if(shopId!=null){
      mEcCategoryListApi.request.shop=shopId;
    }
    mEcCategoryListApi.httpApiResponse = businessResponse;
    Map<String, Object> paramObject = new HashMap<String, Object>();
    try {
      // If serialization fails the empty map from above is sent instead, without the page and shop
      // fields.
      paramObject = Utils.transformJsonToMap(mEcCategoryListApi.request.toJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    EcCategoryListApi.EcCategoryListService service =
        retrofit.create(EcCategoryListApi.EcCategoryListService.class);
    Observable<JSONObject> observable = service.getEcCategoryList(paramObject);
    subscriberCenter.unSubscribe(EcCategoryListApi.apiURI);

    NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
      @Override public void onNext(JSONObject jsonObject) {
        try {
          if (getErrorCode() == 0) {
            if (jsonObject != null) {
              jsonObject = decryptData(jsonObject);
              Log.d("LYP", "分类数据："+jsonObject);
              if(shopId==null){
              AppDataCenter.getInstance().setProductCategory(jsonObject.toString());}
              mEcCategoryListApi.response.fromJson(jsonObject);
              // Clearing first keeps the list equal to the latest response instead of appending a
              // second copy on each call.
              mainCategories.clear();
              mainCategories.addAll(mEcCategoryListApi.response.categories);
              mEcCategoryListApi.httpApiResponse.OnHttpResponse(mEcCategoryListApi);
            }
          } else {
            showToast(getErrorDesc());
            if (jsonObject != null) {
              jsonObject = decryptData(jsonObject);
            }
            // Unlike the success path, this parses whatever body came back and notifies the
            // listener, while mainCategories keeps its old content.
            mEcCategoryListApi.response.fromJson(jsonObject);
            mEcCategoryListApi.httpApiResponse.OnHttpResponse(mEcCategoryListApi);
          }
        } catch (JSONException e) {
          e.printStackTrace();
          showToast(e.getMessage());
        }
      }
    };
    CoreUtil.subscribe(observable, subscriber);
    subscriberCenter.saveSubscription(EcCategoryListApi.apiURI, subscriber);
  }
}
