/*
 * Loads one product's detail, either plainly by product id or for a given store, and keeps the
 * parsed result in the public product field. Both info overloads share mEcProductGetApi and
 * EcProductGetApi.apiURI, so a call to either cancels a request still pending from the other. A
 * null loadingDialog selects a NormalSubscriber and any other value a ProgressSubscriber; the four
 * onNext bodies differ only in their log text. On code 0 with a body the response is parsed,
 * product is set and the listener runs; on a server error product becomes null and only a toast
 * appears.
 */
package brarilia.model;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import foundation.helper.Utils;
import foundation.network.wrapper.HttpApiResponse;

import java.util.HashMap;
import java.util.Map;

import network.retrofit.CoreUtil;
import network.retrofit.NormalSubscriber;
import network.retrofit.ProgressSubscriber;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

import brarilia.protocol.EcProductGetApi;
import brarilia.protocol.PRODUCT;

/**
 * 商品详情
 */
public class ProductInfoModel extends BaseModel {
  /**
   * Replaced by each info call; callbacks read this field when the response arrives, so they parse
   * into the most recent request object.
   */
  private EcProductGetApi mEcProductGetApi;
  /**
   * Last successfully parsed product. Set to null when the server reports an error (the listener
   * is then not called, only the toast shows), and left unchanged when the code is 0 but the body
   * is null.
   */
  public PRODUCT product;

  public ProductInfoModel(Context context) {
    super(context);
  }

  public void info(HttpApiResponse businessResponse, String id, Dialog loadingDialog) {
    mEcProductGetApi = new EcProductGetApi();
    mEcProductGetApi.request.product = id;
    mEcProductGetApi.httpApiResponse = businessResponse;
    Map<String, Object> paramObject = new HashMap<String, Object>();
    try {
      // A JSONException here leaves the parameter map empty, so the product id is not sent.
      paramObject = Utils.transformJsonToMap(mEcProductGetApi.request.toJson());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    EcProductGetApi.EcProductGetService service =
        retrofit.create(EcProductGetApi.EcProductGetService.class);
    Observable<JSONObject> observable = service.getEcProductGet(paramObject);

    subscriberCenter.unSubscribe(EcProductGetApi.apiURI);
    // The dialog only decides the subscriber type; both branches store the subscriber under the
    // same key.
    if (loadingDialog == null) {
      NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
        @Override public void onNext(JSONObject jsonObject) {
          try {
          if (getErrorCode() == 0) {
            if (jsonObject != null) {
              jsonObject = decryptData(jsonObject);
              Log.d("LYP", "商品详情页数据："+jsonObject);
              // If parsing throws, product is left unchanged and the listener is skipped; the
              // catch below only toasts the message.
              mEcProductGetApi.response.fromJson(jsonObject);
              product = mEcProductGetApi.response.product;
              mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
            }
          } else {
            // Cleared, but the listener is not called: both detail screens read product at once.
            product=null;
            showToast(getErrorDesc());
          }
          } catch (JSONException e) {
            e.printStackTrace();
            showToast(e.getMessage());
          }
        }
      };
      CoreUtil.subscribe(observable, subscriber);
      subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
    } else {
      ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
        @Override public void onNext(JSONObject jsonObject) {
          try {
            if (getErrorCode() == 0) {
              if (jsonObject != null) {
                jsonObject = decryptData(jsonObject);
                Log.d("LYP", "商品详情页数据："+jsonObject);
                mEcProductGetApi.response.fromJson(jsonObject);
                product = mEcProductGetApi.response.product;
                mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
              }
            } else {
              // Same handling as the NormalSubscriber branch, so both subscriber types leave
              // product in the same state on error.
              product=null;
              showToast(getErrorDesc());
            }
          } catch (JSONException e) {
            e.printStackTrace();
            showToast(e.getMessage());
          }
        }
      };
      CoreUtil.subscribe(observable, subscriber);
      subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
    }
  }

  //门店商品详情
  public void info(HttpApiResponse businessResponse, String id, String store_id,Dialog loadingDialog) {
    mEcProductGetApi = new EcProductGetApi();
    // request.product is filled for the caller's use, but only the hand-built map below is sent to
    // the server.
    mEcProductGetApi.request.product = id;
    mEcProductGetApi.httpApiResponse = businessResponse;
    Map<String, Object> paramObject = new HashMap<String, Object>();
      // Built by hand rather than from request JSON so that store_id, which the request object is
      // not given, travels with the product id.
      paramObject.put("product", id);
      paramObject.put("store_id", store_id);
    EcProductGetApi.EcProductGetService service =
        retrofit.create(EcProductGetApi.EcProductGetService.class);

    Observable<JSONObject> observable = service.getEcProductGet(paramObject);

    subscriberCenter.unSubscribe(EcProductGetApi.apiURI);
    // Same choice as the first overload: null dialog means a NormalSubscriber, otherwise a
    // ProgressSubscriber.
    if (loadingDialog == null) {
      NormalSubscriber subscriber = new NormalSubscriber<JSONObject>(mContext) {
        @Override public void onNext(JSONObject jsonObject) {
          try {
            if (getErrorCode() == 0) {
              if (jsonObject != null) {
                jsonObject = decryptData(jsonObject);
                Log.d("LYP", "门店商品详情页数据："+jsonObject);
                mEcProductGetApi.response.fromJson(jsonObject);
                product = mEcProductGetApi.response.product;
                mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
              }
            } else {
              // A store lookup error clears product just like a plain lookup error, so a screen
              // cannot keep the previous item's data.
              product=null;
              showToast(getErrorDesc());
            }
          } catch (JSONException e) {
            e.printStackTrace();
            showToast(e.getMessage());
          }
        }
      };
      CoreUtil.subscribe(observable, subscriber);
      subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
    } else {
      ProgressSubscriber subscriber = new ProgressSubscriber<JSONObject>(mContext) {
        @Override public void onNext(JSONObject jsonObject) {
          try {
          if (getErrorCode() == 0) {
            if (jsonObject != null) {
              jsonObject = decryptData(jsonObject);
              Log.d("LYP", "门店商品详情页数据："+jsonObject);
              mEcProductGetApi.response.fromJson(jsonObject);
              product = mEcProductGetApi.response.product;
              mEcProductGetApi.httpApiResponse.OnHttpResponse(mEcProductGetApi);
            }
          } else {
            product=null;
            showToast(getErrorDesc());
          }
          } catch (JSONException e) {
            e.printStackTrace();
            showToast(e.getMessage());
          }
        }
      };
      CoreUtil.subscribe(observable, subscriber);
      subscriberCenter.saveSubscription(EcProductGetApi.apiURI, subscriber);
    }
  }

}
